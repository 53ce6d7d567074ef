/*
 * Holds three lettered ids as fixed hex literals and three named ids read from R.raw rather than
 * from any style group.
 */
package app.resources2;

public final class StyleIds {
	public static int a = 0x7f110002;
	public static int b = 0x7f110006;
	public static int c = 0x7f110007;
	public static int mapStyle = R.raw.mapStyle;
	public static int map_style = R.raw.map_style;
	public static int overlayAnimation = R.raw.overlayAnimation;
}
