/*
 * Turns a picture into avatar bitmaps and files. cutbm centre-crops to a square, getCircleBitmap
 * masks that square into a circle, refinedBitmap caps the square at ICON_SIZE for upload, and
 * savebitmap writes any bitmap as a PNG. All methods are static and share no state.
 */
package com.telvadex.tools;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片工具：保存、裁剪、圆形头像、上传前的头像处理
 */
public class BitmapUtils {
	/**
	 * refinedBitmap scales any square wider than this down to exactly 200x200; smaller squares
	 * keep their size.
	 */
	private static final int ICON_SIZE = 200;// 上传头像的边长

	// 保存为dirpath+name，目录不存在时先创建
	public static void savebitmap(Bitmap bm, String dirpath, String name) {
		File dir = new File(dirpath);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		try {
			FileOutputStream fos = new FileOutputStream(new File(dir, name));
			// PNG is lossless, so the quality value 100 has no effect on the written file.
			bm.compress(Bitmap.CompressFormat.PNG, 100, fos);
			fos.flush();
			fos.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	// 从中间裁剪成正方形
	public static Bitmap cutbm(Bitmap src) {
		if (src == null) {
			return null;
		}
		int w = src.getWidth();
		int h = src.getHeight();
		// The longer side is cropped around the centre: 300x240 gives a 240x240 square starting at
		// x=30; for an odd surplus such as 301x240 the spare pixel is dropped on the right or
		// bottom.
		if (w > h) {
			return Bitmap.createBitmap(src, (w - h) / 2, 0, h, h);
		} else if (w < h) {
			return Bitmap.createBitmap(src, 0, (h - w) / 2, w, w);
		}
		// An already square bitmap is returned as the same object, not a copy.
		return src;
	}

	// 圆形图片
	public static Bitmap getCircleBitmap(Bitmap src) {
		Bitmap square = cutbm(src);
		if (square == null) {
			return null;
		}
		int size = square.getWidth();
		Bitmap dst = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(dst);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		// With CLAMP the square's pixels are drawn at their own coordinates, so the inscribed
		// circle shows the crop's centre, and the corners of the new ARGB_8888 bitmap stay
		// transparent.
		paint.setShader(new BitmapShader(square, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
		canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint);
		return dst;
	}

	// 上传前的头像：正方形，过大时缩小
	public static Bitmap refinedBitmap(Bitmap src) {
		Bitmap square = cutbm(src);
		if (square.getWidth() > ICON_SIZE) {
			return Bitmap.createScaledBitmap(square, ICON_SIZE, ICON_SIZE, true);
		}
		// 原图会被调用者回收，所以返回一份拷贝
		return square.copy(Bitmap.Config.ARGB_8888, false);
	}
}
