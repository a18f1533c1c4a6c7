/*
 * Static lists of smile names and emoji keys for the emotion panel, with a lookup of face
 * drawables by index; the emoji list is read once from the emoji.plist asset when the class loads.
 */
package solviza.msg.view;

import android.content.Context;
import android.graphics.drawable.Drawable;

import java.io.InputStream;
import java.util.ArrayList;

import solviza.MyApplication;
import solviza.R;

import util.misc.PlistReader;

/**
 * Smile array class.
 */
public final class SmileArray {

  private static ArrayList<String> smiles = null;
  private static ArrayList<String> emoji = null;

  static {
    Context context = MyApplication.getInstance();
    smiles = new ArrayList<String>();
    try {
      InputStream is = context.getAssets().open("emoji.plist");
      emoji = (ArrayList<String>) PlistReader.parse(is);
      is.close();
    } catch (Exception e1) {
      e1.printStackTrace();
    }
  }

  public static ArrayList<String> getEmoji() {
    return emoji;
  }

  public static Drawable getSmileDrawable(Context context, int index) {
    int size = context.getResources().getDimensionPixelSize(R.dimen.face_size);
    // Index 5 looks up drawable smile_5; a missing name gives id 0 and a null result, and a found
    // one gets face_size square bounds.
    String smileResName = String.format("smile_%d", index);
    int resId = context.getResources().getIdentifier(smileResName, "drawable", context.getPackageName());
    Drawable drawable = null;
    if (resId != 0) {
      drawable = context.getResources().getDrawable(resId);
      if (drawable != null) {
        drawable.setBounds(0, 0, size, size);
      }
    }
    return drawable;
  }

  public static ArrayList<String> getSmiles() {
    return smiles;
  }

}
