/*
 * Holds one int menu identifier, 0x7f0d0000, as a compile-time constant.
 */
package me.solviza;

public final class R$menu {
	public static final int activity_main = 0x7f0d0000;
}
