/*
 * Holds sixteen int resource identifiers as compile-time constants. Java inlines these into any
 * class that reads them, so a caller compiled against one value keeps that value until it is
 * recompiled. The values run from 0x7f040000 to 0x7f04000f, one apart, in the same alphabetical
 * order as the names.
 */
package me.solviza;

public final class R$anim {
	public static final int in_bottom_to_top = 0x7f040000;
	public static final int in_bottom_to_top_2 = 0x7f040001;
	public static final int in_fade = 0x7f040002;
	public static final int in_left_to_right = 0x7f040003;
	public static final int in_right_to_left = 0x7f040004;
	public static final int large_image_title_fadein = 0x7f040005;
	public static final int large_image_title_fadeout = 0x7f040006;
	public static final int out_bottom_to_top = 0x7f040007;
	public static final int out_fade = 0x7f040008;
	public static final int out_left_to_right = 0x7f040009;
	public static final int out_right_to_left = 0x7f04000a;
	public static final int out_top_to_bottom = 0x7f04000b;
	public static final int out_top_to_bottom_2 = 0x7f04000c;
	public static final int sns_trans_in = 0x7f04000d;
	public static final int sns_trans_out = 0x7f04000e;
	public static final int top_to_bottom = 0x7f04000f;
}
