package com.ralnelia.translator.l10.main.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.InputStream;

/**
 *  URI의 이미지를 최대 128픽셀로 축소한 비트맵을 만드는 클래스 
 */

public class BitmapUtil {

	/**
	 * @param context 해당 콘텍스트 
	 * @param photoUriPath 이미지 URI 문자열 
	 * @return 축소된 비트맵 
	 * @throws Exception
	 */
	public static Bitmap getBitmap(Context context, String photoUriPath) throws Exception {
		Uri photoUri = Uri.parse(photoUriPath);
		InputStream photoStream = context.getContentResolver().openInputStream(photoUri);
		BitmapFactory.Options options = new BitmapFactory.Options();
		// Decodes at half width and height, so a 1000x600 image arrives as 500x300 before scaling.
		options.inSampleSize = 2;
		Bitmap photoBitmap = BitmapFactory.decodeStream(photoStream, null, options);
		
		int h = photoBitmap.getHeight();
		int w = photoBitmap.getWidth();
		
		// The longer side is scaled to 128 and the other keeps the ratio: 500x300 becomes 128x76.
		// Square images are not resized.
		if(w>h && w>128){
			double block = (double)128.0/(double)w;
			w= 128; h = (int)((double)h*block);
		}
		else if(h>w && h>128){
			double block = (double)128.0/(double)h;
			h= 128; w = (int)((double)w*block);
		}

		Bitmap reSize = Bitmap.createScaledBitmap(photoBitmap, w, h, true);

		// The decoded bitmap is freed when a separate scaled copy was made.
		if (reSize != photoBitmap) {
			photoBitmap.recycle();
		}
		
		return reSize;
	}
}
