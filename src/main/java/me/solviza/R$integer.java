package me.solviza;

/**
 * Integer resource IDs; the duration has to be read through Resources.getInteger, because the ID
 * itself is not the number of milliseconds.
 */
public final class R$integer {
	/** Default screen animation duration
	 */
	public static final int config_activity_animation_duration = 0x7f080000;
}
