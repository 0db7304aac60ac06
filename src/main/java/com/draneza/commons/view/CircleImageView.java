/*
 * Draws the ImageView's drawable as a circle instead of the usual rectangle. onDraw turns the
 * drawable into a bitmap and scales it so its shorter side fills the largest circle that fits
 * inside the padding. It then centres the bitmap and paints the circle with a clamped
 * BitmapShader. super.onDraw is never called, so the ImageView's own scaleType drawing does not
 * apply.
 */
package com.draneza.commons.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆形头像：图片按 centerCrop 缩放后裁成圆形显示。
 */
public class CircleImageView extends ImageView {

	private final Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Matrix shaderMatrix = new Matrix();

	public CircleImageView(Context context) {
		super(context);
	}

	public CircleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CircleImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	private static Bitmap toBitmap(Drawable drawable) {
		if (drawable == null) {
			return null;
		}
		if (drawable instanceof BitmapDrawable) {
			return ((BitmapDrawable) drawable).getBitmap();
		}
		// Drawables with no intrinsic size (reported as -1) are rasterised at 1x1 so createBitmap
		// never gets a non-positive size.
		int width = Math.max(1, drawable.getIntrinsicWidth());
		int height = Math.max(1, drawable.getIntrinsicHeight());
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		drawable.setBounds(0, 0, width, height);
		drawable.draw(canvas);
		return bitmap;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Bitmap bitmap = toBitmap(getDrawable());
		int contentWidth = getWidth() - getPaddingLeft() - getPaddingRight();
		int contentHeight = getHeight() - getPaddingTop() - getPaddingBottom();
		// Nothing is drawn when there is no drawable or the padding leaves no room.
		if (bitmap == null || contentWidth <= 0 || contentHeight <= 0) {
			return;
		}
		float diameter = Math.min(contentWidth, contentHeight);
		float left = getPaddingLeft() + (contentWidth - diameter) / 2f;
		float top = getPaddingTop() + (contentHeight - diameter) / 2f;

		// centerCrop：短边缩放到直径，居中
		float scale = diameter / Math.min(bitmap.getWidth(), bitmap.getHeight());
		// Example: a 100x80 content area gives diameter 80. A 200x100 bitmap gets scale 0.8 and
		// becomes 160x80, so dx = left - 40 and the middle of the image fills the circle.
		float dx = left + (diameter - bitmap.getWidth() * scale) / 2f;
		float dy = top + (diameter - bitmap.getHeight() * scale) / 2f;
		BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
		shaderMatrix.setScale(scale, scale);
		shaderMatrix.postTranslate(dx, dy);
		shader.setLocalMatrix(shaderMatrix);
		bitmapPaint.setShader(shader);
		float radius = diameter / 2f;
		canvas.drawCircle(left + radius, top + radius, radius, bitmapPaint);
	}
}
