/*
 * Renders a string as a square black-and-white QR bitmap using ZXing, optionally with a logo
 * bitmap painted over the centre. Each method encodes the text as UTF-8 into a bit matrix. It maps
 * set bits to opaque black and clear bits to opaque white in an ARGB_8888 pixel array, and returns
 * null when encoding throws WriterException. The overloads without a size use a 500-pixel side,
 * and the logo variant rewrites a static half-width field on every call.
 */
package com.priritor.business.utils;

import android.graphics.Bitmap;
import android.graphics.Matrix;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.Hashtable;

public class QrCodeWithLogo {

	/**
	 * 中间 logo 宽度的一半
	 */
	private static int IMAGE_HALFWIDTH = 50;

	/**
	 *  生成二维码
	 */
	public static Bitmap createQRCode(String url) {
		return createQRCode(url, 500);
	}

	public static Bitmap createQRCode(String url, int widthAndHeight) {
		try {
			Hashtable<EncodeHintType, String> hst = new Hashtable<EncodeHintType, String>();
			hst.put(EncodeHintType.CHARACTER_SET, "utf-8");

			QRCodeWriter writer = new QRCodeWriter();
			BitMatrix matrix = writer.encode(url, BarcodeFormat.QR_CODE,
					widthAndHeight, widthAndHeight, hst);

			int width = widthAndHeight;
			int height = widthAndHeight;
			// Pixels are stored row-major, so point (x, y) lives at index y * width + x.
			int[] pixels = new int[width * height];
			// 下面这里按照二维码的算法，逐个生成二维码的图片，
			// 两个for循环是图片横列扫描的结果
			for (int y = 0; y < height; y++) {
				for (int x = 0; x < width; x++) {
					if (matrix.get(x, y)) {
						pixels[y * width + x] = 0xff000000;
					} else {
						pixels[y * width + x] = 0xffffffff;
					}
				}
			}

			Bitmap bitmap = Bitmap.createBitmap(width, height,
					Bitmap.Config.ARGB_8888);
			bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
			return bitmap;
		} catch (WriterException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 生成二维码，中间有logo
	 */
	public static Bitmap createQRCodeWithLogo(String url, Bitmap image) {
		return createQRCodeWithLogo(url, 500, image);
	}


	/**
	 * 生成二维码，中间有logo
	 */
	public static Bitmap createQRCodeWithLogo(String url, int widthAndHeight,
			Bitmap image) {

		try {
			QRCodeWriter writer = new QRCodeWriter();

			IMAGE_HALFWIDTH = widthAndHeight /10;

			Hashtable<EncodeHintType, Object> hst = new Hashtable<EncodeHintType,Object>();
			hst.put(EncodeHintType.CHARACTER_SET, "utf-8");
			// Level H error correction lets the code stay readable while its centre is covered by
			// the logo.
			hst.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);


			BitMatrix matrix = writer.encode(url, BarcodeFormat.QR_CODE, widthAndHeight, widthAndHeight,hst);


			int width = matrix.getWidth();
			int height = matrix.getHeight();

			int halfW = width / 2;
			int halfH = height / 2;

			Matrix m = new Matrix();
			// These scale factors make the logo exactly 2 * IMAGE_HALFWIDTH pixels each way. For
			// example, a 300x200 logo at size 500 gets sx = 100/300 and sy = 100/200, giving
			// 100x100.
			float sx = (float) 2 * IMAGE_HALFWIDTH / image.getWidth();
			float sy = (float) 2 * IMAGE_HALFWIDTH / image.getHeight();
			m.setScale(sx, sy);// 设置缩放信息
			// 将logo图片按martix设置的信息缩放
			image = Bitmap.createBitmap(image, 0, 0, image.getWidth(),
					image.getHeight(), m, false);

			int[] pixels = new int[widthAndHeight * widthAndHeight];
			// 下面这里按照二维码的算法，逐个生成二维码的图片，
			// 两个for循环是图片横列扫描的结果
			for (int y = 0; y < widthAndHeight; y++) {
				for (int x = 0; x < widthAndHeight; x++) {

					// 这里是图片logo的处理，把生成的logo照片拿过来
					// 讲二维码的信息和Logo合并
					if (x > halfW - IMAGE_HALFWIDTH && x < halfW + IMAGE_HALFWIDTH
							&& y > halfH - IMAGE_HALFWIDTH && y < halfH + IMAGE_HALFWIDTH) {
						pixels[y * width + x] = image.getPixel(x - halfW
								+ IMAGE_HALFWIDTH, y - halfH + IMAGE_HALFWIDTH);
					} else {
						if (matrix.get(x, y)) {
							pixels[y * widthAndHeight + x] = 0xff000000;
						} else {
							pixels[y * widthAndHeight + x] = 0xffffffff;
						}
					}
				}
			}
			Bitmap bitmap = Bitmap.createBitmap(widthAndHeight, widthAndHeight,
					Bitmap.Config.ARGB_8888);
			bitmap.setPixels(pixels, 0, widthAndHeight, 0, 0, widthAndHeight,
					widthAndHeight);
			return bitmap;
		} catch (WriterException e) {
			e.printStackTrace();
		}
		return null;
	}
}
