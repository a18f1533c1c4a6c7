package util.network;

import android.graphics.Bitmap;

/**
 * A post-body value sent as a JPEG file part under its own file name.
 */
public class PostBodyEntity
{
	public Bitmap mBitmap;
	public String mFileName;
}
