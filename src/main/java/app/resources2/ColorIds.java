package app.resources2;

/**
 * Colour resource ids read by name, like the other tables of this package.
 */
public final class ColorIds {
    public static int zoneColor = R.color.zoneColor;
    public static int zoneBorderColor = R.color.zoneBorderColor;
    public static int black = R.color.black;
    public static int white = R.color.white;
    public static int blue = R.color.blue;
    public static int blueBg = R.color.blueBg;
    public static int green = R.color.green;
    public static int greenBg = R.color.greenBg;
    public static int orange = R.color.orange;
    public static int orangeBg = R.color.orangeBg;
    public static int mtsBg = R.color.mtsBg;
    public static int primaryLighten10 = R.color.primaryLighten10;
    public static int primaryDefault = R.color.primaryDefault;
}
