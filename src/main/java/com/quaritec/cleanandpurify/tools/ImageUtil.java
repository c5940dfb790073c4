package com.quaritec.cleanandpurify.tools;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import java.io.ByteArrayOutputStream;

public class ImageUtil {

	/**
	 * Decodes the file at the given path as an ARGB_8888 bitmap.
	 */
	public Bitmap fileToBitmap(String file_path) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inPreferredConfig = Bitmap.Config.ARGB_8888;

		// Returns null when the file cannot be decoded.
		return BitmapFactory.decodeFile(file_path,options);
	}


	/**
	 * Scales the image so that its longest side is at most length.
	 */
	public Bitmap shrinkBitmap(Bitmap image, int length) {
		if (length<=1)
			return image;
		float originalWidth  = image.getWidth();
		float originalHeight = image.getHeight();
		if (originalWidth == 0 || originalHeight == 0) {
			return image;
		}

		//longest side
		float max = Math.max(originalWidth, originalHeight);
		if (max > length) {
			// Example: 4000x3000 with length 1000 gives scale 4 and a 1000x750 result; the int
			// casts drop fractions.
			float scale = max / length;
			originalWidth  = image.getWidth() / scale;
			originalHeight = image.getHeight() / scale;
		}
		image = Bitmap.createScaledBitmap(image, (int)originalWidth, (int)originalHeight, true);
		return image;
	}

	/**
	 * Crops a centered square whose side is 4/5 of the shorter image side.
	 */
	public Bitmap cutImg(Bitmap bitmap){
		float imgW = bitmap.getWidth();
		float imgH = bitmap.getHeight();
		// Multiply before the integer divide: 1000x600 gives 4*600/5 = 480, so x = 260 and y = 60.
		int maxValue = 4*(int)Math.min(imgW, imgH)/5;
		int x = (int)imgW/2-maxValue/2;
		int y = (int)imgH/2-maxValue/2;
		imgW = maxValue;
		imgH = maxValue;
		return Bitmap.createBitmap(bitmap,x,y,(int)imgW,(int)imgH);
	}

	//bitmap convert  string
	public static String bitmapToBase64string(Bitmap image){
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// PNG ignores the quality value; Base64.DEFAULT adds line breaks.
		image.compress(Bitmap.CompressFormat.PNG, 100, baos);
		byte[] bytes = baos.toByteArray();
		return Base64.encodeToString(bytes,  Base64.DEFAULT);
	}
}
