/*
 * Holds resource ids as public static ints: eight lettered fields take fixed hex literals, and the
 * two named fields take their values from R.anim.
 */
package app.resources2;

public final class AttrIds {
	public static int a = 0x7f010022;
	public static int b = 0x7f010023;
	public static int c = 0x7f010024;
	public static int d = 0x7f010025;
	public static int e = 0x7f010038;
	public static int f = 0x7f01003a;
	public static int g = 0x7f01003b;
	public static int h = 0x7f01003c;
	public static int enterAnimation = R.anim.enterAnimation;
	public static int toastAnimation = R.anim.toastAnimation;
}
