/*
 * Renders text as ZXing QR codes or CODE_128 bar codes in Android bitmaps. Both public methods
 * encode the text into a BitMatrix of the requested size. They map each set module to an opaque
 * black pixel and each clear one to opaque white, and copy the result into an ARGB_8888 bitmap.
 * createQRCode can then paint a logo over the centre through addLogo, and createBarcode can add
 * the text under the bars through showContent. Empty content returns null, and so does an encoding
 * failure.
 */
package com.priritor.special.utils;

import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.FontMetrics;
import android.text.TextUtils;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.HashMap;
import java.util.Map;

/**
 * 创建二维码和条形码的工具类
 * 
 */
public class EncodingUtils {
	/**
	 * 生成二维码 : 二维码图片大小为 width*height, 二维码中间添加bitmap指定的图片中, 边框设置是否存在
	 * 
	 * @param content  二维码中包含数据
	 * @param width    二维码图片的宽
	 * @param height   二维码图片的高
	 * @param bitmap   二维码中间的图片
	 * @param margin   二维码边框
	 * @return
	 */
	public static Bitmap createQRCode(String content, int width, int height, Bitmap bitmap, boolean margin) {
		if (content == null || "".equals(content)) {
			return null;
		}
		try {
			// Level H error correction keeps the code readable when a centred logo covers part of
			// it. MARGIN is counted in modules: 1 keeps a one-module quiet zone, and 0 lets the
			// code fill the bitmap.
			Map<EncodeHintType, Object> hints = new HashMap<EncodeHintType, Object>();
			//字符转码格式设置
	        hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
	        //容错级别设置
	        hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
	        //空白边距设置
	        hints.put(EncodeHintType.MARGIN, margin ? 1 : 0);
	        // 图像数据转换
			BitMatrix bitMatrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, width, height, hints);
			// Pixel (x, y) is stored at index y * width + x; in a 200 by 200 code, (3, 2) is at
			// index 403.
			int[] pixels = new int[width * height];
			for (int y = 0; y < height; y++) {
				for (int x = 0; x < width; x++) {
					if (bitMatrix.get(x, y)) {
						pixels[y * width + x] = 0xff000000;
					} else {
						pixels[y * width + x] = 0xffffffff;
					}
				}
			}
			// 生成二维码图片的格式，使用ARGB_8888
			Bitmap qrBitmap = Bitmap.createBitmap(width, height, Config.ARGB_8888);
			qrBitmap.setPixels(pixels, 0, width, 0, 0, width, height);
			if(bitmap != null){
				qrBitmap = addLogo(qrBitmap, bitmap);
			}
			return qrBitmap;
		} catch (WriterException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 在二维码中间添加Logo图案
	 */
	private static Bitmap addLogo(Bitmap src, Bitmap logo) {
		// Returns null when the source is missing or empty, and the source unchanged when the logo
		// is missing or empty.
		if (src == null) {
			return null;
		}

		if (logo == null) {
			return src;
		}

		int srcWidth = src.getWidth();
		int srcHeight = src.getHeight();
		int logoWidth = logo.getWidth();
		int logoHeight = logo.getHeight();

		if (srcWidth == 0 || srcHeight == 0) {
			return null;
		}

		if (logoWidth == 0 || logoHeight == 0) {
			return src;
		}
		// The logo is scaled to a fifth of the code's width: a 500 px code with a 200 px logo
		// gives 500 / 5 / 200 = 0.5, so the logo is drawn 100 px wide, with its height scaled by
		// the same factor.
		float scale = srcWidth * 1.0f / 5 / logoWidth;
		Bitmap bitmap = Bitmap.createBitmap(srcWidth, srcHeight, Config.ARGB_8888);
		try {
			Canvas canvas = new Canvas(bitmap);
			canvas.drawBitmap(src, 0, 0, null);
			// Scaling about the centre and then drawing at the logo's unscaled centred offset
			// keeps the logo centred: the 200 px logo placed at 150 in a 500 px code ends up
			// spanning 200 to 300.
			canvas.scale(scale, scale, srcWidth / 2, srcHeight / 2);
			canvas.drawBitmap(logo, (srcWidth - logoWidth) / 2, (srcHeight - logoHeight) / 2, null);
			canvas.save(Canvas.ALL_SAVE_FLAG);
			canvas.restore();
		} catch (Exception e) {
			// A drawing failure yields null rather than the source, so createQRCode then returns
			// no code at all.
			bitmap = null;
			e.getStackTrace();
		}

		return bitmap;
	}
	
	/**
	 * 生成条形码Bitmap
	 * @param content  条形码内容
	 * @param width    宽
	 * @param height   高
	 * @param showText 是否在条形码下显示文字
	 * @return
	 */
	public static Bitmap createBarcode(String content, int width, int height, boolean showText) {
		if (TextUtils.isEmpty(content)) {
			return null;
		}
		Map<EncodeHintType, Object> hints = new HashMap<EncodeHintType, Object>();
		//字符转码格式设置
		hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
		//容错级别
		hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
		MultiFormatWriter writer = new MultiFormatWriter();
		try {
			BitMatrix matrix = writer.encode(content, BarcodeFormat.CODE_128, width, height, hints);
			int[] pixels = new int[width * height];
			for (int y = 0; y < height; y++) {
				for (int x = 0; x < width; x++) {
					if (matrix.get(x, y)) {
						pixels[y * width + x] = 0xff000000;
					} else {
						pixels[y * width + x] = 0xffffffff;
					}
				}
			}
			Bitmap barcode = Bitmap.createBitmap(width, height, Config.ARGB_8888);
			barcode.setPixels(pixels, 0, width, 0, 0, width, height);
			if (showText) {
				barcode = showContent(barcode, content);
			}
			return barcode;
		} catch (WriterException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * 在条形码下显示内容
	 */
	private static Bitmap showContent(Bitmap src, String content) {
		if (TextUtils.isEmpty(content)) {
			return null;
		}
		if (src == null) {
			return null;
		}

		// 创建画笔  
        Paint pt = new Paint();  
        pt.setColor(Color.BLACK);  
        pt.setAntiAlias(true);  
        pt.setStyle(Paint.Style.FILL);  
        // 设置字体大小  
        pt.setTextSize(20);         
        // 获取文字宽度和高度  
        int text_Width = (int) pt.measureText(content);  
        FontMetrics fontMetrics = pt.getFontMetrics();  
        int text_Height = (int) (fontMetrics.bottom  - fontMetrics.top);                           //获取参照线到最上或最下的距离
        // This is integer division. A 300 px barcode with 120 px of text gives 2, not 2.5. Text
        // wider than the barcode, where it would give 0, is scaled down to the barcode's width.
        pt.setTextScaleX(text_Width > src.getWidth() ? (float) src.getWidth()/text_Width : src.getWidth()/text_Width); 
        // 计算文字的开始坐标  
        int text_Y = src.getHeight() + text_Height;  
        // The new bitmap is two text heights taller than the bars. With 100 px bars and a 24 px
        // text height it is 148 px tall, and the text baseline sits at 124.
        Bitmap bmp = Bitmap.createBitmap(src.getWidth(), text_Height*2+src.getHeight(), Config.ARGB_4444);
        Canvas canvas = new Canvas(bmp);
        // Fills the bitmap with white first, because a new ARGB_4444 bitmap starts transparent;
        // this gives the text band a white background.
        canvas.drawColor(Color.WHITE);  
        // 指定画布为我们新建的bmp  
        canvas.setBitmap(bmp);
        // 画出原图片  
        canvas.drawBitmap(src, 0, 0, null);
        // 画出文字  
        canvas.drawText(content, src.getWidth()/10, text_Y , pt);  
        canvas.save(Canvas.ALL_SAVE_FLAG);  
        canvas.restore();
        return bmp;
	}
	
	
}
