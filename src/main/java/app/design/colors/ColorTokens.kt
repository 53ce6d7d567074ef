/*
 * Builds fixed, ordered lists of design-system color tokens, one list per component (background,
 * button, commerce, progress bar, toast, text, icon, divider, accent, dragger, pin, zones,
 * battery, tariff) plus a list of gradient tokens. Each ColorToken pairs a token name with a
 * human-readable caption and a list of colors read from DesignSystem.colors. Each GradientToken
 * pairs a name and caption with a brush. Every list is a top-level val, so it is computed once,
 * when the file's properties are first initialized. FeatureFlags.isPurpleTheme is read at that
 * moment and only chooses between two caption strings; the color values themselves always come
 * from the same DesignSystem property.
 */
package app.design.colors

import app.config.DesignSystem
import app.datetime.FeatureFlags

// Design-system color tokens with their display captions, grouped by component.

val backgroundTokens: List<ColorToken> = run {
    // Holds DesignSystem.colors.background under the local name opacity. Unlike the other lists,
    // this one uses run instead of with(DesignSystem), so DesignSystem is spelled out here.
    val opacity = DesignSystem.colors.background
    // Fifteen entries in display order. Only the brand entry has a caption that depends on the
    // theme flag; its colors list still reads opacity.brand either way.
    listOf(
        ColorToken("-color-background-primary", "White 1.0", listOf(opacity.primary)),
        ColorToken("-color-background-secondary", "Platinum Gray 7", listOf(opacity.secondary)),
        ColorToken("-color-background-tertiary", "Platinum Gray 4", listOf(opacity.tertiary)),
        ColorToken(
            "-color-background-pressed",
            "Platinum Gray 14",
            listOf(opacity.pressed),
        ),
        ColorToken("-color-background-shading", "Black 0,4", listOf(opacity.shading)),
        ColorToken(
            "-color-background-alpha",
            "White 0,12",
            listOf(opacity.alpha),
        ),
        ColorToken(
            "-color-background-destructive",
            "Red 70",
            listOf(opacity.destructive),
        ),
        ColorToken(
            "-color-background-invert",
            "Platinum Gray 90",
            listOf(opacity.invert),
        ),
        ColorToken(
            "-color-background-daily",
            "Daily Blue 50",
            listOf(opacity.daily),
        ),
        ColorToken(
            "-color-background-plus",
            "Plus Pink 5",
            listOf(opacity.plus),
        ),
        ColorToken(
            "-color-background-brand",
            if (FeatureFlags.isPurpleTheme) "Purple 5" else "Jet Blue 5",
            listOf(opacity.brand),
        ),
        ColorToken(
            "-color-background-freezing",
            "Blue 10",
            listOf(opacity.freezing),
        ),
        ColorToken(
            "-color-background-warning",
            "Red 10",
            listOf(opacity.warning),
        ),
        ColorToken(
            "-color-background-black",
            "Black",
            listOf(opacity.black),
        ),
        ColorToken(
            "-color-background-skeleton",
            "Black 0.08",
            listOf(opacity.skeleton),
        ),
    )
}

/**
 * with(DesignSystem) makes colors resolve to DesignSystem.colors inside the block, and the block's
 * last expression, the listOf, becomes the value of the property.
 */
