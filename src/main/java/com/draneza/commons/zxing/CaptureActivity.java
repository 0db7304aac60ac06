/*
 * Runs a camera QR scanner and routes each decoded text to a product or result screen. Camera
 * decoding starts once a preview surface exists: onResume opens the camera right away if it has a
 * surface, and otherwise waits for surfaceCreated. Live results arrive in handleDecode, which
 * gives feedback, repairs the text encoding and passes it to handleScanResult. An album path sends
 * an image picker, keeps the chosen path in photoPath and decodes it on a worker thread through
 * decodeImageFile. onPause stops the decode handler and closes the camera, so each resume builds a
 * new handler.
 */
package com.draneza.commons.zxing;

import android.app.Activity;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.draneza.commons.zxing.camera.CameraManager;
import com.draneza.commons.zxing.decoding.BitmapLuminanceSource;
import com.draneza.commons.zxing.decoding.CaptureActivityHandler;
import com.draneza.commons.zxing.decoding.InactivityTimer;
import com.draneza.commons.zxing.decoding.UriPathUtils;
import com.draneza.commons.zxing.view.ViewfinderView;
import com.draneza.eronghui.R;
import com.draneza.eronghui.activity.ScanningResultActivity;
import com.draneza.eronghui.products.fund_activity.FundProductDetailsActivity;
import com.draneza.eronghui.products.gjs_activity.GjsProductDetailsActivity;
import com.draneza.eronghui.products.lc_activity.LcProductDetailsActivity;
import com.draneza.eronghui.products.sxb_activity.SxbProductDetailsActivity;
import com.draneza.eronghui.products.whb_activity.WHBProductDetailsActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.ChecksumException;
import com.google.zxing.DecodeHintType;
import com.google.zxing.FormatException;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.nio.charset.CharsetEncoder;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Initial the camera
 *
 */
@SuppressWarnings("deprecation")
public class CaptureActivity extends Activity implements SurfaceHolder.Callback {
	// 相机管理
	private CaptureActivityHandler handler;
	// 扫码区域视图
	private ViewfinderView viewfinderView;
	/**
	 * True between surfaceCreated and surfaceDestroyed; onResume reads it to choose between
	 * opening the camera now and waiting for the surface callback.
	 */
	private boolean hasSurface;
	// 编码格式
	private Vector<BarcodeFormat> decodeFormats;
	// 编码格式
	private String characterSet;
	// 活动监控器
	private InactivityTimer inactivityTimer;
	/**
	 * Built lazily by initBeep only when playBeep is set, and left null if the raw sound cannot be
	 * loaded; playBeepAndVibrate checks for null before starting it.
	 */
	private MediaPlayer beepPlayer;
	private boolean playBeep;
	/**
	 * Left and right gain passed to MediaPlayer.setVolume, as a fraction of the stream volume.
	 */
	private static final float BEEP_VOLUME = 0.10f;
	private boolean shouldVibrate;
	private static final long VIBRATE_MS = 200L;
	/**
	 * Request code that onActivityResult matches to recognise the image picker's reply.
	 */
	private static final int REQUEST_PICK_IMAGE = 234;

	// 判断闪光灯状态 开 or 关
	boolean flashOn = true;

	/**
	 * Filled by ViewUtils.inject in onCreate, and null before that call.
	 */
	@ViewInject(R.id.zxing_title_icon)
	private ImageButton flashButton;
	@ViewInject(R.id.zxing_title_desc)
	private TextView titleText;
	@ViewInject(R.id.zxing_title_album)
	private Button albumButton;

	/**
	 * Any IOException or RuntimeException from opening the driver returns before a handler exists,
	 * so no decoding starts and the preview stays idle.
	 */
	private void initCamera(SurfaceHolder surfaceHolder) {
		boolean cameraError = false;
		try {
			// 打开Camera硬件设备
			CameraManager.get().openDriver(surfaceHolder);
		} catch (IOException ioe) {
			cameraError = true;
		} catch (RuntimeException e) {
			cameraError = true;
		}
		if (cameraError) {
			return;
		}
		// onPause sets handler to null, so a new CaptureActivityHandler is made once per resume
		// and a repeated call keeps the existing one.
		if (handler == null) {
			// 创建一个handler
			handler = new CaptureActivityHandler(this, decodeFormats,
					characterSet);
		}
	}

