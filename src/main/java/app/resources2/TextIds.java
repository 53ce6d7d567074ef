/*
 * Holds six lettered ids as fixed hex literals and five named ids read from R.style. So the style
 * ids sit here even though the class is named for text.
 */
package app.resources2;

public final class TextIds {
	public static int a = 0x7f13000c;
	public static int b = 0x7f13000d;
	public static int c = 0x7f130335;
	public static int d = 0x7f130336;
	public static int e = 0x7f130337;
	public static int f = 0x7f130338;
	public static int activityMarkerText = R.style.activityMarkerText;
	public static int splashTheme = R.style.splashTheme;
	public static int titleMarkerText = R.style.titleMarkerText;
	public static int toastTextAppearance = R.style.toastTextAppearance;
	public static int zoneLabelText = R.style.zoneLabelText;
}
