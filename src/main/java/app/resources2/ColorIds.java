package app.resources2;

/**
 * Colour resource ids read by name, like the other tables of this package.
 */
public final class ColorIds {
    public static int zoneColor = R.color.zoneColor;
    public static int zoneBorderColor = R.color.zoneBorderColor;
}
