/*
 * Holds one int identifier, 0x7f0c0000, as a compile-time constant.
 */
package me.solviza;

public final class R$array {
	/** 拍照或从本地选择图片时的选项
	 */
	public static final int str_pick_image_options = 0x7f0c0000;
}
