/*
 * Process-wide holder of one android.hardware.Camera: init creates the single instance and get
 * returns it, null before init. Order of use: openDriver, startPreview, repeated
 * requestPreviewFrame/requestAutoFocus, then stopPreview and closeDriver. Resolutions captured on
 * open give a cached framing square, mapped into preview coordinates so buildLuminanceSource
 * decodes only that region.
 */
package com.draneza.commons.zxing.camera;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Handler;
import android.view.Display;
import android.view.SurfaceHolder;
import android.view.WindowManager;

import com.google.zxing.PlanarYUVLuminanceSource;

import java.io.IOException;

/**
 * 相机管理（android.hardware.Camera）：打开/关闭相机、预览、自动对焦、闪光灯，
 * 以及扫码框（屏幕中央的正方形）与预览帧的换算
 */
@SuppressWarnings("deprecation")
public final class CameraManager {

	private static final int MIN_FRAME_SIZE = 240;
	private static final int MAX_FRAME_SIZE = 720;

	private static CameraManager cameraManager;

	private final Context context;
	private Camera camera;
	private Point screenResolution;
	private Point previewResolution;
	private Rect framingRect;
	private boolean previewing;
	private final PreviewFrameCallback previewCallback = new PreviewFrameCallback(this);
	private final FocusCallback focusCallback = new FocusCallback();

	public static void init(Context context) {
		// Later calls are ignored, so the first context passed stays in use.
		if (cameraManager == null) {
			cameraManager = new CameraManager(context);
		}
	}

	public static CameraManager get() {
		return cameraManager;
	}

	private CameraManager(Context context) {
		this.context = context;
	}

	/**
	 * 打开相机并把预览输出到 holder；打不开时抛出 IOException
	 */
	public void openDriver(SurfaceHolder holder) throws IOException {
		// Opening again while the camera is held does nothing, keeping the first holder and
		// resolutions.
		if (camera == null) {
			camera = Camera.open();
			if (camera == null) {
				throw new IOException("无法打开相机");
			}
			camera.setPreviewDisplay(holder);
			Camera.Parameters parameters = camera.getParameters();
			WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
			Display display = manager.getDefaultDisplay();
			screenResolution = new Point(display.getWidth(), display.getHeight());
			Camera.Size size = parameters.getPreviewSize();
			previewResolution = size == null ? new Point(screenResolution)
					: new Point(size.width, size.height);
		}
	}

	public void closeDriver() {
		if (camera != null) {
			// Preview stops before release; framingRect is cleared so the next open recomputes it.
			stopPreview();
			camera.release();
			camera = null;
			framingRect = null;
		}
	}

	public void startPreview() {
		if (camera != null && !previewing) {
			camera.startPreview();
			previewing = true;
		}
	}

	public void stopPreview() {
		// Acts only while previewing, so a second call, or closeDriver after an earlier stop, does
		// nothing.
		if (camera != null && previewing) {
			camera.setPreviewCallback(null);
			camera.stopPreview();
			previewCallback.setHandler(null, 0);
			focusCallback.setHandler(null, 0);
			previewing = false;
		}
	}

	/**
	 * 取下一帧预览，数据以 message(what, width, height, byte[]) 交给 handler
	 */
	public void requestPreviewFrame(Handler handler, int message) {
		if (camera != null && previewing) {
			previewCallback.setHandler(handler, message);
			// One-shot: the callback serves a single frame, so the caller must request again for
			// each frame it wants.
			camera.setOneShotPreviewCallback(previewCallback);
		}
	}

	public void requestAutoFocus(Handler handler, int message) {
		if (camera != null && previewing) {
			focusCallback.setHandler(handler, message);
			try {
				camera.autoFocus(focusCallback);
			} catch (RuntimeException e) {
				// 不支持自动对焦的设备
			}
		}
	}

	public void turnOnFlashlight() {
		setTorch(Camera.Parameters.FLASH_MODE_TORCH);
	}

	public void turnOffFlashlight() {
		setTorch(Camera.Parameters.FLASH_MODE_OFF);
	}

	private void setTorch(String mode) {
		if (camera != null) {
			Camera.Parameters parameters = camera.getParameters();
			parameters.setFlashMode(mode);
			camera.setParameters(parameters);
		}
	}

	Point getPreviewResolution() {
		return previewResolution;
	}

	/**
	 * 扫码框：屏幕中央的正方形，边长为屏幕短边的 5/8
	 */
	public Rect getFramingRect() {
		if (framingRect == null && screenResolution != null) {
			// Example on a 1080x1920 screen: 1080 * 5 / 8 = 675, inside 240..720, giving a 675
			// square at left 202, top 622; short sides under 384 or over 1152 hit the limits.
			int side = Math.min(screenResolution.x, screenResolution.y) * 5 / 8;
			side = Math.max(MIN_FRAME_SIZE, Math.min(MAX_FRAME_SIZE, side));
			int left = (screenResolution.x - side) / 2;
			int top = (screenResolution.y - side) / 2;
			framingRect = new Rect(left, top, left + side, top + side);
		}
		return framingRect;
	}

	/**
	 * 扫码框换算到预览帧上的区域（预览帧为横向）
	 */
	Rect getFramingRectInPreview() {
		// Copied so the scaling leaves the cached framingRect intact; each edge scales by its own
		// axis ratio, multiplying before dividing to keep integer precision. Needs an open driver
		// for both resolutions.
		Rect rect = new Rect(getFramingRect());
		rect.left = rect.left * previewResolution.x / screenResolution.x;
		rect.right = rect.right * previewResolution.x / screenResolution.x;
		rect.top = rect.top * previewResolution.y / screenResolution.y;
		rect.bottom = rect.bottom * previewResolution.y / screenResolution.y;
		return rect;
	}

	/**
	 * 只取扫码框内的亮度数据；框落在帧外时取整帧
	 */
	public PlanarYUVLuminanceSource buildLuminanceSource(byte[] data, int width, int height) {
		Rect rect = screenResolution == null ? null : getFramingRectInPreview();
		// An edge outside the frame or an empty rectangle makes the decoder use the whole width x
		// height image instead of cropping.
		if (rect == null || rect.left < 0 || rect.top < 0 || rect.right > width
				|| rect.bottom > height || rect.width() <= 0 || rect.height() <= 0) {
			// The final false means the luminance rows are not mirrored.
			return new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
		}
		return new PlanarYUVLuminanceSource(data, width, height, rect.left, rect.top,
				rect.width(), rect.height(), false);
	}
}
