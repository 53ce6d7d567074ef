/*
 * Lists the color sample groups, each with a display label; ColorTokensView picks which token list
 * to draw by comparing these labels with the selected group string.
 */
package app.design.colors

public enum class ColorTokenGroup(
    public val label: String,
) {
    BACKGROUND("Background"),
    BUTTONS("Buttons"),
    COMMERCE("Commerce"),
    PROGRESS_BAR("Progress bar"),
    TOASTS("Toasts"),
    TEXT("Text"),
    ICONS("Icons"),
    DIVIDER("Divider"),
    ACCENTS("Accents"),
    DRAGGER("Dragger"),
    PINS("Pins"),
    ZONES("Zones"),
    BATTERY("Battery"),
    TARIFF("Tariff"),
    GRADIENTS("Gradients")
}
