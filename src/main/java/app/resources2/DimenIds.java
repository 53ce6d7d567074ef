package app.resources2;

/**
 * All seven values are consecutive, from 0x7f090007 to 0x7f09000d, in declaration order.
 */
public final class DimenIds {
	public static int a = 0x7f090007;
	public static int b = 0x7f090008;
	public static int c = 0x7f090009;
	public static int d = 0x7f09000a;
	public static int e = 0x7f09000b;
	public static int f = 0x7f09000c;
	public static int g = 0x7f09000d;
}
