package app.design.palette

import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color

/**
 * Every default reads ColorPalette.instance whenever a Colors or nested group is built without
 * that argument, so a palette built earlier keeps the swatches the instance held then. As data
 * classes, the groups compare by value and can be overridden one at a time with copy().
 */
data class Colors(
    // Background
    val background: Background = Background(),
    // Button
    val button: Button = Button(),
    val commerce: Commerce = Commerce(),
    // Progress Bar
    val progressBar: ProgressBar = ProgressBar(),
    // Toast
    val toast: Toast = Toast(),
    // Text
    val text: Text = Text(),
    // Icon
    val icon: Icon = Icon(),
    //Divider
    val divider: Divider = Divider(),
    //Accents
    val accents: Accents = Accents(),
    //Dragger
    val dragger: Dragger = Dragger(),
    //Pin
    val pin: Pin = Pin(),
    //Zones
    val zones: Zones = Zones(),
    // Battery
    val battery: Battery = Battery(),
    // Tariff
    val tariff: Tariff = Tariff(),
    // Gradients
    val gradients: Gradients = Gradients()
) {
    /**
     * brand shares primaryBackground with Button.Primary.background, ProgressBar.foreground,
     * Tariff.perMinute and Zones.Primary.stroke, so changing that swatch recolors all of them
     * together.
     */
    data class Accents(
        val brand: Color = ColorPalette.instance.primaryBackground,
        val brandMorning: Color = ColorPalette.instance.swatch41,
        val brandNight: Color = ColorPalette.instance.swatch38,
        val success: Color = ColorPalette.instance.swatch62,
        val destructive: Color = ColorPalette.instance.swatch78,
        val warning: Color = ColorPalette.instance.swatch71,
        val freezing: Color = ColorPalette.instance.swatch84
    )

    data class Background(
        val primary: Color = ColorPalette.instance.swatch23,
        val secondary: Color = ColorPalette.instance.swatch7,
        val tertiary: Color = ColorPalette.instance.swatch8,
        val pressed: Color = ColorPalette.instance.swatch6,
        val shading: Color = ColorPalette.instance.swatch19,
        val alpha: Color = ColorPalette.instance.swatch28,
        val destructive: Color = ColorPalette.instance.swatch77,
        val invert: Color = ColorPalette.instance.swatch1,
        val daily: Color = ColorPalette.instance.swatch88,
        val plus: Color = ColorPalette.instance.swatch108,
        val brand: Color = ColorPalette.instance.swatch46,
        val warning: Color = ColorPalette.instance.swatch80,
        val black: Color = ColorPalette.instance.swatch16,
        val skeleton: Color = ColorPalette.instance.swatch17,
        val freezing: Color = ColorPalette.instance.swatch87
    )

    /**
     * invert and invertPressed use swatch23 and swatch7, the same as Background.primary and
     * Background.secondary.
     */
    data class Button(
        val primary: Primary = Primary(),
        val plusPrimary: PlusPrimary = PlusPrimary(),
        val brabeRoPrimary: BrabeRoPrimary = BrabeRoPrimary(),
        val secondary: Secondary = Secondary(),
        val alpha: Alpha = Alpha(),
        val flashLight: Flashlight = Flashlight(),
        val invert: Color = ColorPalette.instance.swatch23,
        val invertPressed: Color = ColorPalette.instance.swatch7
    ) {
        data class Primary(
            val foreground: Color = ColorPalette.instance.swatch23,
            val foregroundMuted: Color = ColorPalette.instance.swatch27,
            val background: Color = ColorPalette.instance.primaryBackground,
            val backgroundPressed: Color = ColorPalette.instance.swatch38
        )

        data class PlusPrimary(
            val background: Color = ColorPalette.instance.swatch104,
            val backgroundPressed: Color = ColorPalette.instance.swatch103
        )

        // These are lists, not single colors, so they cannot go where a Color is expected. Callers
        // have to build a brush from them or pick entries themselves.
        data class BrabeRoPrimary(
            val background: List<Color> = ColorPalette.instance.swatchListA,
            val backgroundPressed: List<Color> = ColorPalette.instance.swatchListB
        )

        data class Secondary(
            val foreground: Color = ColorPalette.instance.swatch1,
            val foregroundMuted: Color = ColorPalette.instance.swatch21,
            val background: Color = ColorPalette.instance.swatch8,
            val backgroundPressed: Color = ColorPalette.instance.swatch6
        )

        data class Alpha(
            val foreground: Color = ColorPalette.instance.swatch23,
            val foregroundMuted: Color = ColorPalette.instance.swatch26,
            val background: Color = ColorPalette.instance.swatch21,
            val backgroundPressed: Color = ColorPalette.instance.swatch19,
            val light: Light = Light()
        ) {
            data class Light(
                val background: Color = ColorPalette.instance.swatch24,
                val backgroundPressed: Color = ColorPalette.instance.swatch25
            )
        }

        data class Flashlight(
            val backgroundActive: Color = ColorPalette.instance.swatch74
        )
    }

    data class Commerce(
        val daily: Daily = Daily(),
        val mts: Mts = Mts(),
        val plus: Plus = Plus(),
        val city: City = City(),
        val ingosstrakh: Ingosstrakh = Ingosstrakh(),
        val brabeRo: BrabeRo = BrabeRo(),
        val renaissance: Renaissance = Renaissance(),
        val boost: Boost = Boost()
    ) {
        /**
         * accent shares swatch88 with Background.daily and Tariff.daily.
         */
        data class Daily(
            val accent: Color = ColorPalette.instance.swatch88
        )

        data class Mts(
            val accent: Color = ColorPalette.instance.swatch92
        )

        /**
         * accent is swatch104, also used by Button.PlusPrimary.background, Icon.plus and
         * Tariff.subscriptionPlus. unaccented matches Background.plus.
         */
        data class Plus(
            val accent: Color = ColorPalette.instance.swatch104,
            val unaccented: Color = ColorPalette.instance.swatch108
        )

        data class City(
            val accent: Color = ColorPalette.instance.swatch90,
            val unaccented: Color = ColorPalette.instance.swatch91
        )

        data class Ingosstrakh(
            val accent: Color = ColorPalette.instance.swatch95,
            val unaccented: Color = ColorPalette.instance.swatch96
        )

        data class BrabeRo(
            val accent: Color = ColorPalette.instance.swatch93,
            val unaccented: Color = ColorPalette.instance.swatch94
        )

        data class Renaissance(
            val accent: Color = ColorPalette.instance.swatch97,
            val unaccented: Color = ColorPalette.instance.swatch98
        )

        data class Boost(
            val accent: Color = ColorPalette.instance.swatch66,
            val unaccented: Color = ColorPalette.instance.swatch65
        )
    }

    data class ProgressBar(
        val background: Color = ColorPalette.instance.swatch44,
        val foreground: Color = ColorPalette.instance.primaryBackground
    )

    /**
     * The success and destructive backgrounds reuse swatch62 and swatch78, the same as
     * Accents.success and Accents.destructive. foreground is one color for all three variants.
     */
    data class Toast(
        val primary: Primary = Primary(),
        val success: Success = Success(),
        val destructive: Destructive = Destructive(),
        val foreground: Color = ColorPalette.instance.swatch23
    ) {
        data class Primary(
            val background: Color = ColorPalette.instance.swatch2
        )

        data class Success(
            val background: Color = ColorPalette.instance.swatch62
        )

        data class Destructive(
            val background: Color = ColorPalette.instance.swatch78
        )
    }

    data class Text(
        val primary: Color = ColorPalette.instance.swatch1,
        val secondary: Color = ColorPalette.instance.swatch3,
        val tertiary: Color = ColorPalette.instance.swatch4,
        val invert: Color = ColorPalette.instance.swatch23,
        val refill: Color = ColorPalette.instance.swatch61
    )

    data class Icon(
        val primary: Color = ColorPalette.instance.swatch1,
        val secondary: Color = ColorPalette.instance.swatch3,
        val tertiary: Color = ColorPalette.instance.swatch5,
        val invert: Color = ColorPalette.instance.swatch23,
        val plus: Color = ColorPalette.instance.swatch104,
        val alpha: Color = ColorPalette.instance.swatch18,
        val alphaLight: Color = ColorPalette.instance.swatch25,
        val boost: Color = ColorPalette.instance.swatch65
    )

    data class Divider(
        val primary: Color = ColorPalette.instance.swatch7
    )

    data class Dragger(
        val primary: Color = ColorPalette.instance.swatch22,
        val invert: Color = ColorPalette.instance.swatch26
    )

    /**
     * radius (swatch40) is separate from Parking.radius (swatch82), so changing one leaves the
     * other as it is.
     */
    data class Pin(
        val primary: Primary = Primary(),
        val foreground: Color = ColorPalette.instance.swatch23,
        val stroke: Color = ColorPalette.instance.swatch23,
        // Pin Battery
        val battery: Battery = Battery(),
        val background: Background = Background(),
        val powerBanks: PowerBanks = PowerBanks(),
        val promo: Color = ColorPalette.instance.swatch41,
        val label: Label = Label(),
        val parking: Parking = Parking(),
        val radius: Color = ColorPalette.instance.swatch40
    ) {
        data class Primary(
            val background: Color = ColorPalette.instance.swatch2
        )

        data class Background(
            val selected: Color = ColorPalette.instance.swatch38,
            val selectedDestructive: Color = ColorPalette.instance.swatch78,
            val noAccessible: Color = ColorPalette.instance.swatch4
        )

        // This is not interchangeable with the top-level Battery. success is swatch68 instead of
        // swatch67, and the background is swatch18 instead of swatch5. Only warning and
        // destructive match.
        data class Battery(
            val foreground: Foreground = Foreground(),
            val background: Color = ColorPalette.instance.swatch18
        ) {
            data class Foreground(
                val success: Color = ColorPalette.instance.swatch68,
                val warning: Color = ColorPalette.instance.swatch71,
                val destructive: Color = ColorPalette.instance.swatch78
            )
        }

        data class Label(
            val destructive: Color = ColorPalette.instance.swatch77,
            val foreground: Color = ColorPalette.instance.swatch1
        )

        data class PowerBanks(
            val indicator: Indicator = Indicator()
        ) {
            /**
             * destructive uses swatch5, the tertiary icon color, not swatch78 as the battery
             * destructive entries do.
             */
            data class Indicator(
                val success: Color = ColorPalette.instance.swatch68,
                val destructive: Color = ColorPalette.instance.swatch5
            )
        }

        data class Parking(
            val background: Color = ColorPalette.instance.swatch85,
            val radius: Color = ColorPalette.instance.swatch82
        )
    }

    data class Zones(
        val primary: Primary = Primary(),
        val destructive: Destructive = Destructive()
    ) {
        data class Primary(
            val background: Color = ColorPalette.instance.swatch30,
            val stroke: Color = ColorPalette.instance.primaryBackground
        )

        data class Destructive(
            val background: Color = ColorPalette.instance.swatch29,
            val stroke: Color = ColorPalette.instance.swatch77
        )
    }

    data class Battery(
        val foreground: Foreground = Foreground(),
        val background: Color = ColorPalette.instance.swatch5
    ) {
        data class Foreground(
            val success: Color = ColorPalette.instance.swatch67,
            val warning: Color = ColorPalette.instance.swatch71,
            val destructive: Color = ColorPalette.instance.swatch78
        )
    }

    /**
     * Each pressed field pairs with the field of the same stem. For example, perMinute on
     * primaryBackground presses to swatch38, the same pressed color as Button.Primary. bookPressed
     * uses swatch1, the primary text color.
     */
    data class Tariff(
        val foreground: Color = ColorPalette.instance.swatch23,
        val foregroundMuted: Color = ColorPalette.instance.swatch27,
        val perMinute: Color = ColorPalette.instance.primaryBackground,
        val subscriptionPlus: Color = ColorPalette.instance.swatch104,
        val hour: Color = ColorPalette.instance.swatch37,
        val fixPrice: Color = ColorPalette.instance.swatch84,
        val daily: Color = ColorPalette.instance.swatch88,
        val book: Color = ColorPalette.instance.swatch2,
        val perMinutePressed: Color = ColorPalette.instance.swatch38,
        val subscriptionPlusPressed: Color = ColorPalette.instance.swatch103,
        val hourPressed: Color = ColorPalette.instance.swatch36,
        val fixPricePressed: Color = ColorPalette.instance.swatch83,
        val dailyPressed: Color = ColorPalette.instance.swatch89,
        val bookPressed: Color = ColorPalette.instance.swatch1
    )

    /**
     * Every brush comes from GradientBrushes.instance. The field names and the brush names differ,
     * so look up the source brush by field, not by name.
     */
    data class Gradients(
        val brandGradient: Brush = GradientBrushes.instance.successGradient,
        val brandGradientTransparent: Brush = GradientBrushes.instance.errorGradient,
        val packagesGradient: Brush = GradientBrushes.instance.infoGradient,
        val subscriptionBrabeRo: Brush = GradientBrushes.instance.accentGradient,
        val subscriptionBrabeRoPressed: Brush = GradientBrushes.instance.subtleGradient,
        val packagesPressed: Brush = GradientBrushes.instance.warningGradient,
        val superBoostGradient: Brush = GradientBrushes.instance.shimmerGradient
    )
}