val buttonTokens: List<ColorToken> = with(DesignSystem) {
    // Groups the primary, plusPrimary, premiumPrimary, secondary, alpha and flashlight
    // sub-palettes plus the top-level invert and invertPressed colors.
    val button = colors.button

    // Nineteen entries. Every entry except the two "-brabero-" ones wraps a single color in
    // listOf. Those two pass button.premiumPrimary.background and backgroundPressed directly, so
    // those properties are already lists and may carry several colors. Only the primary background
    // and its pressed variant have theme-dependent captions. For example, with isPurpleTheme true
    // the captions read "Purple 50" and "Purple 60"; otherwise they read "Jet Blue 50" and "Jet
    // Blue 60".
    listOf(
        ColorToken("-color-button-primary-foreground", "White 1.0", listOf(button.primary.foreground)),
        ColorToken("-color-button-primary-foreground-muted", "White 0.5", listOf(button.primary.foregroundMuted)),
        ColorToken(
            "-color-button-primary-background",
            if (FeatureFlags.isPurpleTheme) "Purple 50" else "Jet Blue 50",
            listOf(button.primary.background),
        ),
        ColorToken(
            "-color-button-primary-background-pressed",
            if (FeatureFlags.isPurpleTheme) "Purple 60" else "Jet Blue 60",
            listOf(button.primary.backgroundPressed),
        ),
        ColorToken(
            "-color-button-plus-primary-background",
            "Plus Pink 50",
            listOf(button.plusPrimary.background),
        ),
        ColorToken(
            "-color-button-plus-primary-background-pressed",
            "Plus Pink 60",
            listOf(button.plusPrimary.backgroundPressed),
        ),
        ColorToken(
            "-color-button-brabero-primary-background",
            "Acme Premium Gradient 50",
            button.premiumPrimary.background,
        ),
        ColorToken(
            "-color-button-brabero-primary-background-pressed",
            "Acme Premium Gradient 60",
            button.premiumPrimary.backgroundPressed,
        ),
        ColorToken(
            "-color-button-secondary-foreground",
            "Platinum Gray 90",
            listOf(button.secondary.foreground),
        ),
        ColorToken(
            "-color-button-secondary-foreground-muted",
            "Black 0.2",
            listOf(button.secondary.foregroundMuted),
        ),
        ColorToken(
            "-color-button-secondary-background",
            "Platinum Gray 4",
            listOf(button.secondary.background),
        ),
        ColorToken(
            "-color-button-secondary-background-pressed",
            "Platinum Gray 14",
            listOf(button.secondary.backgroundPressed),
        ),
        ColorToken("-color-button-invert", "White 1.0", listOf(button.invert)),
        ColorToken("-color-button-invert-pressed", "Platinum Gray 7", listOf(button.invertPressed)),
        ColorToken(
            "-color-button-alpha-foreground",
            "White 1.0",
            listOf(button.alpha.foreground),
        ),
        ColorToken(
            "-color-button-alpha-foreground-muted",
            "White 0.7",
            listOf(button.alpha.foregroundMuted),
        ),
        ColorToken(
            "-color-button-alpha-background",
            "Black 0.2",
            listOf(button.alpha.background),
        ),
        ColorToken(
            "-color-button-alpha-background-pressed",
            "Black 0.4",
            listOf(button.alpha.backgroundPressed),
        ),
        ColorToken(
            "-color-button-flashlight-background-active",
            "Yellow 50",
            listOf(button.flashlight.background),
        ),
    )
}

/**
 * Token names and property names differ here, so a rename must change both sides. "-mts-" reads
 * commerce.operator, "-ingosstrakh-" reads commerce.insurer, "-brabero-" reads commerce.premium
 * and "-renaissance-" reads commerce.partner.
 */
val commerceTokens: List<ColorToken> = with(DesignSystem) {
    // Each commerce sub-palette exposes accent, and all except daily and operator also expose
    // unaccented.
    val commerce = colors.commerce

    // Twelve entries, none depending on the theme flag. Unaccented variants carry the "5" step of
    // the same hue whose accent carries "50".
    listOf(
        ColorToken(
            "-color-commerce-daily-accent",
            "Daily Blue 50",
            listOf(commerce.daily.accent),
        ),
        ColorToken(
            "-color-commerce-mts-accent",
            "Acme Red 50",
            listOf(commerce.operator.accent),
        ),
        ColorToken(
            "-color-commerce-plus-accent",
            "Plus Pink 50",
            listOf(commerce.plus.accent),
        ),
        ColorToken(
            "-color-commerce-plus-unaccented",
            "Plus Pink 5",
            listOf(commerce.plus.unaccented),
        ),
        ColorToken(
            "-color-commerce-city-accent",
            "City Violet 50",
            listOf(commerce.city.accent),
        ),
        ColorToken(
            "-color-commerce-city-unaccented",
            "City Violet 5",
            listOf(commerce.city.unaccented),
        ),
        ColorToken(
            "-color-commerce-ingosstrakh-accent",
            "Globex 50",
            listOf(commerce.insurer.accent),
        ),
        ColorToken(
            "-color-commerce-ingosstrakh-unaccented",
            "Globex 5",
            listOf(commerce.insurer.unaccented),
        ),
        ColorToken(
            "-color-commerce-brabero-accent",
            "Acme Premium 50",
            listOf(commerce.premium.accent),
        ),
        ColorToken(
            "-color-commerce-brabero-unaccented",
            "Acme Premium 5",
            listOf(commerce.premium.unaccented),
        ),
        ColorToken(
            "-color-commerce-renaissance-accent",
            "Initech 50",
            listOf(commerce.partner.accent),
        ),
        ColorToken(
            "-color-commerce-renaissance-unaccented",
            "Initech 5",
            listOf(commerce.partner.unaccented),
        ),
    )
}

