/*
 * Each field is a public static int set once from the matching R.color entry when the class loads,
 * so callers reach a colour through a plain field rather than the generated R class. The values
 * are resource ids, not colours: a caller still resolves one through a Context or Compose's
 * colorResource to get the actual colour.
 */
package app.resources2;

/**
 * Colour resource ids read by name, like the other tables of this package.
 */
public final class ColorIds {
    /**
     * Each field name matches its resource name exactly, so renaming a colour resource needs the
     * same rename here.
     */
    public static int buttonBackground = R.color.buttonBackground;
    public static int buttonDisabledBackground = R.color.buttonDisabledBackground;
    public static int buttonText = R.color.buttonText;
    public static int checkedIndicator = R.color.checkedIndicator;
    public static int dialogBackground = R.color.dialogBackground;
    public static int divider = R.color.divider;
    public static int iconTint = R.color.iconTint;
    public static int plusBorder = R.color.plusBorder;
    public static int selectedBackground = R.color.selectedBackground;
    public static int selectedBorder = R.color.selectedBorder;
    public static int selectedPrice = R.color.selectedPrice;
    public static int storiesTabActive = R.color.storiesTabActive;
    public static int storiesTabInactive = R.color.storiesTabInactive;
    public static int storiesTabRowBackground = R.color.storiesTabRowBackground;
    public static int subscriptionHistoryBackground = R.color.subscriptionHistoryBackground;
    public static int textDisabled = R.color.textDisabled;
    public static int unselected = R.color.unselected;
    public static int unselectedPrice = R.color.unselectedPrice;
    public static int zoneColor = R.color.zoneColor;
    public static int zoneBorderColor = R.color.zoneBorderColor;
    public static int black = R.color.black;
    public static int white = R.color.white;
    /**
     * This is the same R.color.blue that ThemeColors.Blue reads, so changing that resource changes
     * both.
     */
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
