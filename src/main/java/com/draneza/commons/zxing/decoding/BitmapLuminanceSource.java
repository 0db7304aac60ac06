/*
 * Converts an Android Bitmap once, in the constructor, into the one-byte-per-pixel grayscale array
 * the decoding library reads. The array is row-major with the image width as its stride. getRow
 * copies one row out of it, and getMatrix returns the whole array.
 */
package com.draneza.commons.zxing.decoding;

import android.graphics.Bitmap;

import com.google.zxing.LuminanceSource;

/**
 * 图片（相册选取的二维码）转亮度数据，供 zxing 解码
 */
public final class BitmapLuminanceSource extends LuminanceSource {

	private final byte[] luminances;

	public BitmapLuminanceSource(Bitmap bitmap) {
		super(bitmap.getWidth(), bitmap.getHeight());
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		int[] pixels = new int[width * height];
		bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
		luminances = new byte[width * height];
		for (int i = 0; i < pixels.length; i++) {
			int pixel = pixels[i];
			// Pixels are packed ARGB ints and alpha is ignored. Example: 0xFF408020 gives r=64,
			// g=128, b=32, so the luminance is (64 + 256 + 32) / 4 = 88.
			int r = (pixel >> 16) & 0xff;
			int g = (pixel >> 8) & 0xff;
			int b = pixel & 0xff;
			// 绿色权重加倍的近似亮度
			luminances[i] = (byte) ((r + 2 * g + b) / 4);
		}
	}

	@Override
	public byte[] getRow(int y, byte[] row) {
		if (y < 0 || y >= getHeight()) {
			throw new IllegalArgumentException("Requested row is outside the image: " + y);
		}
		int width = getWidth();
		// A caller's buffer is reused when it holds at least width bytes; otherwise a new buffer
		// of exactly width bytes is allocated. In a longer buffer, bytes past width keep their old
		// contents.
		if (row == null || row.length < width) {
			row = new byte[width];
		}
		// Row y starts at y * width. For example, with width 100 and y 3, bytes 300 to 399 are
		// copied.
		System.arraycopy(luminances, y * width, row, 0, width);
		return row;
	}

	@Override
	public byte[] getMatrix() {
		// This is the internal array itself, so any writes a caller makes to it change this
		// source's data.
		return luminances;
	}
}
