/*
 * Holds two public static int ids given as fixed hex literals.
 */
package app.resources2;

public final class LayoutIds {
	public static int a = 0x7f030001;
	public static int b = 0x7f030003;
}
