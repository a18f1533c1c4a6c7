/*
 * Holds two int identifiers, 0x7f050000 and 0x7f050001, as compile-time constants.
 */
package me.solviza;

public final class R$raw {
	public static final int pinyin = 0x7f050000;
	public static final int tone_cuver_sample = 0x7f050001;
}
