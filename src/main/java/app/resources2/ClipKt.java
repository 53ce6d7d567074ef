package app.resources2;

/**
 * Drawable ids of the map layer settings: the layer pictures and the blocked mark.
 */
public final class ClipKt {
    public static int powerbankImage = R.drawable.layers_powerbank_image;
    public static int transportImage = R.drawable.layers_transport_image;
    public static int blockedIcon = R.drawable.layers_blocked_icon;
}
