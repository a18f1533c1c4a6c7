/*
 * Converts between plain text, JSON record arrays and styled Android text. UpdateJson reads an
 * array of records, each with a category under "C" and a payload under "D", and hands each one to
 * an append method that writes to one shared SpannableStringBuilder. Click and style begin records
 * save the builder's current length on a stack, and the matching end record turns the text
 * appended since then into a span, so begin and end records must surround the text they affect.
 * The static parse methods go the other way: they scan plain text for bracketed smiley names and
 * emoji sequences from SmileArray, and either cover them with image spans or split them into
 * records. getText flattens records back into plain text.
 */
package util.parser;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.text.style.URLSpan;
import android.widget.EditText;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Vector;

import solviza.MyApplication;
import solviza.msg.view.SmileArray;

import util.misc.JsonUtils;
import util.misc.utils;

public class HyperTextUtils {
	/**
	 * Category codes read from key "C"; UpdateJson and getText switch on them and skip codes they
	 * do not handle, including a missing key read as -1.
	 */
	public static final int			HYPER_TEXT_CLICK_BEGIN		= 1;
	public static final int			HYPER_TEXT_CLICK_END		= 2;
	public static final int			HYPER_TEXT_STYLE_BEGIN		= 3;
	public static final int			HYPER_TEXT_STYLE_END		= 4;
	public static final int			HYPER_TEXT_STRING			= 5;
	public static final int			HYPER_TEXT_ICON				= 6;
	public static final int			HYPER_TEXT_EMOTION			= 7;
	public static final int			HYPER_TEXT_EMOJI			= 8;
	/**
	 * Record keys: "C" holds the category, "D" the payload, and "P" the data a click-begin record
	 * carries.
	 */
	public static final String		HYPER_TEXT_CATEGORY			= "C";
	public static final String		HYPER_TEXT_DATA				= "D";
	public static final String		HYPER_TEXT_PREDICT			= "P";
	/**
	 * Every append method writes at the end of this builder, which is why click and style records
	 * take builder.length() as their start.
	 */
	private SpannableStringBuilder	builder;
	/**
	 * Open click regions in nesting order; ClickEnd turns only the outermost one into a span.
	 */
	private Vector<ClickRecord>		clickStack					= new Vector<ClickRecord>();
	Vector<StyleRecord>				styleStack					= new Vector<StyleRecord>();
	/**
	 * Pixel height used for emoji bounds and icon height, taken from the view's text size by the
	 * static helpers.
	 */
	private int						textSize;
	/**
	 * Static, but reassigned from the application instance by every constructor before Emoji and
	 * Icon read it.
	 */
	private static Resources		resources					= null;
	private static String			packageName					=null;
	
	public HyperTextUtils(int textSize) {
		this.textSize = textSize;
		builder = new SpannableStringBuilder();
		resources = MyApplication.mInstance.getResources();
		packageName = MyApplication.mInstance.getPackageName();
	}

	/**
	 * A null json clears the view's text; a null view does nothing.
	 */
	public static void SetTextViewJson(TextView view, Object json) {
		if (view != null && json != null) {
			int size = (int) view.getTextSize();
			HyperTextUtils m = new HyperTextUtils(size);
			m.UpdateJson(json);
			view.setText(m.GetBuilder());
		} else if (view != null) {
			view.setText(null);
		}
	}
	
	public static void SetTextViewString(TextView view, String text) {
		if(view != null) {
			int size = (int) view.getTextSize();
			// An EditText gets bottom alignment and other views get baseline alignment; parse
			// passes this value to every ImageSpan it creates.
			int type = view instanceof EditText ? android.text.style.DynamicDrawableSpan.ALIGN_BOTTOM : android.text.style.DynamicDrawableSpan.ALIGN_BASELINE;
			view.setText(parse(text, view.getContext(), size, type));
		}
	}
	
	/**
	 * Same as SetTextViewJson without a view: returns the built text, or null when json is null.
	 */
	public static CharSequence generalText(int size,Object json){
		if(json != null){
			HyperTextUtils m = new HyperTextUtils(size);
			m.UpdateJson(json);
			return m.GetBuilder();
		}
		return null;
	}
	