	/**
	 * Bound to the three title-bar ids through the xUtils annotation, which ViewUtils.inject wires
	 * in onCreate.
	 */
	@OnClick({ R.id.zxing_title_icon, R.id.zxing_title_album,
			R.id.zxing_title_backBtn })
	private void handleClick(View v) {

		switch (v.getId()) {
		// 闪光灯
		case R.id.zxing_title_icon:
			toggleFlash();
			break;
		// 相册
		case R.id.zxing_title_album:
			openImagePicker();
			break;
		// 退出扫描
		case R.id.zxing_title_backBtn:
			this.finish();
			break;
		default:
			break;
		}
	}

	// 二维码返回参数
	final void handleScanResult(String content) {
		// Expects text of the form JRC+category+code. For example, "JRC+JJ+000001" opens
		// FundProductDetailsActivity with fnname "000001", and "JRC+WH+12345" fails the
		// six-character check and opens ScanningResultActivity with the full text under "type".
		// Any other shape also ends at ScanningResultActivity.
		Intent scanResultIntent = new Intent();
		// +------本网店产品的定义
		// +------产品分类(SXB,WH,ZHGJS,JJ,LC)
		// +------产品代码
		content = content.trim();
		if (content.contains("+")) {
			// The plus sign is escaped because split takes a regex, and trailing empty parts are
			// dropped: "JRC+JJ+" gives two parts and goes to the generic page.
			String[] array = content.split("\\+");
			if (array.length == 3 && "JRC".equals(array[0])) {
				if ("JJ".equals(array[1])) {
					scanResultIntent.setClass(this, FundProductDetailsActivity.class);
					scanResultIntent.putExtra("fnname", array[2]);
					startActivity(scanResultIntent);
				} else if ("ZHGJS".equals(array[1])) {
					// A ZHGJS code opens the detail page only when it is exactly three characters
					// long.
					if (array[2].length() == 3) {
						scanResultIntent.setClass(this, GjsProductDetailsActivity.class);
						scanResultIntent.putExtra("GjsId", array[2]);
						startActivity(scanResultIntent);
					} else {
						scanResultIntent.setClass(this, ScanningResultActivity.class);
						scanResultIntent.putExtra("type", content);
						startActivity(scanResultIntent);
					}
				} else if ("LC".equals(array[1])) {
					scanResultIntent.setClass(this, LcProductDetailsActivity.class);
					scanResultIntent.putExtra("proId", array[2]);
					startActivity(scanResultIntent);
				} else if ("WH".equals(array[1])) {
					// WH and SXB codes must be exactly six characters long to open their detail
					// pages.
					if (array[2].length() == 6) {
						scanResultIntent.setClass(this, WHBProductDetailsActivity.class);
						scanResultIntent.putExtra("WHBid", array[2]);
						startActivity(scanResultIntent);
					} else {
						scanResultIntent.setClass(this, ScanningResultActivity.class);
						scanResultIntent.putExtra("type", content);
						startActivity(scanResultIntent);
					}
				} else if ("SXB".equals(array[1])) {
					if (array[2].length() == 6) {
						scanResultIntent.setClass(this, SxbProductDetailsActivity.class);
						scanResultIntent.putExtra("ccygrp", array[2]);
						startActivity(scanResultIntent);
					} else {
						scanResultIntent.setClass(this, ScanningResultActivity.class);
						scanResultIntent.putExtra("type", content);
						startActivity(scanResultIntent);
					}
				} else {
					scanResultIntent.setClass(this, ScanningResultActivity.class);
					scanResultIntent.putExtra("type", content);
					startActivity(scanResultIntent);
				}
			} else {
				scanResultIntent.setClass(this, ScanningResultActivity.class);
				scanResultIntent.putExtra("type", content);
				startActivity(scanResultIntent);
			}

		} else {
			scanResultIntent.setClass(this, ScanningResultActivity.class);
			scanResultIntent.putExtra("type", content);
			startActivity(scanResultIntent);
		}
	}

