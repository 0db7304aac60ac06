/*
 * Round-trip test that renders a product's QR code, saves it through the share screen's menu, then
 * decodes the saved file in the scanner as if it were picked from the album. It checks that the
 * decoded text opens the LC product screen. The before-step silences the ringer so building the
 * scanner skips its sound. Native graphics mode gives the saved bitmap real pixels, so it can be
 * decoded.
 */
package com.draneza.commons.zxing;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Environment;
import android.os.Looper;

import com.draneza.eronghui.R;
import com.draneza.eronghui.ServerTestCase;
import com.draneza.eronghui.products.lc_activity.LcProductDetailsActivity;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** Needs surefire's argLine to hold --add-opens java.base/java.io=ALL-UNNAMED (BitmapFactory.decodeFile). */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CaptureActivityAlbumTest extends ServerTestCase {

	/** A phone on silent: the scanner does not load its beep (raw/beep), which needs the media player. */
	@Before
	public void phoneOnSilent() {
		AudioManager audio = (AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE);
		audio.setRingerMode(AudioManager.RINGER_MODE_SILENT);
	}

	@Test
	public void aProductCodeSavedToTheAlbumAndScannedFromThereOpensTheProduct() {
		Intent show = new Intent(RuntimeEnvironment.getApplication(), ShowQRImageActivity.class)
				.putExtra("code", "AMSYLJ01").putExtra("name", "稳享收益理财01期").putExtra("type", "LC");
		ShowQRImageActivity product = Robolectric.buildActivity(ShowQRImageActivity.class, show).setup().get();
		product.moreButton.performClick();
		product.menuPopup.getContentView().findViewById(R.id.layout_save_icon).performClick();
		// Takes the first file in the draneza folder, which relies on the save having written
		// exactly one file there.
		File saved = new File(Environment.getExternalStorageDirectory(), "draneza").listFiles()[0];

		CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class).setup().get();
		capture.photoPath = saved.getPath(); // the picture picked in the album (onActivityResult)
		// Runs the decode directly on the test thread; the idle that follows runs any work it left
		// on the main looper, so the started activity is recorded before it is read.
		new DecodeImageTask(capture).run();
		shadowOf(Looper.getMainLooper()).idle();

		Intent next = shadowOf(capture).getNextStartedActivity();
		// The decoded text leads to the LC detail screen with the product code as proId, the same
		// code the share screen encoded.
		assertEquals(LcProductDetailsActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("AMSYLJ01", next.getStringExtra("proId"));
	}
}