	/**
	 * Strings and emoji payloads are copied as they are, and emotion payloads are wrapped in
	 * brackets, so {C:7, D:"smile"} yields "[smile]". Icon, click and style records add nothing,
	 * and a missing payload adds "".
	 */
	public static String getText(Object json) {
		StringBuffer sb = new StringBuffer();
		int n = JsonUtils.length(json);
		for (int i = 0; i < n; ++i) {
			Object m = JsonUtils.getObject(json, i);
			switch (JsonUtils.getInteger(m, HYPER_TEXT_CATEGORY, -1)) {
			case HYPER_TEXT_STRING:
				sb.append(JsonUtils.getString(m, HYPER_TEXT_DATA, ""));
				break;
			case HYPER_TEXT_EMOTION:
				sb.append('[');
				sb.append(JsonUtils.getString(m, HYPER_TEXT_DATA, ""));
				sb.append(']');
				break;
			case HYPER_TEXT_EMOJI:
				sb.append(JsonUtils.getString(m, HYPER_TEXT_DATA, ""));
				break;
			}
		}
		return sb.toString();
	}

	/**
	 * Scans the text once. At '[' it tries each smiley name followed by ']'; anywhere else it
	 * tries each emoji whose first char matches. The first name in list order that matches is
	 * used. If the drawable lookup returns null, the loop breaks with no result and the scan
	 * advances by one char. For "a[x]b" with smiley "x", the span covers indices 1 to 4 (end
	 * exclusive) and the scan resumes at 4.
	 */
	public static SpannableString parse(String souce, Context context, int textSize, int type) {
		SpannableString spannableString = new SpannableString(souce);
		ArrayList<String> names = SmileArray.getSmiles();
		ArrayList<String> emojiNames = SmileArray.getEmoji();
		int count = names.size();
		int emojiCount = emojiNames.size();
		int length = spannableString.length();

		int start = 0;
		while (start < length) {
			// endAndResult: 0 means nothing matched, 1 a smiley, 2 an emoji; cur is the index
			// where the next step of the scan starts.
			int cur = 0;
			int endAndResult = 0;
			String name;
			char firstChar = souce.charAt(start);
			// The start < length - 1 check keeps a '[' in the last position out of the smiley
			// branch.
			if (firstChar == '[' && start < length - 1) {
				cur = start + 1;
				for (int i = 0; i < count; ++i) {
					name = names.get(i);
					// The length check ensures the index of the closing ']' exists before charAt
					// reads it.
					if (souce.startsWith(name, cur) && length > cur + name.length() && souce.charAt(cur + name.length()) == ']') {
						Drawable d = SmileArray.getSmileDrawable(context, i);
						if (d == null) {
							break;
						}
						// Images are squares with sides of textSize, so they fit the line height.
						d.setBounds(0, 0, textSize, textSize);
						spannableString.setSpan(new ImageSpan(d, type), cur - 1, cur + name.length() + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
						endAndResult = 1;
						cur = cur + name.length() + 1;
						break;
					}
				}
				if (endAndResult == 0) {
					// an unmatched '[' also skips the character after it
					start = cur;
				}
			} else {
				for (int i = 0; i < emojiCount; ++i) {
					name = emojiNames.get(i);
					if (name.charAt(0) == firstChar && souce.startsWith(name, start)) {
						Drawable d = Emoji.GetDrawable(context, name);
						if (d == null) {
							break;
						}
						d.setBounds(0, 0, textSize, textSize);
						spannableString.setSpan(new ImageSpan(d, type), start, start + name.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
						endAndResult = 2;
						cur = start + name.length();
						break;
					}
				}
			}
			if (endAndResult == 0) {
				cur = start + 1;
			}
			start = cur;
		}
		return spannableString;
	}
	
	/**
	 * Uses the same scan as the span version but builds a JSON array. flag marks the end of the
	 * last record written, so the text between matches becomes a string record. For "hi[x]" with
	 * smiley "x", the match at 2 gives cur 5. The method writes {C:5, D:"hi"} and then {C:7,
	 * D:"x"}, and sets flag to 5, which equals the length, so no trailing record is added.
	 */
	public static Object parse(String souce) {
		Object json = JsonUtils.New(true);
		ArrayList<String> names = SmileArray.getSmiles();
		ArrayList<String> emojiNames = SmileArray.getEmoji();
		int count = names.size();
		int emojiCount = emojiNames.size();
		int length = souce.length();

		int start = 0;
		int flag = 0;
		while (start < length) {
			int cur = 0;
			int endAndType = 0;
			String name;
			char firstChar = souce.charAt(start);
			if (firstChar == '[' && start < length - 1) {
				int nameStart = start + 1;
				// the last matching name wins
				for (int i = 0; i < count; ++i) {
					name = names.get(i);
					if (souce.startsWith(name, nameStart) && length > nameStart + name.length() && souce.charAt(nameStart + name.length()) == ']') {
						endAndType = 1;
						cur = nameStart + name.length() + 1;
					}
				}
				if (endAndType == 0) {
					// an unmatched '[' also skips the character after it
					start = nameStart;
				}
			} else {
				for (int i = 0; i < emojiCount; ++i) {
					name = emojiNames.get(i);
					if (name.charAt(0) == firstChar && souce.startsWith(name, start)) {
						endAndType = 2;
						cur = start + name.length();
						break;
					}
				}
			}
			if (endAndType != 0) {
				// Pending plain text is written only when it is non-empty, so adjacent matches
				// produce no empty string records.
				if (flag != start) {
					Object m = JsonUtils.New(false);
					JsonUtils.setInteger(m, HYPER_TEXT_CATEGORY, HYPER_TEXT_STRING);
					JsonUtils.setString(m, HYPER_TEXT_DATA, souce.substring(flag, start));
					JsonUtils.add(m, json);
				}
				Object m;
				if (endAndType == 1) {
					m = JsonUtils.New(false);
					JsonUtils.setInteger(m, HYPER_TEXT_CATEGORY, HYPER_TEXT_EMOTION);
					// The cut from start + 1 to cur - 1 drops both brackets, keeping only the
					// name.
					JsonUtils.setString(m, HYPER_TEXT_DATA, souce.substring(start + 1, cur - 1));
					JsonUtils.add(m, json);
				} else {
					m = JsonUtils.New(false);
					JsonUtils.setInteger(m, HYPER_TEXT_CATEGORY, HYPER_TEXT_EMOJI);
					JsonUtils.setString(m, HYPER_TEXT_DATA, souce.substring(start, cur));
					JsonUtils.add(m, json);
				}
				flag = cur;
			} else {
				cur = start + 1;
			}
			start = cur;
		}
		// Writes any text after the last match as a final string record.
		if (flag < length) {
			Object m = JsonUtils.New(false);
			JsonUtils.setInteger(m, HYPER_TEXT_CATEGORY, HYPER_TEXT_STRING);
			JsonUtils.setString(m, HYPER_TEXT_DATA, souce.substring(flag, length));
			JsonUtils.add(m, json);
		}
		return json;
	}
	
	
	/**
	 * Finds the fixed marker string again and again, resuming each search after the previous one,
	 * and covers each match found with an ImageSpan of resId. The characters of the text are left
	 * as they are.
	 */
	public static Spannable transTextForSolviza(Context context,String source, int resId) {
		SpannableString spannableString = new SpannableString(source);
		int spanPosition = source.indexOf("{麦圈}");
		int step = "{麦圈}".length();
		int length = source.length();
		while (spanPosition > 0) {
			spannableString.setSpan(new ImageSpan(context, resId), spanPosition, spanPosition + step, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			spanPosition += step;
			spanPosition = source.indexOf("{麦圈}", spanPosition);
		}
		return spannableString;
	}
	
	
	/**
	 * Must be paired with a later ClickEnd, with the linked text appended between the two calls.
	 */
	public void ClickBegin(int type, Object data) {
		ClickRecord r;
		r = new ClickRecord(this);
		r.type = type;
		r.data = data;
		r.start = builder.length();
		clickStack.addElement(r);
	}

	/**
	 * Pops the innermost record, and does nothing when the stack is empty. A span is made only
	 * when the popped record is the sole open one: type 64 gives a PersonSpan whose id is parsed
	 * from the data, type 1 a URLSpan, and type 2 a LinkSnsSpan. Any other type adds no span.
	 */
	public void ClickEnd() {
		if (clickStack.size() > 0) {
			if (clickStack.size() == 1) {
				ClickRecord r = clickStack.lastElement();
				int len = builder.length();
				// An empty region, such as a begin followed directly by an end, adds no span.
				if (r.start < len) {
					if (r.type == 64) {
						PersonSpan personSpan = new PersonSpan(this);
						personSpan.personId = utils.parseLong(r.data);
						builder.setSpan(personSpan, r.start, len, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					} else if (r.type == 1) {
						builder.setSpan(new URLSpan(r.data.toString()), r.start, len, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					} else if(r.type == 2){
						LinkSnsSpan mSpan = new LinkSnsSpan(this);
						mSpan.setBindUrl(String.valueOf(r.data));
						builder.setSpan(mSpan, r.start, len, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					}
				}
			}
			clickStack.remove(clickStack.size() - 1);
		}
	}

	/**
	 * Appends the emoji's own characters and covers them with the image. When no drawable is
	 * found, nothing is appended and the emoji does not show in the output.
	 */
	public void Emoji(String e) {
		if (e != null) {
			Drawable d = Emoji.GetDrawable(resources, packageName, e);
			if (d != null) {
				d.setBounds(0, 0, textSize, textSize);
				ImageSpan span = new ImageSpan(d, android.text.style.DynamicDrawableSpan.ALIGN_BOTTOM);
				int pos = builder.length();
				builder.append(e);
				builder.setSpan(span, pos, pos + e.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}
	}

	public void Emotion(String e) {

	}

	public SpannableStringBuilder GetBuilder() {
		return builder;
	}
	
	public void Icon(String f) {
		if (f != null) {
			int i = f.indexOf('.');
			f = f.substring(0, i).replace("@2x", "");
			int id = resources.getIdentifier(f, "drawable", packageName);
			if (id > 0) {
				Bitmap image = BitmapFactory.decodeResource(resources, id);
				if (image != null) {
					Drawable d = new BitmapDrawable(image);
					// Keeps the aspect ratio at height textSize: a 40x20 image with textSize 30
					// gets bounds 61 wide (40*30/20+1) and 31 high.
					d.setBounds(0, 0, image.getWidth() * textSize / image.getHeight() + 1, textSize + 1);
					ImageSpan span = new ImageSpan(d, android.text.style.DynamicDrawableSpan.ALIGN_BOTTOM);
					int pos = builder.length();
					// The icon takes the place of one appended char, so it fills one position in
					// the text.
					builder.append("M");
					builder.setSpan(span, pos, pos + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
			}
		}
	}

	public void Text(String t) {
		if (t != null) {
			builder.append(t);
		}
	}

	/**
	 * Handles records in array order. A style begin with no payload is type 1. A click begin with
	 * no payload is type 0, which ClickEnd never turns into a span.
	 */
	public void UpdateJson(Object json) {
		int n = JsonUtils.length(json);
		for (int i = 0; i < n; ++i) {
			Object m = JsonUtils.getObject(json, i);
			switch (JsonUtils.getInteger(m, HYPER_TEXT_CATEGORY, -1)) {
			case HYPER_TEXT_STRING:
				Text(JsonUtils.getString(m, HYPER_TEXT_DATA, null));
				break;
			case HYPER_TEXT_EMOTION:
				Emotion(JsonUtils.getString(m, HYPER_TEXT_DATA, null));
				break;
			case HYPER_TEXT_EMOJI:
				Emoji(JsonUtils.getString(m, HYPER_TEXT_DATA, null));
				break;
			case HYPER_TEXT_ICON:
				Icon(JsonUtils.getString(m, HYPER_TEXT_DATA, null));
				break;
			case HYPER_TEXT_CLICK_BEGIN:
				// link
				ClickBegin(JsonUtils.getInteger(m, HYPER_TEXT_DATA, 0), JsonUtils.getObject(m, HYPER_TEXT_PREDICT));
				break;
			case HYPER_TEXT_CLICK_END:
				// link
				ClickEnd();
				break;
			case HYPER_TEXT_STYLE_BEGIN:
				// style
				pushStyle(JsonUtils.getInteger(m, HYPER_TEXT_DATA, 1));
				break;
			case HYPER_TEXT_STYLE_END:
				// style
				popStyle();
				break;
			}
		}
	}
	
	/**
	 * Works like ClickEnd: only the outermost non-empty region gets a span. Types 1 and 2 each
	 * pick a foreground colour from a fixed resource id, and other types get no span.
	 */
	void popStyle() {
		if (styleStack.size() > 0) {
			if (styleStack.size() == 1) {
				StyleRecord r = styleStack.lastElement();
				int len = builder.length();
				if (r.start < len) {
					if(r.type == 1){
						ForegroundColorSpan cSpan = new ForegroundColorSpan(MyApplication.mInstance.getResources().getColor(2131165192));
						builder.setSpan(cSpan, r.start, len, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					} else if(r.type == 2){
						ForegroundColorSpan cSpan = new ForegroundColorSpan(MyApplication.mInstance.getResources().getColor(2131165189));
						builder.setSpan(cSpan, r.start, len, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					}
				}
			}
			styleStack.remove(styleStack.size() - 1);
		}
	}
	
	/**
	 * Must be followed by popStyle after the styled text is appended.
	 */
	void pushStyle(int type) {
		StyleRecord styleRecord = new StyleRecord(this);
		styleRecord.start = builder.length();
		styleRecord.type = type;
		styleStack.addElement(styleRecord);
	}
}
