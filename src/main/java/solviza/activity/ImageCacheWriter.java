/*
 * After a successful upload, this fills the on-disk image cache so that the new image's sized URLs
 * are found locally. For each width listed for image type 1, it stores a JPEG (quality 75) of the
 * cropped bitmap under the cache key of that sized URL, then clears the listener's extras.
 */
package solviza.activity;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

import solviza.MyApplication;

import util.misc.DiscreteManagerUtils;
import util.misc.ImageDownloadManager;

class ImageCacheWriter implements Runnable {
	final ImageUploadListener owner;
	final String imageUrl;
	ImageCacheWriter(ImageUploadListener l,String fn){
		owner=l;
		imageUrl=fn;
	}
	@Override
	public void run() {
		try{
			int[] widths = DiscreteManagerUtils
					.GetWidthForImageType(1);
			int originWidth=owner.activity.croppedBitmap.getWidth();
			int originHeight= owner.activity.croppedBitmap.getHeight();
			// Widths below the original get a downscaled copy; the first width at or above it gets
			// the full-size bitmap and ends the loop, so no later widths are written.
			for(int i=0;i<widths.length;i++){
				String key=ImageDownloadManager.GetKeyForURL(DiscreteManagerUtils.generateImageUrl(imageUrl, widths[i]));
				if(widths[i]<originWidth){
					int targetWidth = widths[i];
					// Height keeps the aspect ratio: for a 640x480 bitmap and width 200,
					// 200*480/640 = 150; the float math avoids integer truncation before the cast.
					int targetHeight=(int)((float)targetWidth*originHeight/originWidth);
					Bitmap tmp=Bitmap.createScaledBitmap(owner.activity.croppedBitmap, targetWidth, targetHeight, false);
					//图片保存在本地
					ByteArrayOutputStream bos = new ByteArrayOutputStream();
					tmp.compress(Bitmap.CompressFormat.JPEG,75,bos);
					byte[] value=bos.toByteArray();
					bos.close();
					MyApplication.mFileManager.GetImageFileUtil().WriteToFile(key, value);
					// Only the scaled copy is recycled; the cropped bitmap is still needed for
					// later widths and by the activity.
					tmp.recycle();
				}else{
					ByteArrayOutputStream bos = new ByteArrayOutputStream();
					owner.activity.croppedBitmap.compress(Bitmap.CompressFormat.JPEG,75,bos);
					byte[] value=bos.toByteArray();
					bos.close();
					MyApplication.mFileManager.GetImageFileUtil().WriteToFile(key, value);
					break;
				}
			}
		}catch(Exception ex){
			ex.printStackTrace();
		}
		// Runs even when writing fails, since the catch only logs.
		owner.extras.clear();
		
	}

}
