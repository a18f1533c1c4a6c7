/*
 * Drawing screen around a DoodleView. The image buttons clear the canvas, undo, drop the
 * background or toggle the colour picker, and the radio buttons set the pen colour, black by
 * default. The save helpers write a Bitmap as JPEG or PNG and return the written file's absolute
 * path, or an empty string on failure. The send action is handled by the navigation bar listener.
 */
package solviza.msg.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import java.io.File;
import java.io.FileOutputStream;

import solviza.R;
import solviza.msg.view.DoodleView;
import solviza.view.NavigationBar;

public class DoodleActivity extends Activity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener{
	public static final String EXTRA_PAINT_FILE_NAME = "bmp";
	protected NavigationBar mNavigationBar;
	DoodleView paintView;

	/**
	 * Uses /paint/cache under external storage when that is mounted; otherwise it uses the app's
	 * internal cache folder.
	 */
	final String getPaintCachePath() {
        String path = "";
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/paint/cache";
        } else {
            path = getCacheDir().getAbsolutePath();
        }
        return path;
    }
	
	/**
	 * If the parent folder exists, returns true when the file is absent and otherwise the result
	 * of deleting it. If the parent is missing, returns whether mkdirs() created it. A path with
	 * no parent counts as ready.
	 */
	public static boolean ensureEmptyFile(File file) {
        File parent = file.getParentFile();
        if (parent != null && parent.exists()) {
            if (!file.exists()) {
                return true;
            }
            boolean b = file.delete();
            return b;
        }
        return parent == null || parent.mkdirs();
    }
	
	public String saveBitmapToFile(Bitmap bmp, String filePath, Bitmap.CompressFormat format, int quality) {
        if (bmp == null) {
            return "";
        }
        File file = new File(filePath);
        // The result of ensureEmptyFile is not checked; success is reported only through the path
        // returned by the writer below.
        ensureEmptyFile(file);
        return saveBitmapToFileWithAbsolutePath(bmp, filePath, format, quality);
    }

    /**
     * Any existing file is deleted first, and a failed delete is only logged.
     */
    public String saveBitmapToFileWithAbsolutePath(Bitmap bmp, String filePath, Bitmap.CompressFormat format, int quality) {
        if (bmp == null) {
            return "";
        }
        File file = new File(filePath);
        if (file.exists()) {
            try {
                file.delete();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        FileOutputStream os = null;
        try {
            os = new FileOutputStream(file);
            if (os != null) {
                // Only JPEG uses the quality argument. Every other format is written as PNG at
                // 100, a value the lossless PNG encoder ignores.
                if (format == Bitmap.CompressFormat.JPEG) {
                    bmp.compress(Bitmap.CompressFormat.JPEG, quality, os);
                } else {
                    bmp.compress(Bitmap.CompressFormat.PNG, 100, os);
                }
                // Flushes the buffered bytes before the finally block closes the stream.
                os.flush();
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (os != null) {
                try {
                    os.close();
                } catch (Exception e) {
                	
                }
            }
        }
        // Success means the file exists with a nonzero length. A compress that wrote nothing
        // therefore returns an empty string even when no exception was thrown.
        if (file != null && file.exists() && file.length() != 0) {
            return file.getAbsolutePath();
        } else {
            return "";
        }

    }
	
	protected void initNaviBar(View naviBar) {
		mNavigationBar = new NavigationBar(this, naviBar);
		mNavigationBar.setLeftButtonResource(R.drawable.back);
		mNavigationBar.setRigntButtonString(R.string.send);
		// The right button is labelled with the send string, and the title is a fixed literal.
		mNavigationBar.setCenterString("涂鸦板");
		mNavigationBar.setNavigationBarClickListener(new DoodleNavigationListener(this));
	}
	
	@Override
	public void onCheckedChanged(CompoundButton v, boolean isChecked) {
		// Only a button becoming checked sets the colour; unchecked events are ignored.
		if (isChecked) {
			switch (v.getId()) {
			case R.id.radio_white:
				paintView.setColor(Color.WHITE);
				break;
			case R.id.radio_black:
				paintView.setColor(Color.BLACK);
				break;
			case R.id.radio_red:
				paintView.setColor(Color.RED);
				break;
			case R.id.radio_yellow:
				paintView.setColor(Color.YELLOW);
				break;
			case R.id.radio_blue:
				paintView.setColor(Color.BLUE);
				break;
			default:
				break;
			}
		}
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.paint_clear:
			paintView.clear();
			break;
		case R.id.paint_pencolor:
			RadioGroup colorGroup = (RadioGroup) findViewById(R.id.color_group);
			// Any visibility other than GONE, including INVISIBLE, becomes GONE, and GONE becomes
			// VISIBLE.
			colorGroup.setVisibility(colorGroup.getVisibility() == View.GONE ? View.VISIBLE : View.GONE);
			break;
		case R.id.paint_back:
			// The Bitmap cast makes the null call pick DoodleView's Bitmap overload rather than
			// View.setBackground(Drawable).
			paintView.setBackground((Bitmap) null);
			break;
		case R.id.paint_undo:
			paintView.undo();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_paint);
		View naviBar = (View)findViewById(R.id.navi_bar);
		// If the layout has no navigation bar, mNavigationBar stays null.
		if (naviBar != null) {
			initNaviBar(naviBar);
		}
		paintView = (DoodleView) findViewById(R.id.paint_view);
		
		ImageView ivClear = (ImageView) findViewById(R.id.paint_clear);
		ImageView ivPenColor = (ImageView) findViewById(R.id.paint_pencolor);
		ImageView ivBack = (ImageView) findViewById(R.id.paint_back);
		ImageView ivUndo = (ImageView) findViewById(R.id.paint_undo);
		
		ivClear.setOnClickListener(this);
		ivPenColor.setOnClickListener(this);
		ivBack.setOnClickListener(this);
		ivUndo.setOnClickListener(this);
		
		RadioButton rb0 = (RadioButton) findViewById(R.id.radio_white);
		rb0.setOnCheckedChangeListener(this);
		
		RadioButton rb1 = (RadioButton) findViewById(R.id.radio_black);
		rb1.setOnCheckedChangeListener(this);
		// Black is checked after its listener is attached, so onCheckedChanged sets the starting
		// pen colour.
		rb1.setChecked(true);
		
		RadioButton rb2 = (RadioButton) findViewById(R.id.radio_red);
		rb2.setOnCheckedChangeListener(this);
		
		RadioButton rb3 = (RadioButton) findViewById(R.id.radio_yellow);
		rb3.setOnCheckedChangeListener(this);
		
		RadioButton rb4 = (RadioButton) findViewById(R.id.radio_blue);
		rb4.setOnCheckedChangeListener(this);
	}

}
