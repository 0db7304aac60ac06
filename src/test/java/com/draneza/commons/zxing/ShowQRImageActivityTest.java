/*
 * Checks the product QR screen. Opened with a code, name and type, it shows its title and the
 * product name. It draws a QR code whose text joins the JRC prefix, the type and the code. Its
 * menu's save item writes the code to a picture file and closes the menu. Native graphics mode
 * makes the drawn bitmap decodable.
 */
package com.draneza.commons.zxing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;

import com.draneza.commons.zxing.decoding.BitmapLuminanceSource;
import com.draneza.eronghui.R;
import com.draneza.eronghui.ServerTestCase;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.io.File;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShowQRImageActivityTest extends ServerTestCase {

	/** As LcProductDetailsActivity's share button opens it. */
	private static ShowQRImageActivity showLcProduct() {
		// The screen reads the extras code, name and type; with these values the encoded text is
		// JRC+LC+AMSYLJ01.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShowQRImageActivity.class)
				.putExtra("code", "AMSYLJ01").putExtra("name", "稳享收益理财01期").putExtra("type", "LC");
		return Robolectric.buildActivity(ShowQRImageActivity.class, intent).setup().get();
	}

	@Test
	public void productQrCodeHoldsTheShopsCodeForTheProduct() throws Exception {
		ShowQRImageActivity activity = showLcProduct();
		assertEquals("产品二维码", activity.titleText.getText().toString());
		assertEquals("稳享收益理财01期", activity.nameText.getText().toString());

		// The image view must hold a BitmapDrawable, or the cast fails; decoding with zxing's
		// QRCodeReader checks the encoded content itself, not a label.
		Bitmap qr = ((BitmapDrawable) activity.qrImageView.getDrawable()).getBitmap();
		assertEquals("JRC+LC+AMSYLJ01", new QRCodeReader().decode(
				new BinaryBitmap(new HybridBinarizer(new BitmapLuminanceSource(qr)))).getText());
	}

	@Test
	public void theMenusSaveWritesTheCodeAsAPicture() {
		ShowQRImageActivity activity = showLcProduct();
		activity.moreButton.performClick();
		assertTrue(activity.menuPopup.isShowing());
		// The save item lives in the popup's content view, so it is found there rather than in the
		// activity's layout.
		activity.menuPopup.getContentView().findViewById(R.id.layout_save_icon).performClick();

		assertEquals("二维码保存成功", ShadowToast.getTextOfLatestToast());
		assertFalse(activity.menuPopup.isShowing());
		// Exactly one non-empty file must sit in the draneza folder of external storage; a second
		// save would fail the count.
		File[] saved = new File(Environment.getExternalStorageDirectory(), "draneza").listFiles();
		assertEquals(1, saved.length);
		assertTrue(saved[0].length() > 0);
	}
}