	/**
	 * If every character fits ISO-8859-1, the text is re-read as GB2312 bytes; otherwise it is
	 * returned unchanged. Pure ASCII comes back the same, because both charsets map those bytes
	 * alike. An empty string is returned only if a charset is unsupported.
	 */
	private String fixEncoding(String content) {
		try {
			Charset charset = Charset.forName("ISO-8859-1");
			CharsetEncoder encoder = charset.newEncoder();
			byte[] b = null;
			if (encoder.canEncode(content)) {
				b = content.getBytes("ISO-8859-1");
				String c = new String(b, "GB2312");
				Log.d("Capture", "ISO8859-1 == " + c);
				return c;
			} else {
				Log.d("Capture", "stringExtra == " + content);
				return content;
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return "";
	}

	// 初始化组件
	private void initViews() {
		// Must run after ViewUtils.inject, because it writes to the injected titleText and
		// albumButton.
		viewfinderView = (ViewfinderView) findViewById(R.id.viewfinder_view);

		hasSurface = false;

		// Created here, poked on each decode in handleDecode, and shut down in onDestroy.
		inactivityTimer = new InactivityTimer(this);

		titleText.setText("二维码扫描");
		albumButton.setText("相册");
		albumButton.setVisibility(View.VISIBLE);
	}

	private void openImagePicker() {
		Intent openAlbumIntent = new Intent();
		// Below KitKat ACTION_GET_CONTENT is used, and from KitKat on ACTION_OPEN_DOCUMENT; either
		// reply comes back through onActivityResult.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
			openAlbumIntent.setAction(Intent.ACTION_GET_CONTENT);
		} else {
			openAlbumIntent.setAction(Intent.ACTION_OPEN_DOCUMENT);
		}
		openAlbumIntent.setType("image/*");
		startActivityForResult(Intent.createChooser(openAlbumIntent, "选择二维码图片"), REQUEST_PICK_IMAGE);
	}

	private void initBeep() {
		if (playBeep && beepPlayer == null) {
			// Volume keys then adjust the music stream, which is the stream the beep plays on.
			setVolumeControlStream(AudioManager.STREAM_MUSIC);
			beepPlayer = new MediaPlayer();
			beepPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			// The completion listener rewinds the prepared player so it can be started again on
			// the next scan.
			beepPlayer.setOnCompletionListener(beepCompletionListener);
			AssetFileDescriptor file = getResources().openRawResourceFd(R.raw.beep);
			try {
				beepPlayer.setDataSource(file.getFileDescriptor(), file.getStartOffset(), file.getLength());
				file.close();
				beepPlayer.setVolume(BEEP_VOLUME, BEEP_VOLUME);
				beepPlayer.prepare();
			} catch (IOException e) {
				// A load failure leaves beepPlayer null, so scans still run but make no sound.
				beepPlayer = null;
			}
		}
	}

	// 震动提醒
	private void playBeepAndVibrate() {
		if (playBeep && beepPlayer != null) {
			beepPlayer.start();
		}
		if (shouldVibrate) {
			Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
			vibrator.vibrate(VIBRATE_MS);
		}
	}

	/**
	 * Set at construction, so it exists before onResume first calls initBeep.
	 */
	private final MediaPlayer.OnCompletionListener beepCompletionListener = new RewindOnCompletionListener(this);

	/**
	 * Runs on the worker thread from DecodeImageTask. It returns null for an empty path, a file
	 * that cannot be decoded as an image, or an image in which no QR code is found.
	 */
	protected Result decodeImageFile(String imagePath) {
		if (TextUtils.isEmpty(imagePath)) {
			return null;
		}
		Hashtable<DecodeHintType, String> hints = new Hashtable<DecodeHintType, String>();
		hints.put(DecodeHintType.CHARACTER_SET, "utf-8"); // 设置二维码内容的编码
		BitmapFactory.Options options = new BitmapFactory.Options();
		// With inJustDecodeBounds, decodeFile only fills outWidth and outHeight and returns null,
		// which lets the sample size be picked without loading pixels.
		options.inJustDecodeBounds = true; // 先获取原大小
		scanBitmap = BitmapFactory.decodeFile(imagePath, options);
		options.inJustDecodeBounds = false; // 获取新的大小
		// Scales the image to roughly 200 pixels tall. A 1000-pixel-tall image gives 5, while
		// anything under 200 pixels gives 0 and is clamped to 1.
		int sampleSize = (int) (options.outHeight / (float) 200);
		if (sampleSize <= 0)
			sampleSize = 1;
		options.inSampleSize = sampleSize;
		scanBitmap = BitmapFactory.decodeFile(imagePath, options);
		// 文件无法解码为图片
		if (scanBitmap == null) {
			return null;
		}
		int w = scanBitmap.getWidth();
		int h = scanBitmap.getHeight();
		// First pass: MultiFormatReader on a luminance buffer from bitmapToYuv, with the decoded
		// text only written to the log.
		PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(bitmapToYuv(scanBitmap), w, h, 0, 0, w, h, false);
		BinaryBitmap binaryBitmap = new BinaryBitmap(new HybridBinarizer(source));
		MultiFormatReader reader = new MultiFormatReader();
		try {
			Result result1 = reader.decode(binaryBitmap);
			String contents1 = result1.getText();
			Log.d("Capture", "content" + contents1);
		} catch (NotFoundException e) {
			e.printStackTrace();
		}

		// Second pass, whose result is returned: QRCodeReader with the UTF-8 hint. NotFound,
		// Checksum and Format exceptions all lead to null.
		BitmapLuminanceSource source1 = new BitmapLuminanceSource(scanBitmap);
		BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(source1));
		QRCodeReader reader1 = new QRCodeReader();
		try {
			return reader1.decode(bitmap, hints);
		} catch (NotFoundException e) {
			e.printStackTrace();
		} catch (ChecksumException e) {
			e.printStackTrace();
		} catch (FormatException e) {
			e.printStackTrace();
		}
		return null;
	}