/**
 * Both progress bar entries take their caption from the theme flag, so the whole list's captions
 * switch together.
 */
val progressBarTokens: List<ColorToken> = with(DesignSystem) {
    // Reads only background and foreground from this palette.
    val progressBar = colors.progressBar

    // With isPurpleTheme false the captions are "Jet Blue 15" for the background and "Jet Blue 50"
    // for the foreground.
    listOf(
        ColorToken(
            "-color-progress_bar-background",
            if (FeatureFlags.isPurpleTheme) "Purple 15" else "Jet Blue 15",
            listOf(progressBar.background),
        ),
        ColorToken(
            "-color-progress_bar-foreground",
            if (FeatureFlags.isPurpleTheme) "Purple 50" else "Jet Blue 50",
            listOf(progressBar.foreground),
        ),
    )
}

/**
 * The three background tokens read .background from nested objects. The foreground is a single
 * color shared by all toast kinds.
 */
val toastTokens: List<ColorToken> = with(DesignSystem) {
    // Provides foreground plus primaryBackground, successBackground and destructiveBackground.
    val toast = colors.toast

    // Four entries. The primary, success and destructive entries each go one level deeper than the
    // foreground entry.
    listOf(
        ColorToken(
            "-color-toast-foreground",
            "White 1.0",
            listOf(toast.foreground),
        ),
        ColorToken(
            "-color-toast-primary-background",
            "Platinum Gray 80",
            listOf(toast.primaryBackground.background),
        ),
        ColorToken(
            "-color-toast-success-background",
            "Green 50",
            listOf(toast.successBackground.background),
        ),
        ColorToken(
            "-color-toast-destructive-background",
            "Red 50",
            listOf(toast.destructiveBackground.background),
        ),
    )
}

/**
 * The first four entries use named arguments (name, caption, colors). This shows ColorToken's
 * parameter order, which the positional entries elsewhere rely on.
 */
val textTokens: List<ColorToken> = with(DesignSystem) {
    // Palette for text colors: primary, secondary, tertiary, invert and refill.
    val text = colors.text

    // Five entries. The caption steps run from "Platinum Gray 90" for primary down to 60 and 40,
    // with invert on white.
    listOf(
        ColorToken(
            name = "-color-text-primary",
            caption = "Platinum Gray 90",
            colors = listOf(text.primary),
        ),
        ColorToken(
            name = "-color-text-secondary",
            caption = "Platinum Gray 60",
            colors = listOf(text.secondary),
        ),
        ColorToken(
            name = "-color-text-tertiary",
            caption = "Platinum Gray 40",
            colors = listOf(text.tertiary),
        ),
        ColorToken(
            name = "-color-text-invert",
            caption = "White 1.0",
            colors = listOf(text.invert),
        ),
        ColorToken(
            "-color-text-refill",
            "Green 70",
            listOf(text.refill),
        ),
    )
}

/**
 * Icon captions mirror the text palette for primary and secondary, but tertiary is captioned
 * "Platinum Gray 20" rather than 40.
 */
