// Stand-in for the CFCA secure keyboard SDK's cfca.mobile.sip.SipBox (an input whose text is typed on
// CFCA's own keyboard and handed out only encrypted), which is not served on Maven Central. Here it
// is a plain masked EditText on the system keyboard: getValue() checks the length and pattern rules
// as the SDK does and gives the typed text itself in place of the encrypted value. The delegator
// hears of the keyboard showing (on focus), hiding (hideSecurityKeyBoard(), or focus lost) and the
// done key.
package cfca.mobile.sip;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import cfca.mobile.exception.CodeException;

import java.security.SecureRandom;

public class SipBox extends EditText {

	/** Error codes of this stand-in. */
	static final int CODE_TOO_SHORT = 0x4001;
	static final int CODE_TOO_LONG = 0x4002;
	static final int CODE_NOT_MATCHED = 0x4003;

	private String random = newRandom();

	private CFCASipDelegator delegator;

	/** Where the SDK shows its keyboard; its height is reported as the keyboard's. */
	private View keyboardContainer;

	private int minLength;

	/** 0: no limit. */
	private int maxLength;

	private String pattern;

	private boolean keyboardShown;

	public SipBox(Activity activity) {
		super(activity);
		setUp();
	}

	public SipBox(Context context, AttributeSet attrs) {
		super(context, attrs);
		setUp();
	}

	private void setUp() {
		setKeyBoardType(0);
		setImeOptions(EditorInfo.IME_ACTION_DONE);
	}

	private static String newRandom() {
		byte[] bytes = new byte[16];
		new SecureRandom().nextBytes(bytes);
		StringBuilder hex = new StringBuilder();
		for (byte b : bytes) {
			hex.append(String.format("%02x", b & 0xff));
		}
		return hex.toString();
	}

	/** 0: letters and digits; 1: digits only. */
	public void setKeyBoardType(int type) {
		if (type == 1) {
			setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
		} else {
			setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		}
	}

	public void setPasswordMinLength(int length) {
		this.minLength = length;
	}

	public void setPasswordMaxLength(int length) {
		this.maxLength = length;
		setFilters(length > 0 ? new InputFilter[] { new InputFilter.LengthFilter(length) } : new InputFilter[0]);
	}

	/** The SDK's choice between a hash and an encrypted value; this stand-in gives the text for either. */
	public void setOutputValueType(int type) {
	}

	/**
	 * The server's random seed that the SDK mixes into the encryption; SipResult.getEncryptRandomNum()
	 * hands it back.
	 */
	public void setRandomCode(String randomCode) {
		this.random = randomCode;
	}

	/** The pattern the whole input must match. */
	public void setPasswordRegularExpression(String regex) {
		this.pattern = regex;
	}

	public void setSipDelegator(CFCASipDelegator delegator) {
		this.delegator = delegator;
	}

	/** The view the keyboard belongs in. */
	public void setKeyboardContainer(View container) {
		this.keyboardContainer = container;
	}

	/** Hides the keyboard. */
	public void hideSecurityKeyBoard() {
		InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null && getWindowToken() != null) {
			imm.hideSoftInputFromWindow(getWindowToken(), 0);
		}
		if (keyboardShown) {
			keyboardShown = false;
			if (delegator != null) {
				delegator.afterKeyboardHidden(this, keyboardHeight());
			}
		}
	}

	/** The input as the SDK hands it out; the rules set above are checked first. */
	public SipResult getValue() throws CodeException {
		String value = getText().toString();
		if (value.length() < minLength) {
			throw new CodeException(CODE_TOO_SHORT, "输入长度不足" + minLength + "位");
		}
		if (maxLength > 0 && value.length() > maxLength) {
			throw new CodeException(CODE_TOO_LONG, "输入长度超过" + maxLength + "位");
		}
		if (pattern != null && !value.matches(pattern)) {
			throw new CodeException(CODE_NOT_MATCHED, "输入内容不符合规则");
		}
		return new SipResult(random, value);
	}

	private int keyboardHeight() {
		return keyboardContainer == null ? 0 : keyboardContainer.getHeight();
	}

	@Override
	protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
		super.onFocusChanged(focused, direction, previouslyFocusedRect);
		if (focused) {
			if (!keyboardShown) {
				keyboardShown = true;
				if (delegator != null) {
					delegator.beforeKeyboardShow(this, keyboardHeight());
				}
			}
		} else {
			hideSecurityKeyBoard();
		}
	}

	@Override
	public void onEditorAction(int actionCode) {
		super.onEditorAction(actionCode);
		if (actionCode == EditorInfo.IME_ACTION_DONE && delegator != null) {
			delegator.afterClickDown(this);
		}
	}
}
