/*
 * Finds the drawable for an emoji string by turning its characters into a resource name, and
 * returns null when the app has no drawable with that name.
 */
package util.parser;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

public class Emoji {
	public static Drawable GetDrawable(Context context, String emoji) {
		return GetDrawable(context.getResources(), context.getPackageName(), emoji);
	}
	public static Drawable GetDrawable(Resources resources, String packageName, String emoji) {
		StringBuffer sb = new StringBuffer();
		sb.append('e');
		for (int i = 0; i < emoji.length(); ++i) {
			char c = emoji.charAt(i);
			// Each UTF-16 char becomes four lowercase hex digits, high nibble first, after a
			// leading 'e'; for example "A" (0x0041) gives "e0041".
			for (int n = 0; n < 4; ++n) {
				char v = (char) ((c >> 12) & 0xf);
				if (v > 9) {
					v -= 10;
					v += 'a';
				} else {
					v += '0';
				}
				sb.append(v);
				c <<= 4;
			}
		}
		int f = resources.getIdentifier(sb.toString(), "drawable", packageName);
		if (f == 0) {
			return null;
		} else {
			return resources.getDrawable(f);
		}
	}
}