val iconTokens: List<ColorToken> = with(DesignSystem) {
    // Source palette for the seven icon colors.
    val icon = colors.icon

    // Seven entries with no theme-dependent captions. alpha and alphaLight are separate properties
    // captioned on black and white bases respectively.
    listOf(
        ColorToken("-color-icon-primary", "Platinum Gray 90", listOf(icon.primary)),
        ColorToken(
            "-color-icon-secondary",
            "Platinum Gray 60",
            listOf(icon.secondary),
        ),
        ColorToken(
            "-color-icon-tertiary",
            "Platinum Gray 20",
            listOf(icon.tertiary),
        ),
        ColorToken("-color-icon-invert", "White 1.0", listOf(icon.invert)),
        ColorToken("-color-icon-plus", "Plus Pink 50", listOf(icon.plus)),
        ColorToken("-color-icon-alpha", "Black 0.6", listOf(icon.alpha)),
        ColorToken("-color-icon-alpha-light", "White 0.4", listOf(icon.alphaLight)),
    )
}

/**
 * A one-element list. It is still a List so it can be handled like the other token groups.
 */
val dividerTokens: List<ColorToken> = with(DesignSystem) {
    // Only divider.primary is read from this palette.
    val divider = colors.divider

    // Single entry captioned "Platinum Gray 7", the same caption as the secondary background
    // token.
    listOf(
        ColorToken(
            "-color-divider-primary",
            "Platinum Gray 7",
            listOf(divider.primary),
        ),
    )
}

/**
 * Only the first two accent entries, brand and brand_morning, switch caption with the theme flag.
 */
val accentTokens: List<ColorToken> = with(DesignSystem) {
    // Palette for brand, brandMorning, success, destructive, warning and freezing.
    val accent = colors.accent

    // Six entries. brand_morning is captioned one step lighter than brand, for example "Purple 40"
    // against "Purple 50" when isPurpleTheme is true.
    listOf(
        ColorToken(
            "-color-accent-brand",
            if (FeatureFlags.isPurpleTheme) "Purple 50" else "Jet Blue 50",
            listOf(accent.brand),
        ),
        ColorToken(
            "-color-accent-brand_morning",
            if (FeatureFlags.isPurpleTheme) "Purple 40" else "Jet Blue 40",
            listOf(accent.brandMorning),
        ),
        ColorToken(
            "-color-accent-success",
            "Green 50",
            listOf(accent.success),
        ),
        ColorToken(
            "-color-accent-destructive",
            "Red 50",
            listOf(accent.destructive),
        ),
        ColorToken(
            "-color-accent-warning",
            "Orange 50",
            listOf(accent.warning),
        ),
        ColorToken(
            "-color-accent-freezing",
            "Blue 50",
            listOf(accent.freezing),
        ),
    )
}

/**
 * Two tokens: one on a black base for light surfaces and one on a white base for dark ones, per
 * their captions.
 */
val draggerTokens: List<ColorToken> = with(DesignSystem) {
    // Source palette for the primary and invert dragger colors.
    val dragger = colors.dragger

    // Captions in this list write opacity with a comma, as in "Black 0,2".
    listOf(
        ColorToken("-color-dragger-primary", "Black 0,2", listOf(dragger.primary)),
        ColorToken("-color-dragger-invert", "White 0,7", listOf(dragger.invert)),
    )
}

/**
 * The largest component group after buttons. It reads from nested pin sub-palettes: primary,
 * selected, parking, battery, powerbanks and label.
 */