	protected void toggleFlash() {
		if (flashOn) { // 开启闪光灯
			flashOn = false;
			CameraManager.get().turnOnFlashlight();
		} else { // 关闭闪光灯
			flashOn = true;
			CameraManager.get().turnOffFlashlight();
		}
	}

	/**
	 * Handles a live camera decode: it resets the inactivity timer, beeps or vibrates, then routes
	 * the text after fixEncoding.
	 */
	public void handleDecode(Result result, Bitmap barcode) {
		inactivityTimer.onActivity();
		playBeepAndVibrate();
		String content = this.fixEncoding(result.toString());
		handleScanResult(content);
	}

	/**
	 * Returns a buffer of width*height*3/2 bytes and fills only the first width*height bytes with
	 * luma. For a 100x200 bitmap that is 20000 of the 30000 bytes. Components of 255 give y =
	 * ((220*255+128)>>8)+16 = 235, and components of 0 give 16.
	 */
	public byte[] bitmapToYuv(Bitmap bitmap) {
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		int frameSize = width * height;
		int[] rgba = new int[frameSize];
		bitmap.getPixels(rgba, 0, width, 0, 0, width, height);
		byte[] yuv = new byte[frameSize * 3 / 2];

		int y, u, v;
		for (int j = 0; j < height; j++) {
			for (int i = 0; i < width; i++) {

				int R = rgba[i + j * width] & 0xFF;
				int G = (rgba[i + j * width] >> 8) & 0xFF;
				int B = (rgba[i + j * width] >> 16) & 0xFF;
				y = ((66 * R + 129 * G + 25 * B + 128) >> 8) + 16;
				u = ((-38 * R - 74 * G + 112 * B + 128) >> 8) + 128;
				v = ((112 * R - 94 * G - 18 * B + 128) >> 8) + 128;
				// Keeps y between 16 and 255 before the byte cast, which keeps the low eight bits.
				y = y < 16 ? 16 : (y > 255 ? 255 : y);

				yuv[i + j * width] = (byte) y;

			}
		}

		return yuv;

	}

