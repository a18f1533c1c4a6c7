/*
 * Builds and sends a share of the current commodity through WXUtils once the user picks a menu
 * item. It reads the name, share links, texts and commodity id from the detail activity. It
 * chooses the link, title, description and session mode by the picked index. The picture is the
 * bitmap already shown in the first header slide.
 */
package solviza.activity.commodity;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import solviza.activity.commodity.R;
import solviza.view.SlideImageView;

import util.share.WXUtils;
import util.misc.JsonUtils;
import util.parser.HyperTextUtils;

class WxShareDialogListener implements DialogInterface.OnClickListener {
    final ShareAnimationListener parent;

    WxShareDialogListener(ShareAnimationListener listener) {
	parent = listener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
	dialog.dismiss();
	String commodityName = HyperTextUtils.getText(JsonUtils.getObject(parent.activity.commodity.getData(), "name"));
	Object shareCom = JsonUtils.getObject(parent.activity.commodity.getData(), "leige_share_url");
	Object images = JsonUtils.getObject(parent.activity.commodity.getData(), "images");
	Object firstImage = JsonUtils.getObject(images, 0);
	String url = JsonUtils.getString(firstImage, "url", "");
	// -1 when the intent has no commodity_id.
	long cid = parent.activity.getIntent().getLongExtra("commodity_id", -1);

	String desc;
	String weberlink;
	String title;
	boolean session;

	// Index 1 sends with session false and the pyq fields; every other index uses the wx fields
	// with session true.
	if (which == 1) {
	    desc = JsonUtils.getString(parent.activity.commodity.getData(), "article_pyq", "");
	    title = JsonUtils.getString(parent.activity.commodity.getData(), "pyq_title", "");
	    // Names of 10 or more characters are cut to their first 9 plus dots: a 12-character name
	    // keeps 9 characters, and a 9-character name stays whole.
	    if (commodityName.length() >= 10) {
		commodityName = commodityName.substring(0, 9) + "...";
	    }
	    commodityName = "朋友的\"" + commodityName + "\"在免费换物，需要的看下。";
	    weberlink = JsonUtils.getString(shareCom, "leige_pyq", "");
	    session = false;
	} else {
	    desc = JsonUtils.getString(parent.activity.commodity.getData(), "article_wx", "");
	    weberlink = JsonUtils.getString(shareCom, "leige_wx", "");
	    title = JsonUtils.getString(parent.activity.commodity.getData(), "wx_title", "");
	    session = true;
	}

	// The picture comes from the first child of the header slide view, so that slide's image view
	// must already hold a bitmap drawable when the menu is used.
	ImageView imageView = (ImageView) ((SlideImageView) parent.activity.headerView
		.findViewById(R.id.header_view)).getChildAt(0)
		.findViewById(R.id.view_slide_image_view);

	BitmapDrawable pic = (BitmapDrawable) imageView.getDrawable();
	Bitmap image = pic.getBitmap();
	// An empty title falls back to the commodity name, which only the index-1 path has rewritten
	// into a sentence.
	WXUtils.sendToWXWithCommodity(session, title.equals("") ? commodityName : title, weberlink, desc, image, cid);
    }
}