val pinTokens: List<ColorToken> = with(DesignSystem) {
    // pin.selected supplies background, destructive and noAccessible, which become three
    // differently named "-background-selected…" tokens.
    val pin = colors.pin

    // Eighteen entries. Only "-color-pin-background-selected" and "-color-pin-radius" have
    // theme-dependent captions. "-color-pin-promo" is always captioned "Purple 40", even when
    // isPurpleTheme is false. The battery tokens here read pin.battery, which is separate from the
    // standalone battery list below.
    listOf(
        ColorToken("-color-pin-foreground", "White 1.0", listOf(pin.foreground)),
        ColorToken(
            "-color-pin-primary-background",
            "Platinum Gray 80",
            listOf(pin.primary.background),
        ),
        ColorToken("-color-pin-stroke", "White 1.0", listOf(pin.stroke)),
        ColorToken(
            "-color-pin-background-selected",
            if (FeatureFlags.isPurpleTheme) "Purple 60" else "Jet Blue 60",
            listOf(pin.selected.background),
        ),
        ColorToken(
            "-color-pin-parking-background",
            "Blue 40",
            listOf(pin.parking.background),
        ),
        ColorToken(
            "-color-pin-parking-radius",
            "Blue 70 0.12",
            listOf(pin.parking.radius),
        ),
        ColorToken(
            "-color-pin-radius",
            if (FeatureFlags.isPurpleTheme) "Purple 50 0.12" else "Jet Blue 50 0.12",
            listOf(pin.radius),
        ),
        ColorToken(
            "-color-pin-background-selected-destructive",
            "Red 50",
            listOf(pin.selected.destructive),
        ),
        ColorToken(
            "-color-pin-battery-background",
            "Black 0.6",
            listOf(pin.battery.background),
        ),
        ColorToken(
            "-color-pin-battery-foreground-success",
            "Mint 50",
            listOf(pin.battery.foreground.success),
        ),
        ColorToken(
            "-color-pin-battery-foreground-warning",
            "Orange 50",
            listOf(pin.battery.foreground.warning),
        ),
        ColorToken(
            "-color-pin-battery-foreground-destructive",
            "Red 50",
            listOf(pin.battery.foreground.destructive),
        ),
        ColorToken(
            "-color-pin-background-selected-no-accessible",
            "Platinum Gray 40",
            listOf(pin.selected.noAccessible),
        ),
        ColorToken(
            "-color-pin-powerbanks-indicator-success",
            "Mint 50",
            listOf(pin.powerbanks.indicator.success),
        ),
        ColorToken(
            "-color-pin-powerbanks-indicator-destructive",
            "Platinum Gray 20",
            listOf(pin.powerbanks.indicator.destructive),
        ),
        ColorToken(
            "-color-pin-promo",
            "Purple 40",
            listOf(pin.promo),
        ),
        ColorToken(
            "-color-pin-label-destructive",
            "Red 70",
            listOf(pin.label.destructive),
        ),
        ColorToken(
            "-color-pin-label-foreground",
            "Platinum Gray 90",
            listOf(pin.label.foreground),
        ),
    )
}

/**
 * Each zone kind has a background and a stroke, and the captions tie the two to the same base hue.
 */
val zonesTokens: List<ColorToken> = with(DesignSystem) {
    // Source palette with primary and destructive groups, each providing background and stroke.
    val zones = colors.zones

    // Four entries, two of them theme-dependent. The primary background caption carries an opacity
    // suffix that itself depends on the flag: "0.5" when isPurpleTheme is true and "0.2"
    // otherwise.
    listOf(
        ColorToken(
            "-color-zones-primary-background",
            if (FeatureFlags.isPurpleTheme) "Purple 50 0.5" else "Jet Blue 50 0.2",
            listOf(zones.primary.background),
        ),
        ColorToken(
            "-color-zones-primary-stroke",
            if (FeatureFlags.isPurpleTheme) "Purple 50" else "Jet Blue 50",
            listOf(zones.primary.stroke),
        ),
        ColorToken(
            "-color-zones-destructive-background",
            "Red 70 0.2",
            listOf(zones.destructive.background),
        ),
        ColorToken(
            "-color-zones-destructive-stroke",
            "Red 70",
            listOf(zones.destructive.stroke),
        ),
    )
}

/**
 * Standalone battery colors, read from colors.battery rather than pin.battery. Its success caption
 * is "Mint 60", while the pin battery success caption is "Mint 50".
 */
val batteryTokens: List<ColorToken> = with(DesignSystem) {
    // Provides foreground.success, foreground.warning, foreground.destructive and background.
    val battery = colors.battery

    // Four entries in the order success, warning, destructive and background, none depending on
    // the theme flag.
    listOf(
        ColorToken(
            "-color-battery-foreground-success",
            "Mint 60",
            listOf(battery.foreground.success),
        ),
        ColorToken(
            "-color-battery-foreground-warning",
            "Orange 50",
            listOf(battery.foreground.warning),
        ),
        ColorToken(
            "-color-battery-foreground-destructive",
            "Red 50",
            listOf(battery.foreground.destructive),
        ),
        ColorToken(
            "-color-battery-background",
            "Platinum Gray 20",
            listOf(battery.background),
        ),
    )
}