	public ViewfinderView getViewfinderView() {
		return viewfinderView;
	}

	public Handler getHandler() {
		return handler;
	}

	public void drawViewfinder() {
	}

	/**
	 * Written on the UI thread in onActivityResult and read by DecodeImageTask on its worker
	 * thread.
	 */
	String photoPath;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// A cancelled picker returns another result code and nothing happens.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case REQUEST_PICK_IMAGE:
				// Asks the media provider for the file path; a null DATA value falls back to
				// UriPathUtils. With an empty cursor, photoPath keeps its earlier value, which may
				// be null, and the task then reports a failed decode.
				String[] proj = { MediaStore.Images.Media.DATA };
				Cursor cursor = getContentResolver().query(data.getData(), proj, null, null, null);
				if (cursor.moveToFirst()) {
					int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
					photoPath = cursor.getString(columnIndex);
					if (photoPath == null) {
						photoPath = UriPathUtils.getPath(getApplicationContext(), data.getData());
					}
					Log.d("Capture", "photo_path == " + photoPath);
				}
				cursor.close();
				// Decoding runs off the UI thread because it loads and scans a full image.
				Thread mythread = new Thread(new DecodeImageTask(this));
				mythread.start();
				break;
			}
		}
	}

	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		setContentView(R.layout.zxing_capturelayout);
		ViewUtils.inject(this);

		// 初始化 CameraManager
		CameraManager.init(getApplication());
		// Runs after setContentView, inject and CameraManager.init, since it uses injected views
		// and later calls rely on CameraManager.get.
		initViews();
	}

	protected void onDestroy() {
		inactivityTimer.shutdown();
		super.onDestroy();
	}

	protected void onPause() {
		super.onPause();
		if (handler != null) {
			// Decoding is stopped before the camera driver closes, and the handler is cleared so
			// initCamera builds a fresh one.
			handler.quitSynchronously();
			handler = null;
		}
		CameraManager.get().closeDriver();
	}

	@SuppressWarnings("deprecation")
	protected void onResume() {
		super.onResume();
		SurfaceView surfaceView = (SurfaceView) findViewById(R.id.preview_view);
		SurfaceHolder surfaceHolder = surfaceView.getHolder();
		if (hasSurface) {
			initCamera(surfaceHolder);
		} else {
			surfaceHolder.addCallback(this);
			surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		}
		// Both values are passed to CaptureActivityHandler when initCamera next creates it.
		decodeFormats = null;
		characterSet = null;

		playBeep = true;
		AudioManager audioService = (AudioManager) getSystemService(AUDIO_SERVICE);
		// Silent and vibrate ringer modes turn off the beep only; vibration stays on.
		if (audioService.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
			playBeep = false;
		}
		initBeep();
		shouldVibrate = true;
	}

	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	/**
	 * The guard opens the camera once per surface, even if onResume already saw hasSurface as
	 * true.
	 */
	public void surfaceCreated(SurfaceHolder holder) {
		if (!hasSurface) {
			hasSurface = true;
			initCamera(holder);
		}
	}

	/**
	 * Cleared so the next onResume waits for a new surfaceCreated callback before opening the
	 * camera.
	 */
	public void surfaceDestroyed(SurfaceHolder holder) {
		hasSurface = false;
	}

	/**
	 * Holds the most recently decoded album bitmap; it is written on the worker thread inside
	 * decodeImageFile.
	 */
	private Bitmap scanBitmap;

}
