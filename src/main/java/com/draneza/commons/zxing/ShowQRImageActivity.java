/*
 * Shows a product QR code built from the launching intent's name, code and type extras, in the
 * JRC+type+code form that CaptureActivity.handleScanResult parses. The more button opens a
 * full-screen popup menu. Its save row draws the QR container view into a bitmap, writes it to
 * external storage, registers it with the media store and triggers a media scan. setupPopupMenu
 * must run before any click, since onClick reads menuPopup.
 */
package com.draneza.commons.zxing;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.draneza.eronghui.BaseActivity;
import com.draneza.eronghui.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 显示二维码页面
 */
public class ShowQRImageActivity extends BaseActivity implements View.OnClickListener {

	@ViewInject(R.id.zxing_title_desc)
	TextView titleText;
	@ViewInject(R.id.zxing_qr_contanier)
	LinearLayout qrContainer;
	@ViewInject(R.id.toolbar)
	RelativeLayout toolbar;
	@ViewInject(R.id.product_name)
	TextView nameText;
	@ViewInject(R.id.qr_code_img)
	ImageView qrImageView;
	@ViewInject(R.id.zxing_title_album)
	Button moreButton;

	public PopupWindow menuPopup;
	// 二维码前缀
	String productPrefix = "JRC";

	/**
	 * Draws the view at its current size, so it must already be laid out; a zero width or height
	 * makes createBitmap throw IllegalArgumentException.
	 */
	public Bitmap captureView(View view) {
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(),
				Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		view.draw(canvas);
		return bitmap;
	}

	// 更多菜单
	public void setupPopupMenu() {
		LayoutInflater layoutInflater = LayoutInflater.from(this);
		View popView = layoutInflater.inflate(R.layout.popup_window_zxing, null);
		LinearLayout save_icon = (LinearLayout) popView
				.findViewById(R.id.layout_save_icon);
		LinearLayout cancel_layout = (LinearLayout) popView
				.findViewById(R.id.zxing_share_cancel_layout);
		save_icon.setOnClickListener(this);
		cancel_layout.setOnClickListener(this);
		// Full-screen and created non-focusable, then made focusable below; with the background
		// drawable and outside-touch flag, taps outside its content can dismiss it.
		menuPopup = new PopupWindow(popView, LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT, false);
		menuPopup.setBackgroundDrawable(new BitmapDrawable());
		menuPopup.setOutsideTouchable(true);
		// On dismiss, the window alpha is set back to fully opaque.
		menuPopup.setOnDismissListener(new WindowAlphaResetListener(this));
		menuPopup.setFocusable(true);

		View mask = popView.findViewById(R.id.popwindow_frame_mask);
		// Taps on the mask area dismiss the popup.
		mask.setOnClickListener(new PopupDismissClickListener(this));
	}

	// 保存二维码
	public void saveQrImage(Bitmap qrBitmap) {
		// Saves under <external storage>/draneza. The file is named by the current time in ms, so
		// each save creates a new file.
		FileOutputStream fileOutputStream = null;

		// This path is used only for the media-scan broadcast at the end.
		String sdcardPath = Environment.getExternalStorageDirectory() + "/"
				+ "draneza/";
		// 判断文件目录是否存在
		File dir = new File(Environment.getExternalStorageDirectory(), "draneza");
		if (!dir.exists()) {
			// mkdir creates only this last directory level.
			dir.mkdir();
		}
		String path = System.currentTimeMillis() + ".png";
		File file = new File(dir, path);

		try {
			fileOutputStream = new FileOutputStream(file);
			// Written as JPEG at quality 100; the success toast appears only if the write and
			// close both finish without an exception.
			qrBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
			fileOutputStream.flush();
			fileOutputStream.close();
			Toast.makeText(this, "二维码保存成功", Toast.LENGTH_LONG).show();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}



		try {
			// Registers the saved file with the media store, using the file name as the title; a
			// missing file is logged.
			MediaStore.Images.Media.insertImage(this.getContentResolver(),
					file.getAbsolutePath(), path, null);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}

		// Asks the media scanner to pick up the draneza directory.
		Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
				Uri.parse("file://" + sdcardPath));
		// Asks the media scanner to index the save directory so the image appears in galleries.
		sendBroadcast(scanIntent);
	}

	@Override
	public void callBackFailure(String msg, String url) {

	}

	@Override
	public void callBackLoading(long count, long current, boolean isUploading,
			String method) {

	}

	@Override
	public void callBackSuccess(String result, String url) {

	}

	@Override
	public void initData() {
		titleText.setText("产品二维码");
		// A missing extra concatenates as the text "null" in the encoded string.
		String productName = getIntent().getStringExtra("name");
		String productCode = getIntent().getStringExtra("code");
		String productType = getIntent().getStringExtra("type");
		nameText.setText(productName);
		// For type "JJ" and code "000001", the encoded text is "JRC+JJ+000001".
		QRCodeGenerator.getInstance().showQRCode(
				productPrefix + "+" + productType + "+" + productCode, qrImageView);
		// Must run before any click arrives, because onClick uses menuPopup.
		setupPopupMenu();
	}

	/**
	 * Also handles the popup's save and cancel rows, which setupPopupMenu registers with this
	 * listener.
	 */
	@OnClick({ R.id.zxing_title_icon, R.id.zxing_title_album })
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.zxing_title_icon:
			this.finish();
			break;
		case R.id.zxing_title_album:
			if (!menuPopup.isShowing()) {
				menuPopup.showAsDropDown(toolbar);
			}
			break;
		case R.id.layout_save_icon:
			// Captures the whole container, so the saved image includes what is laid out alongside
			// the QR code.
			Bitmap qrImgBp = captureView(qrContainer);
			saveQrImage(qrImgBp);
			if (menuPopup.isShowing()) {
				menuPopup.dismiss();
			}
			break;
		case R.id.zxing_share_cancel_layout:
			if (menuPopup.isShowing()) {
				menuPopup.dismiss();
			}
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Sets the layout before super.onCreate, then injects the views that initData uses.
		setContentView(R.layout.activity_show_qr);
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
		initData();
	}

}