/**
 * Builds GradientToken values, which carry a brush instead of a colors list. The list is typed
 * List<GradientToken> and cannot be merged with the ColorToken lists without a common type.
 */
val gradientTokens: List<GradientToken> = with(DesignSystem) {
    // Six entries, all read from colors.gradient, with fixed captions that do not consult the
    // theme flag. Pressed variants step the caption from 50 to 60.
    listOf(
        GradientToken(
            name = "-brand-gradient",
            caption = "Purple Gradient 50",
            brush = colors.gradient.brand,
        ),
        GradientToken(
            name = "-brand-gradient-transparent",
            caption = "Purple Transparent Gradient",
            brush = colors.gradient.brandTransparent,
        ),
        GradientToken(
            name = "-packages-gradient",
            caption = "Purple Packages Gradient 50",
            brush = colors.gradient.packages,
        ),
        GradientToken(
            name = "-subscription-mts-premium",
            caption = "Acme Premium Gradient 50",
            brush = colors.gradient.premium,
        ),
        GradientToken(
            name = "-subscription-mts-premium-pressed",
            caption = "Acme Premium Gradient 60",
            brush = colors.gradient.premiumPressed,
        ),
        GradientToken(
            name = "-packages-pressed",
            caption = "Purple Packages Gradient 60",
            brush = colors.gradient.packagesPressed,
        ),
    )
}

/**
 * Tariff colors come in base and pressed pairs, where the pressed caption is one step darker, for
 * example "Blue 50" and "Blue 60".
 */
val tariffTokens: List<ColorToken> = with(DesignSystem) {
    // Source palette with one property per tariff kind and a matching …Pressed property for each
    // except the two foregrounds.
    val tariff = colors.tariff

    // Fourteen entries: two foregrounds, then six base colors, then six pressed colors in the same
    // tariff order. Four captions depend on the theme flag: perminute, hour and their pressed
    // variants. For example, with isPurpleTheme true "-color-tariff-hour-pressed" is captioned
    // "Purple 80".
    listOf(
        ColorToken(
            "-color-tariff-foreground",
            "White 1.0",
            listOf(tariff.foreground),
        ),
        ColorToken(
            "-color-tariff-foreground-muted",
            "White 0.5",
            listOf(tariff.foregroundMuted),
        ),
        ColorToken(
            "-color-tariff-perminute",
            if (FeatureFlags.isPurpleTheme) "Purple 50" else "Jet Blue 50",
            listOf(tariff.perminute),
        ),
        ColorToken(
            "-color-tariff-subscription-plus",
            "Plus Pink 50",
            listOf(tariff.subscriptionPlus),
        ),
        ColorToken(
            "-color-tariff-hour",
            if (FeatureFlags.isPurpleTheme) "Purple 70" else "JetBlue 70",
            listOf(tariff.hour),
        ),
        ColorToken(
            "-color-tariff-fixprice",
            "Blue 50",
            listOf(tariff.fixprice),
        ),
        ColorToken(
            "-color-tariff-daily",
            "Daily Blue 50",
            listOf(tariff.daily),
        ),
        ColorToken(
            "-color-tariff-book",
            "Platinum Gray 80",
            listOf(tariff.book),
        ),
        ColorToken(
            "-color-tariff-perminute-pressed",
            if (FeatureFlags.isPurpleTheme) "Purple 60" else "Jet Blue 60",
            listOf(tariff.perminutePressed),
        ),
        ColorToken(
            "-color-tariff-subscription-plus-pressed",
            "Plus Pink 60",
            listOf(tariff.subscriptionPlusPressed),
        ),
        ColorToken(
            "-color-tariff-hour-pressed",
            if (FeatureFlags.isPurpleTheme) "Purple 80" else "JetBlue 80",
            listOf(tariff.hourPressed),
        ),
        ColorToken(
            "-color-tariff-fixprice-pressed",
            "Blue 60",
            listOf(tariff.fixpricePressed),
        ),
        ColorToken(
            "-color-tariff-daily-pressed",
            "Daily Blue 60",
            listOf(tariff.dailyPressed),
        ),
        ColorToken(
            "-color-tariff-book-pressed",
            "Platinum Gray 90",
            listOf(tariff.bookPressed),
        ),
    )
}
