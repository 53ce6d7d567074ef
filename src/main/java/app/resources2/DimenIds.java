/*
 * Holds ids as public static ints: seven lettered fields take fixed hex literals, and the eight
 * named fields are read from R.font rather than from any dimension group. Each named field keeps
 * its own int, so reassigning one leaves its R.font source untouched.
 */
package app.resources2;

public final class DimenIds {
	public static int a = 0x7f090007;
	public static int b = 0x7f090008;
	public static int c = 0x7f090009;
	public static int d = 0x7f09000a;
	public static int e = 0x7f09000b;
	public static int f = 0x7f09000c;
	public static int g = 0x7f09000d;
	public static int bold = R.font.bold;
	public static int boldItalic = R.font.boldItalic;
	public static int countFont = R.font.countFont;
	public static int medium = R.font.medium;
	public static int regular = R.font.regular;
	public static int textFont = R.font.textFont;
	public static int wideFontPrimary = R.font.wideFontPrimary;
	public static int wideFontSecondary = R.font.wideFontSecondary;
}
