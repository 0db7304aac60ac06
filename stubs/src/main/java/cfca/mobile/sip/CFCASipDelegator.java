// Stand-in for the CFCA secure keyboard SDK's cfca.mobile.sip.CFCASipDelegator, which is not served
// on Maven Central.
package cfca.mobile.sip;

public interface CFCASipDelegator {

	/** The done key was pressed. */
	void afterClickDown(SipBox sipBox);

	/** The keyboard, keyboardHeight pixels high, is about to show. */
	void beforeKeyboardShow(SipBox sipBox, int keyboardHeight);

	/** The keyboard was hidden. */
	void afterKeyboardHidden(SipBox sipBox, int keyboardHeight);
}
