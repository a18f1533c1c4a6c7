/*
 * Holds thirty-three int color identifiers as compile-time constants, covering each value from
 * 0x7f070000 to 0x7f070020 exactly once. Each field holds an identifier, not a color value. The
 * fields are listed alphabetically but their values are not in order, so the highest id in use
 * belongs to input_emotion_tab_color rather than to the last line.
 */
package me.solviza;

public final class R$color {
	public static final int black = 0x7f070003;
	public static final int blue = 0x7f070002;
	public static final int dialog_background = 0x7f07001b;
	public static final int first_guide_color = 0x7f07000e;
	public static final int framed_underline = 0x7f07000b;
	public static final int gray33 = 0x7f070005;
	public static final int gray55 = 0x7f070006;
	public static final int gray66 = 0x7f070007;
			/**
			 * gray88 holds 0x7f070009 and gray99 holds 0x7f070008, so the ids do not rise with the
			 * number in a name.
			 */
			public static final int gray88 = 0x7f070009;
			public static final int gray99 = 0x7f070008;
			public static final int gray_1 = 0x7f070011;
			public static final int gray_2 = 0x7f070012;
			public static final int gray_3 = 0x7f070013;
			public static final int gray_4 = 0x7f070014;
			public static final int gray_5 = 0x7f070015;
			public static final int gray_6 = 0x7f070016;
			public static final int graycc = 0x7f07000a;
	public static final int green = 0x7f070004;
		public static final int green_money = 0x7f07000c;
			public static final int green_money_2 = 0x7f07000d;
			public static final int input_emotion_tab_color = 0x7f070020;
			public static final int loading_image_progress = 0x7f07001d;
			public static final int navi_sec_bg = 0x7f070018;
			public static final int orange_code = 0x7f070010;
			public static final int orange_rank = 0x7f07000f;
			public static final int person_text_color = 0x7f07001c;
			public static final int prisoner_bg = 0x7f07001e;
			public static final int prisoner_bg_indicator = 0x7f07001f;
			public static final int pull_refresh_header_background = 0x7f070019;
			public static final int pull_refresh_header_textcolor = 0x7f07001a;
	public static final int red = 0x7f070001;
	public static final int red_1 = 0x7f070017;
	public static final int white = 0x7f070000;
}
