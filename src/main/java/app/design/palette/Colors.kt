/*
 * Builds the app's colour theme as one tree of Compose Color, Brush and Shape values, most of them
 * read from ColorPalette.instance or GradientBrushes.instance when their object is constructed.
 * The fifteen constructor groups of Colors are data classes whose defaults a caller can swap
 * through copy. The many groups declared in the class body are plain nested classes that read the
 * shared palette objects directly rather than the constructor groups. Alias getters return the
 * same object or colour under a second name, so callers using either spelling always see one
 * value. Every property is a val, so a different theme means a new Colors or a copy, and either
 * one re-runs every body initializer against the palette instances of that moment.
 */
package app.design.palette

import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.dp

/**
 * As a data class, only the fifteen constructor properties take part in equals, hashCode,
 * toString, copy and componentN. Every property declared in the body is ignored there, so two
 * Colors can compare equal even if the palette instances read by their body initializers differed
 * when each was built.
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
    // Other names callers read the same groups under
    val accent get() = accents
    /**
     * These getters have no backing field and return the object held by the constructor property
     * itself. After copy(button = b), for example, both button and buttons yield b. Being body
     * members, they add nothing to equals or copy.
     */
    val buttons get() = button
    val backgrounds get() = background
    val icons get() = icon
    val texts get() = text
    /**
     * This is read straight from the palette, not from accents.brand, although both default to the
     * same source. After copy(accents = Accents(brand = x)), accents.brand is x while accentBlue
     * still holds primaryBackground.
     */
    val accentBlue: Color = ColorPalette.instance.primaryBackground
    val additionalContent = AdditionalContentColors()
    /**
     * The body groups are ordinary classes, not data classes, so they compare by identity. Every
     * Colors instance, including each copy, builds its own fresh set of them.
     */
    class AdditionalContentColors {
        val icon: Color = ColorPalette.instance.swatch1
    }
    val arrow = ArrowColors()
    class ArrowColors {
        val tint: Color = ColorPalette.instance.primaryBackground
    }
    val backgroundColors = BackgroundColorsColors()
    class BackgroundColorsColors {
        val activeOption: Color = ColorPalette.instance.primaryBackground
        val neutral: Color = ColorPalette.instance.swatch1
        val warning: Color = ColorPalette.instance.swatch71
    }
    val badge = BadgeColors()
    class BadgeColors {
        val primary = PrimaryColors()
        class PrimaryColors {
            val start: Color = ColorPalette.instance.swatch23
        }
    }
    val base = BaseColors()
    /**
     * BaseColors.TextColors is its own nested class, unrelated to Colors.Text. So
     * base.text.primary keeps swatch1 even when copy replaces the text group.
     */
    class BaseColors {
        val accent: Color = ColorPalette.instance.primaryBackground
        val background: Color = ColorPalette.instance.swatch23
        val container: Color = ColorPalette.instance.swatch7
        val contrast: Color = ColorPalette.instance.swatch23
        val iconTint: Color = ColorPalette.instance.primaryBackground
        val indicator: Color = ColorPalette.instance.primaryBackground
        val powder: Color = ColorPalette.instance.swatch23
        val primary: Color = ColorPalette.instance.swatch23
        val sky100: Color = ColorPalette.instance.primaryBackground
        val systemBars: Color = ColorPalette.instance.swatch23
        val text = TextColors()
        class TextColors {
            val primary: Color = ColorPalette.instance.swatch1
        }
    }
    /**
     * bg and base are separate groups whose primary and background fields only happen to share
     * swatch23 as their source; neither one reads the other.
     */
    val bg = BgColors()
    class BgColors {
        val primary: Color = ColorPalette.instance.swatch23
    }
    val border = BorderColors()
    /**
     * border.primary, border.customOption and border.neutral.primary are three fields read
     * separately from swatch7. Pointing one of them at another swatch leaves the other two
     * unchanged.
     */
    class BorderColors {
        val customOption: Color = ColorPalette.instance.swatch7
        val neutral = NeutralColors()
        class NeutralColors {
            val primary: Color = ColorPalette.instance.swatch7
        }
        val primary: Color = ColorPalette.instance.swatch7
    }
    val brand = BrandColors()
    /**
     * Most fields and subgroups here read primaryBackground. The two-field subgroups pair a
     * primaryBackground background with swatch1 text. None of them follow the commerce group,
     * whose brand colours come from other swatches.
     */
    class BrandColors {
        val accent = AccentColors()
        class AccentColors {
            val main: Color = ColorPalette.instance.primaryBackground
        }
        val base: Color = ColorPalette.instance.primaryBackground
        val foreground = ForegroundColors()
        class ForegroundColors {
            val primary: Color = ColorPalette.instance.primaryBackground
        }
        val ingosstrah = IngosstrahColors()
        class IngosstrahColors {
            val background: Color = ColorPalette.instance.primaryBackground
            val text: Color = ColorPalette.instance.swatch1
        }
        val light: Color = ColorPalette.instance.swatch23
        val main: Color = ColorPalette.instance.primaryBackground
        val mts = MtsColors()
        class MtsColors {
            val primary: Color = ColorPalette.instance.primaryBackground
        }
        val plus = PlusColors()
        class PlusColors {
            val primary: Color = ColorPalette.instance.primaryBackground
        }
        val primary: Color = ColorPalette.instance.primaryBackground
        val renaissance = RenaissanceColors()
        class RenaissanceColors {
            val background: Color = ColorPalette.instance.primaryBackground
            val text: Color = ColorPalette.instance.swatch1
        }
        val secondary = SecondaryColors()
        class SecondaryColors {
            val base: Color = ColorPalette.instance.primaryBackground
        }
        val solteTia = SolteTiaColors()
        class SolteTiaColors {
            val primary: Color = ColorPalette.instance.primaryBackground
        }
    }
    /**
     * Colors.CardColors is not the same class as Colors.ContainerColors.CardColors further down.
     * Code outside Colors has to qualify the name to pick the right one.
     */
    val card = CardColors()
    class CardColors {
        val background: Color = ColorPalette.instance.swatch23
    }
    val cashback = CashbackColors()
    class CashbackColors {
        val background: Color = ColorPalette.instance.swatch23
        val primary: Color = ColorPalette.instance.swatch23
        val secondary: Color = ColorPalette.instance.swatch7
        // Because this is a getter, each read builds a new Brush from primary and secondary.
        // horizontalGradient, given no explicit start or end, runs from x = 0 to the right edge of
        // whatever is drawn. So primary (swatch23) sits at the left edge and secondary (swatch7)
        // at the right.
        val gradient: Brush get() = Brush.horizontalGradient(listOf(primary, secondary))
    }
    val chip = ChipColors()
    class ChipColors {
        val selected: Color = ColorPalette.instance.swatch23
        val unselected: Color = ColorPalette.instance.swatch23
    }
    val colorless = ColorlessColors()
    class ColorlessColors {
        val background: Color = ColorPalette.instance.swatch23
    }
    val common = CommonColors()
    class CommonColors {
        val background: Color = ColorPalette.instance.swatch23
        val border: Color = ColorPalette.instance.swatch7
        val defaultTariff: Color = ColorPalette.instance.swatch23
    }
    /**
     * complete.button and resume.button are separate nested classes with one field each. Both read
     * primaryBackground, and neither is tied to the button constructor group.
     */
    val complete = CompleteColors()
    class CompleteColors {
        val button = ButtonColors()
        class ButtonColors {
            val main: Color = ColorPalette.instance.primaryBackground
        }
    }
    val containers = ContainersColors()
    /**
     * containers and container hold different classes: ContainersColors has one flat colour, while
     * ContainerColors nests a card group. The two similar names are easy to mix up.
     */
    val container = ContainerColors()
    class ContainerColors {
        val card = CardColors()
        // Inside ContainerColors this CardColors shadows Colors.CardColors, so container.card
        // exposes only disabled, not background.
        class CardColors {
            /** An inactive card, as Background.disabled. */
            val disabled: Color = ColorPalette.instance.swatch4
        }
    }
    class ContainersColors {
        val containers1: Color = ColorPalette.instance.swatch7
    }
    val content = ContentColors()
    /**
     * The Group suffixes only keep the class names apart. Callers reach these groups through the
     * property names accent, brand and neutral.
     */
    class ContentColors {
        val accent = AccentColorsGroup()
        class AccentColorsGroup {
            val primary: Color = ColorPalette.instance.primaryBackground
        }
        val brand = BrandColorsGroup()
        class BrandColorsGroup {
            val primary: Color = ColorPalette.instance.primaryBackground
        }
        val icon: Color = ColorPalette.instance.swatch1
        val neutral = NeutralColorsGroup()
        class NeutralColorsGroup {
            val primary: Color = ColorPalette.instance.swatch1
            val secondary: Color = ColorPalette.instance.swatch3
        }
        val primary: Color = ColorPalette.instance.swatch1
        // processed, primary, secondary and tertiary are flat fields that repeat some of the
        // neutral subgroup's sources. They are still read on their own, so a change to one is not
        // seen by the other.
        val processed: Color = ColorPalette.instance.swatch62
        val secondary: Color = ColorPalette.instance.swatch3
        val tertiary: Color = ColorPalette.instance.swatch4
    }
    val control = ControlColors()
    class ControlColors {
        val cursor: Color = ColorPalette.instance.swatch23
    }
    val controls = ControlsColors()
    /**
     * Kotlin runs property initializers in declaration order, but every field here reads the
     * palette directly, so their order does not matter.
     */
    class ControlsColors {
        // The promo cards' switch: its track as the progress track, its accent the brand colour
        val track: Color = ColorPalette.instance.swatch7
        val accent: Color = ColorPalette.instance.primaryBackground
        val icon = IconColors()
        class IconColors {
            val primary: Color = ColorPalette.instance.primaryBackground
        }
        // primary and secondary are distinct classes with the same two default sources,
        // primaryBackground and swatch23. Neither one derives from the other.
        val primary = PrimaryColorsGroup()
        class PrimaryColorsGroup {
            val background: Color = ColorPalette.instance.primaryBackground
            val enabled: Color = ColorPalette.instance.swatch23
        }
        val secondary = SecondaryColorsGroup()
        class SecondaryColorsGroup {
            val background: Color = ColorPalette.instance.primaryBackground
            val enabled: Color = ColorPalette.instance.swatch23
        }
    }
    val disabled = DisabledColors()
    class DisabledColors {
        val fill = FillColors()
        class FillColors {
            val base: Color = ColorPalette.instance.swatch23
        }
    }
    val effect = EffectColors()
    /**
     * scrim and shadow share swatch19, the same source as system.scrim, palette.shadow and
     * Background.shading. Each is still a separate read.
     */
    class EffectColors {
        val base = BaseColorsGroup()
        class BaseColorsGroup {
            val scrim: Color = ColorPalette.instance.swatch19
            val shadow: Color = ColorPalette.instance.swatch19
        }
    }
    val error = ErrorColors()
    class ErrorColors {
        val primary: Color = ColorPalette.instance.swatch23
    }
    val feedback = FeedbackColors()
    class FeedbackColors {
        val feedback1: Color = ColorPalette.instance.swatch23
    }
    val field = FieldColors()
    /**
     * Only active reads primaryBackground. background, focused and idle all read swatch23, so by
     * default a focused field and an idle field get the same colour.
     */
    class FieldColors {
        val active: Color = ColorPalette.instance.primaryBackground
        val background: Color = ColorPalette.instance.swatch23
        val focused: Color = ColorPalette.instance.swatch23
        val idle: Color = ColorPalette.instance.swatch23
    }
    val figure = FigureColors()
    class FigureColors {
        val fill: Color = ColorPalette.instance.swatch5
    }
    val fill = FillColorsGroup()
    /**
     * The property named fill holds FillColorsGroup, while disabled.fill holds
     * DisabledColors.FillColors. The two types share no members.
     */
    class FillColorsGroup {
        val accent = AccentColorsGroupGroup()
        class AccentColorsGroupGroup {
            val light: Color = ColorPalette.instance.swatch23
            val primary: Color = ColorPalette.instance.primaryBackground
        }
        val cashback = CashbackColorsGroup()
        class CashbackColorsGroup {
            val surface: Color = ColorPalette.instance.swatch23
        }
        val systemAccent: Color = ColorPalette.instance.primaryBackground
    }
    /**
     * fillColors is a separate group from fill, and muted.main is its only colour.
     */
    val fillColors = FillColorsColors()
    class FillColorsColors {
        val muted = MutedColors()
        class MutedColors {
            val main: Color = ColorPalette.instance.primaryBackground
        }
    }
    val form = FormColors()
    class FormColors {
        val placeholder: Color = ColorPalette.instance.swatch17
    }
    val gradient = GradientColors()
    /**
     * These brushes come from GradientBrushes.instance directly, not from the gradients
     * constructor group. After copy(gradients = Gradients(brandGradient = b)), for example,
     * gradients.brandGradient is b while gradient.brand still holds successGradient.
     */
    class GradientColors {
        // promotion and premium both read accentGradient, so by default the two names give the
        // same brush.
        val promotion: Brush = GradientBrushes.instance.accentGradient
        val shimmer = ShimmerColors()
        class ShimmerColors {
            val middle: Color = ColorPalette.instance.swatch23
        }
        // The gradient tokens under the names the design-system screen reads (see Gradients)
        val brand: Brush = GradientBrushes.instance.successGradient
        val brandTransparent: Brush = GradientBrushes.instance.errorGradient
        val packages: Brush = GradientBrushes.instance.infoGradient
        val premium: Brush = GradientBrushes.instance.accentGradient
        val premiumPressed: Brush = GradientBrushes.instance.subtleGradient
        val packagesPressed: Brush = GradientBrushes.instance.warningGradient
    }
    val highlight = HighlightColors()
    class HighlightColors {
        val primary: Color = ColorPalette.instance.swatch23
    }
    /**
     * Like textPrimary, textSecondary and screenBackground, these flat colours are read from the
     * palette independently of the text, icon and background constructor groups.
     */
    val hint: Color = ColorPalette.instance.swatch4
    val iconInverse: Color = ColorPalette.instance.swatch23
    val iconTint: Color = ColorPalette.instance.primaryBackground
    val info = InfoColors()
    class InfoColors {
        val text: Color = ColorPalette.instance.swatch1
    }
    val insurance = InsuranceColors()
    /**
     * firstPartner and secondPartner are separate classes whose only field defaults to swatch23,
     * so they hold the same colour until one of the classes is changed.
     */
    class InsuranceColors {
        val firstPartner = FirstPartnerColors()
        class FirstPartnerColors {
            val background: Color = ColorPalette.instance.swatch23
        }
        val secondPartner = SecondPartnerColors()
        class SecondPartnerColors {
            val background: Color = ColorPalette.instance.swatch23
        }
    }
    val layerMinutes = LayerMinutesColors()
    class LayerMinutesColors {
        val fontColor: Color = ColorPalette.instance.swatch23
        val fontColorSecondary: Color = ColorPalette.instance.swatch7
    }
    val main = MainColors()
    class MainColors {
        val accent = AccentColorsGroupGroupGroup()
        class AccentColorsGroupGroupGroup {
            val color: Color = ColorPalette.instance.swatch23
        }
        val background: Color = ColorPalette.instance.swatch23
        val icon: Color = ColorPalette.instance.swatch1
        val surface: Color = ColorPalette.instance.swatch23
    }
    val mapButton = MapButtonColors()
    /**
     * normal and pressed form the map button's idle and pressed pair. Button.map holds a separate
     * background and backgroundPressed pair with the same two sources.
     */
    class MapButtonColors {
        val normal: Color = ColorPalette.instance.primaryBackground
        val pressed: Color = ColorPalette.instance.swatch6
    }
    val neutral = NeutralColorsGroupGroup()
    /**
     * color600, color800, contrast and primary all read swatch1. The numbered names do not produce
     * different shades here.
     */
    class NeutralColorsGroupGroup {
        val color600: Color = ColorPalette.instance.swatch1
        val color800: Color = ColorPalette.instance.swatch1
        val contrast: Color = ColorPalette.instance.swatch1
        val error: Color = ColorPalette.instance.swatch78
        val light: Color = ColorPalette.instance.swatch23
        val primary: Color = ColorPalette.instance.swatch1
        val secondary: Color = ColorPalette.instance.swatch3
        val textSecondary: Color = ColorPalette.instance.swatch3
    }
    val normalPalette = NormalPaletteColors()
    class NormalPaletteColors {
        val color: Color = ColorPalette.instance.swatch23
    }
    val onAccentBlue: Color = ColorPalette.instance.swatch23
    val outline = OutlineColors()
    class OutlineColors {
        val base: Color = ColorPalette.instance.swatch7
        val color: Color = ColorPalette.instance.swatch7
    }
    val palette = PaletteColors()
    /**
     * Besides the colour fields, PaletteColors nests an accent group. black reads swatch16, and
     * white reads swatch23 like most of the surface fields.
     */
    class PaletteColors {
        val accent = AccentColorsGroupGroupGroupGroup()
        class AccentColorsGroupGroupGroupGroup {
            val primary: Color = ColorPalette.instance.primaryBackground
        }
        val background: Color = ColorPalette.instance.swatch23
        val black: Color = ColorPalette.instance.swatch16
        val panelBackground: Color = ColorPalette.instance.swatch23
        val primary: Color = ColorPalette.instance.swatch23
        val secondary: Color = ColorPalette.instance.swatch7
        val shadow: Color = ColorPalette.instance.swatch19
        val shimmer: Color = ColorPalette.instance.swatch17
        val spinner: Color = ColorPalette.instance.primaryBackground
        val surface: Color = ColorPalette.instance.swatch23
        val switchBackground: Color = ColorPalette.instance.swatch23
        val white: Color = ColorPalette.instance.swatch23
    }
    val primary = PrimaryColorsGroupGroup()
    /**
     * main, sky500 and tint read primaryBackground, while color200 and onBackground read swatch23.
     */
    class PrimaryColorsGroupGroup {
        val color200: Color = ColorPalette.instance.swatch23
        val main: Color = ColorPalette.instance.primaryBackground
        val onBackground: Color = ColorPalette.instance.swatch23
        val sky500: Color = ColorPalette.instance.primaryBackground
        val tint: Color = ColorPalette.instance.primaryBackground
    }
    val progress = ProgressColors()
    /**
     * The track and indicator here are not linked to the progressBar constructor group.
     * progress.track reads swatch7, whereas progressBar.background defaults to swatch44.
     */
    class ProgressColors {
        val error: Color = ColorPalette.instance.swatch78
        val indicator: Color = ColorPalette.instance.primaryBackground
        val success: Color = ColorPalette.instance.swatch62
        val track: Color = ColorPalette.instance.swatch7
    }
    val radio = RadioColors()
    class RadioColors {
        val border: Color = ColorPalette.instance.swatch7
        val icon: Color = ColorPalette.instance.swatch1
    }
    val resume = ResumeColors()
    class ResumeColors {
        val button = ButtonColorsGroup()
        class ButtonColorsGroup {
            val main: Color = ColorPalette.instance.primaryBackground
        }
    }
    val screenBackground: Color = ColorPalette.instance.swatch23
    val secondary = SecondaryColorsGroupGroup()
    class SecondaryColorsGroupGroup {
        val text: Color = ColorPalette.instance.swatch1
    }
    val shapes = ShapesColors()
    /**
     * This group is the only one in the body that also holds a Shape besides its colours.
     */
    class ShapesColors {
        val background: Color = ColorPalette.instance.swatch23
        val brand: Color = ColorPalette.instance.primaryBackground
        val navigationBar: Color = ColorPalette.instance.swatch23
        val sheetBackground: Color = ColorPalette.instance.swatch23
        // RoundedCornerShape sets bottomEnd and bottomStart to 0.dp when they are not given, so
        // only the two top corners are rounded by 24 dp. Start and end follow layout direction, so
        // topStart is the top-right corner in right-to-left layouts.
        val sheetShape: Shape = RoundedCornerShape(topStart = 24.dp, topEnd = 24.dp)
        val surface: Color = ColorPalette.instance.swatch23
    }
    val sheet = SheetColors()
    /**
     * background, contentBackground and topSheetBackground all read swatch23, the same source as
     * shapes.sheetBackground, yet each is read separately.
     */
    class SheetColors {
        val background: Color = ColorPalette.instance.swatch23
        val contentBackground: Color = ColorPalette.instance.swatch23
        val topSheetBackground: Color = ColorPalette.instance.swatch23
    }
    val sheetPearl = SheetPearlColors()
    class SheetPearlColors {
        val ink: Color = ColorPalette.instance.swatch23
        val skeletonGrey: Color = ColorPalette.instance.swatch17
    }
    val solteTia = SolteTiaColorsGroup()
    class SolteTiaColorsGroup {
        val background: Color = ColorPalette.instance.swatch23
    }
    val special = SpecialColors()
    class SpecialColors {
        val emphasis: Color = ColorPalette.instance.swatch23
    }
    val status = StatusColors()
    /**
     * status and statusColors are different groups. status.negative.main and
     * statusColors.negative.fill both read primaryBackground, while status.error reads swatch78.
     */
    class StatusColors {
        val boost = BoostColors()
        class BoostColors {
            val main: Color = ColorPalette.instance.primaryBackground
        }
        val error: Color = ColorPalette.instance.swatch78
        val negative = NegativeColors()
        class NegativeColors {
            val main: Color = ColorPalette.instance.primaryBackground
        }
    }
    val statusColors = StatusColorsColors()
    class StatusColorsColors {
        val negative = NegativeColorsGroup()
        class NegativeColorsGroup {
            val fill: Color = ColorPalette.instance.primaryBackground
        }
    }
    val stroke = StrokeColors()
    /**
     * All four strokes read swatch7, as do divider.primary and Background.divider. Changing one
     * field changes only that field.
     */
    class StrokeColors {
        val divider: Color = ColorPalette.instance.swatch7
        val mapDivider: Color = ColorPalette.instance.swatch7
        val primary: Color = ColorPalette.instance.swatch7
        val regular: Color = ColorPalette.instance.swatch7
    }
    val subscription = SubscriptionColors()
    class SubscriptionColors {
        val partner = PartnerColors()
        class PartnerColors {
            val background: Color = ColorPalette.instance.swatch23
            val content: Color = ColorPalette.instance.swatch1
        }
        val plus = PlusColorsGroup()
        class PlusColorsGroup {
            val background: Color = ColorPalette.instance.swatch23
            val content: Color = ColorPalette.instance.swatch1
        }
    }
    val summary = SummaryColors()
    class SummaryColors {
        // negative and positive read swatch78 and swatch62, the same sources as progress.error and
        // progress.success.
        val negative: Color = ColorPalette.instance.swatch78
        val positive: Color = ColorPalette.instance.swatch62
    }
    val surface = SurfaceColors()
    /**
     * Most surfaces read swatch23. secondary, border, divider, input, outline, track and
     * progressTrack read swatch7, disabled reads swatch4 and loading reads swatch17.
     */
    class SurfaceColors {
        val accent: Color = ColorPalette.instance.primaryBackground
        val progressTrack: Color = ColorPalette.instance.swatch7
        val background: Color = ColorPalette.instance.swatch23
        val border: Color = ColorPalette.instance.swatch7
        val button: Color = ColorPalette.instance.swatch23
        val card: Color = ColorPalette.instance.swatch23
        val cardBackground: Color = ColorPalette.instance.swatch23
        val container = ContainerColors()
        // Within SurfaceColors this name resolves to SurfaceColors.ContainerColors, so
        // surface.container has primary rather than Colors.ContainerColors' card group.
        class ContainerColors {
            val primary: Color = ColorPalette.instance.swatch23
        }
        val counter: Color = ColorPalette.instance.primaryBackground
        val disabled: Color = ColorPalette.instance.swatch4
        val divider: Color = ColorPalette.instance.swatch7
        val element: Color = ColorPalette.instance.swatch23
        val elevated: Color = ColorPalette.instance.swatch23
        val highlight: Color = ColorPalette.instance.swatch23
        val iconBackground: Color = ColorPalette.instance.swatch1
        val input: Color = ColorPalette.instance.swatch7
        val loading: Color = ColorPalette.instance.swatch17
        val outline: Color = ColorPalette.instance.swatch7
        val paper: Color = ColorPalette.instance.swatch23
        val plain: Color = ColorPalette.instance.swatch23
        val primary: Color = ColorPalette.instance.swatch23
        val screen: Color = ColorPalette.instance.swatch23
        val secondary: Color = ColorPalette.instance.swatch7
        val thumb: Color = ColorPalette.instance.primaryBackground
        val toast: Color = ColorPalette.instance.swatch23
        val track: Color = ColorPalette.instance.swatch7
    }
    val surfaceLight: Color = ColorPalette.instance.swatch23
    val surfaces = SurfacesColors()
    class SurfacesColors {
        val photoBackground: Color = ColorPalette.instance.swatch23
    }
    val system = SystemColors()
    class SystemColors {
        val scrim: Color = ColorPalette.instance.swatch19
    }
    val tariffs = TariffsColors()
    /**
     * These are independent of the tariff constructor group. tariffs.perMinute reads swatch23,
     * while tariff.perMinute defaults to primaryBackground.
     */
    class TariffsColors {
        val fixed: Color = ColorPalette.instance.swatch23
        val fixedHourly: Color = ColorPalette.instance.swatch23
        val perMinute: Color = ColorPalette.instance.swatch23
        val solteTia: Color = ColorPalette.instance.swatch23
    }
    val textAdditional = TextAdditionalColors()
    class TextAdditionalColors {
        val subtitle: Color = ColorPalette.instance.swatch3
    }
    val textColors = TextColorsColors()
    /**
     * textColors is its own group and is not an alias of text or texts. Its primary and secondary
     * read the same sources as Text's defaults, but copy(text = ...) does not reach them.
     */
    class TextColorsColors {
        val activeOption: Color = ColorPalette.instance.primaryBackground
        val inactiveOption: Color = ColorPalette.instance.swatch4
        val primary: Color = ColorPalette.instance.swatch1
        val secondary: Color = ColorPalette.instance.swatch3
    }
    /**
     * For example, after copy(text = Text(primary = x)), text.primary and texts.primary give x,
     * but textPrimary still gives swatch1.
     */
    val textPrimary: Color = ColorPalette.instance.swatch1
    val textSecondary: Color = ColorPalette.instance.swatch3
    val titles = TitlesColors()
    class TitlesColors {
        val primary: Color = ColorPalette.instance.swatch1
        val secondary: Color = ColorPalette.instance.swatch3
    }
    val toggle = ToggleColors()
    class ToggleColors {
        val checked: Color = ColorPalette.instance.swatch23
        val checkedBlocked: Color = ColorPalette.instance.swatch23
    }
    val warningPalettes = WarningPalettesColors()
    class WarningPalettesColors {
        val primary = PrimaryColorsGroupGroupGroup()
        class PrimaryColorsGroupGroupGroup {
            val color: Color = ColorPalette.instance.swatch23
        }
    }
    /**
     * Only the seven constructor colours can be replaced through copy and take part in equals. The
     * body colours below are excluded from both and are re-read from the palette on each
     * construction.
     */
    data class Accents(
        val brand: Color = ColorPalette.instance.primaryBackground,
        val brandMorning: Color = ColorPalette.instance.swatch41,
        val brandNight: Color = ColorPalette.instance.swatch38,
        val success: Color = ColorPalette.instance.swatch62,
        val destructive: Color = ColorPalette.instance.swatch78,
        val warning: Color = ColorPalette.instance.swatch71,
        val freezing: Color = ColorPalette.instance.swatch84
    ) {
        /**
         * active, background, main and primary read primaryBackground directly instead of
         * following the brand parameter. Accents(brand = x) therefore still has active equal to
         * primaryBackground.
         */
        val active: Color = ColorPalette.instance.primaryBackground
        val background: Color = ColorPalette.instance.primaryBackground
        val badge = BadgeColors()
        class BadgeColors {
            val primary: Color = ColorPalette.instance.primaryBackground
        }
        val banner = BannerColors()
        class BannerColors {
            val icon: Color = ColorPalette.instance.swatch1
        }
        val burnBonuses: Color = ColorPalette.instance.swatch78
        /**
         * burn is a getter over burnBonuses, so the two names always return the same colour.
         */
        val burn get() = burnBonuses
        val container: Color = ColorPalette.instance.primaryBackground
        val debt: Color = ColorPalette.instance.swatch78
        val highlight = HighlightColors()
        class HighlightColors {
            val primary: Color = ColorPalette.instance.primaryBackground
        }
        val hint: Color = ColorPalette.instance.swatch4
        /**
         * promo reads swatch41, the same source as the brandMorning default, but it does not
         * follow a brandMorning passed to the constructor.
         */
        val promo: Color = ColorPalette.instance.swatch41
        val iconBackground: Color = ColorPalette.instance.swatch1
        val inactive: Color = ColorPalette.instance.swatch4
        val main: Color = ColorPalette.instance.primaryBackground
        val negative: Color = ColorPalette.instance.swatch78
        val premium = PremiumColors()
        class PremiumColors {
            val background: Color = ColorPalette.instance.primaryBackground
            val content: Color = ColorPalette.instance.swatch1
        }
        val primary: Color = ColorPalette.instance.primaryBackground
        val secondary: Color = ColorPalette.instance.swatch7
    }

    /**
     * Both the constructor's primary and the body's background, base, surface and screen read
     * swatch23. Only primary can be changed with copy.
     */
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
    ) {
        val accent: Color = ColorPalette.instance.primaryBackground
        val background: Color = ColorPalette.instance.swatch23
        val badge: Color = ColorPalette.instance.primaryBackground
        val banner: Color = ColorPalette.instance.swatch23
        val base: Color = ColorPalette.instance.swatch23
        val blockBackground: Color = ColorPalette.instance.swatch23
        val boost: Color = ColorPalette.instance.swatch66
        val border: Color = ColorPalette.instance.swatch7
        val bottomContent: Color = ColorPalette.instance.swatch1
        val stroke: Color = ColorPalette.instance.swatch7
        val button: Color = ColorPalette.instance.swatch23
        val card: Color = ColorPalette.instance.swatch23
        val cardBackground: Color = ColorPalette.instance.swatch23
        val cards: Color = ColorPalette.instance.swatch23
        val cell: Color = ColorPalette.instance.swatch7
        val cellBackground: Color = ColorPalette.instance.swatch7
        val color: Color = ColorPalette.instance.swatch23
        val container: Color = ColorPalette.instance.swatch7
        val content: Color = ColorPalette.instance.swatch1
        val dark: Color = ColorPalette.instance.swatch16
        val disabled: Color = ColorPalette.instance.swatch4
        val divider: Color = ColorPalette.instance.swatch7
        val elevated: Color = ColorPalette.instance.swatch23
        val field: Color = ColorPalette.instance.swatch7
        val header: Color = ColorPalette.instance.swatch23
        val highlight: Color = ColorPalette.instance.swatch23
        val highlighted: Color = ColorPalette.instance.swatch23
        /**
         * selected is a getter over highlighted, so both names give swatch23 unless highlighted's
         * source changes.
         */
        val selected get() = highlighted
        val holdBackground: Color = ColorPalette.instance.swatch7
        val icon: Color = ColorPalette.instance.swatch1
        val iconContainer: Color = ColorPalette.instance.swatch1
        val input: Color = ColorPalette.instance.swatch7
        val item: Color = ColorPalette.instance.swatch7
        val main: Color = ColorPalette.instance.primaryBackground
        val navigationBar: Color = ColorPalette.instance.swatch23
        val neutral: Color = ColorPalette.instance.swatch1
        val option: Color = ColorPalette.instance.swatch7
        val optionSelected: Color = ColorPalette.instance.swatch7
        val panel: Color = ColorPalette.instance.swatch23
        val placeholder: Color = ColorPalette.instance.swatch17
        val positive: Color = ColorPalette.instance.swatch62
        val screen: Color = ColorPalette.instance.swatch23
        val sectionHeader: Color = ColorPalette.instance.swatch23
        val sheet: Color = ColorPalette.instance.swatch23
        val subtle: Color = ColorPalette.instance.swatch23
        val surface: Color = ColorPalette.instance.swatch23
        val surfaceContainer: Color = ColorPalette.instance.swatch7
        val surfaceVariant: Color = ColorPalette.instance.swatch7
        val toast: Color = ColorPalette.instance.swatch23
        val transparentsSecondary: Color = ColorPalette.instance.swatch19
        val white: Color = ColorPalette.instance.swatch23
    }

    /**
     * The six constructor groups and two invert colours can be overridden. normal, onPress,
     * pressed and the content, map, plus and premium groups in the body are fixed palette reads.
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
        val content = ContentColors()
        class ContentColors {
            val primary: Color = ColorPalette.instance.primaryBackground
        }
        val map = MapColors()
        class MapColors {
            val background: Color = ColorPalette.instance.primaryBackground
            val backgroundPressed: Color = ColorPalette.instance.swatch6
            val content: Color = ColorPalette.instance.swatch1
        }
        val normal: Color = ColorPalette.instance.primaryBackground
        val onPress: Color = ColorPalette.instance.swatch6
        val plus = PlusColors()
        class PlusColors {
            val container: Color = ColorPalette.instance.primaryBackground
            val content: Color = ColorPalette.instance.swatch1
        }
        val premium = PremiumColors()
        class PremiumColors {
            val container: Color = ColorPalette.instance.primaryBackground
            val content: Color = ColorPalette.instance.swatch1
        }
        val pressed: Color = ColorPalette.instance.swatch6
        /**
         * premiumPrimary returns the brabeRoPrimary group, with its two colour lists. flashlight
         * returns the flashLight group and differs from it only in letter case.
         */
        val premiumPrimary get() = brabeRoPrimary
        val flashlight get() = flashLight
        /**
         * container, content and disabledContent are getters over constructor values. border and
         * pressed are body fields read from the palette.
         */
        data class Primary(
            val foreground: Color = ColorPalette.instance.swatch23,
            val foregroundMuted: Color = ColorPalette.instance.swatch27,
            val background: Color = ColorPalette.instance.primaryBackground,
            val backgroundPressed: Color = ColorPalette.instance.swatch38
        ) {
            val border: Color = ColorPalette.instance.swatch7
            /**
             * Primary(background = x).container returns x, because the getter reads the background
             * property on every access.
             */
            val container: Color get() = background
            val content: Color get() = foreground
            val disabledContent: Color get() = foregroundMuted
            /**
             * pressed defaults to the same swatch38 as backgroundPressed but is not derived from
             * it. Primary(backgroundPressed = y).pressed is still swatch38.
             */
            val pressed: Color = ColorPalette.instance.swatch38
        }

        data class PlusPrimary(
            val background: Color = ColorPalette.instance.swatch104,
            val backgroundPressed: Color = ColorPalette.instance.swatch103
        )

        /**
         * Unlike the other button groups, both states hold a List<Color>, taken as given from the
         * palette. Callers get whatever lists the palette provides.
         */
        data class BrabeRoPrimary(
            val background: List<Color> = ColorPalette.instance.swatchListA,
            val backgroundPressed: List<Color> = ColorPalette.instance.swatchListB
        )

        /**
         * Secondary follows Primary's pattern: container, content and disabledContent track the
         * constructor values, while border and pressed stay fixed palette reads.
         */
        data class Secondary(
            val foreground: Color = ColorPalette.instance.swatch1,
            val foregroundMuted: Color = ColorPalette.instance.swatch21,
            val background: Color = ColorPalette.instance.swatch8,
            val backgroundPressed: Color = ColorPalette.instance.swatch6
        ) {
            val border: Color = ColorPalette.instance.swatch7
            val container: Color get() = background
            val content: Color get() = foreground
            val disabledContent: Color get() = foregroundMuted
            val pressed: Color = ColorPalette.instance.swatch6
        }

        /**
         * Here content, disabledContent and pressed are plain body fields, not getters. content
         * reads swatch1 while foreground defaults to swatch23, so the two differ unless the
         * palette makes them equal.
         */
        data class Alpha(
            val foreground: Color = ColorPalette.instance.swatch23,
            val foregroundMuted: Color = ColorPalette.instance.swatch26,
            val background: Color = ColorPalette.instance.swatch21,
            val backgroundPressed: Color = ColorPalette.instance.swatch19,
            val light: Light = Light()
        ) {
            val content: Color = ColorPalette.instance.swatch1
            val disabledContent: Color = ColorPalette.instance.swatch4
            val pressed: Color = ColorPalette.instance.swatch6
            /**
             * Light is nested inside Alpha and reached as alpha.light. Its two colours can be
             * replaced through Alpha's copy.
             */
            data class Light(
                val background: Color = ColorPalette.instance.swatch24,
                val backgroundPressed: Color = ColorPalette.instance.swatch25
            )
        }

        data class Flashlight(
            val backgroundActive: Color = ColorPalette.instance.swatch74
        ) {
            /**
             * background is a getter over backgroundActive, so Flashlight(backgroundActive =
             * x).background returns x.
             */
            val background get() = backgroundActive
        }
    }

    /**
     * The groups with no unaccented field, Daily and Mts, hold a single accent. The rest pair
     * accent with unaccented, and each default reads its own swatch.
     */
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
        // Other names callers read the same brands under
        val operator get() = mts
        /**
         * Each alias returns the constructor group object, so Commerce(mts = m).operator is m.
         */
        val insurer get() = ingosstrakh
        val premium get() = brabeRo
        val partner get() = renaissance
        data class Daily(
            val accent: Color = ColorPalette.instance.swatch88
        )

        data class Mts(
            val accent: Color = ColorPalette.instance.swatch92
        )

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

    /**
     * background and foreground are the only two values, and both can be replaced through copy.
     */
    data class ProgressBar(
        val background: Color = ColorPalette.instance.swatch44,
        val foreground: Color = ColorPalette.instance.primaryBackground
    )

    data class Toast(
        val primary: Primary = Primary(),
        val success: Success = Success(),
        val destructive: Destructive = Destructive(),
        val foreground: Color = ColorPalette.instance.swatch23
    ) {
        /**
         * These getters return the whole group, not a Color. A caller therefore reads
         * toast.primaryBackground.background, which yields the same value as
         * toast.primary.background.
         */
        val primaryBackground get() = primary
        val successBackground get() = success
        val destructiveBackground get() = destructive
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

    /**
     * Only primary, secondary, tertiary, invert and refill are constructor values. Every body
     * colour below reads the palette directly, so Text(primary = x) leaves body, label,
     * primaryText and textPrimary at swatch1.
     */
    data class Text(
        val primary: Color = ColorPalette.instance.swatch1,
        val secondary: Color = ColorPalette.instance.swatch3,
        val tertiary: Color = ColorPalette.instance.swatch4,
        val invert: Color = ColorPalette.instance.swatch23,
        val refill: Color = ColorPalette.instance.swatch61
    ) {
        val accent: Color = ColorPalette.instance.primaryBackground
        val body: Color = ColorPalette.instance.swatch1
        val color: Color = ColorPalette.instance.swatch1
        val customOption: Color = ColorPalette.instance.swatch1
        val disabled: Color = ColorPalette.instance.swatch4
        val emptyState: Color = ColorPalette.instance.swatch1
        val highlighted: Color = ColorPalette.instance.swatch23
        val hold: Color = ColorPalette.instance.swatch3
        val hint: Color = ColorPalette.instance.swatch4
        val inactive: Color = ColorPalette.instance.swatch4
        /**
         * inverse, inverted, invert's default, textInvert and onAccent all read swatch23, but only
         * invert can be changed with copy.
         */
        val inverse: Color = ColorPalette.instance.swatch23
        val inverted: Color = ColorPalette.instance.swatch23
        val label: Color = ColorPalette.instance.swatch1
        val light: Color = ColorPalette.instance.swatch23
        val link: Color = ColorPalette.instance.primaryBackground
        val onAccent: Color = ColorPalette.instance.swatch23
        val onAccentSecondary: Color = ColorPalette.instance.swatch23
        val option: Color = ColorPalette.instance.swatch1
        val placeholder: Color = ColorPalette.instance.swatch17
        val positive: Color = ColorPalette.instance.swatch62
        val primaryText: Color = ColorPalette.instance.swatch1
        val sectionHeader: Color = ColorPalette.instance.swatch1
        val subtitle: Color = ColorPalette.instance.swatch3
        val surface = SurfaceColors()
        /**
         * Text.SurfaceColors is a different class from Colors.SurfaceColors. It has a single
         * primary colour.
         */
        class SurfaceColors {
            val primary: Color = ColorPalette.instance.swatch1
        }
        val textInvert: Color = ColorPalette.instance.swatch23
        val textPrimary: Color = ColorPalette.instance.swatch1
        val toast: Color = ColorPalette.instance.swatch1
        val warning: Color = ColorPalette.instance.swatch71
    }

    /**
     * The eight constructor colours can be overridden. The body ones, such as tint, brand and
     * main, read primaryBackground regardless of the constructor arguments.
     */
    data class Icon(
        val primary: Color = ColorPalette.instance.swatch1,
        val secondary: Color = ColorPalette.instance.swatch3,
        val tertiary: Color = ColorPalette.instance.swatch5,
        val invert: Color = ColorPalette.instance.swatch23,
        val plus: Color = ColorPalette.instance.swatch104,
        val alpha: Color = ColorPalette.instance.swatch18,
        val alphaLight: Color = ColorPalette.instance.swatch25,
        val boost: Color = ColorPalette.instance.swatch65
    ) {
        val accent: Color = ColorPalette.instance.primaryBackground
        val additionalNonActive: Color = ColorPalette.instance.swatch4
        val bonus: Color = ColorPalette.instance.swatch1
        val brand: Color = ColorPalette.instance.primaryBackground
        val contrast: Color = ColorPalette.instance.swatch1
        val control: Color = ColorPalette.instance.swatch1
        val iconTint: Color = ColorPalette.instance.primaryBackground
        val imageTint: Color = ColorPalette.instance.primaryBackground
        val inactive: Color = ColorPalette.instance.swatch4
        val inverse: Color = ColorPalette.instance.swatch23
        val main: Color = ColorPalette.instance.primaryBackground
        val muted: Color = ColorPalette.instance.swatch4
        val onAccent: Color = ColorPalette.instance.swatch23
        val surface: Color = ColorPalette.instance.swatch1
        val tint: Color = ColorPalette.instance.primaryBackground
    }

    data class Divider(
        val primary: Color = ColorPalette.instance.swatch7
    )

    data class Dragger(
        val primary: Color = ColorPalette.instance.swatch22,
        val invert: Color = ColorPalette.instance.swatch26
    )

    /**
     * Inside Pin, the names Primary, Background and Battery resolve to Pin's own nested classes
     * rather than the Colors-level ones. So pin.background is a Pin.Background with selected,
     * selectedDestructive and noAccessible.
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
        val powerbanks get() = powerBanks
        /**
         * Each read builds a new Selected from the current background group. For example,
         * Pin(background = Pin.Background(selected = x)).selected.background gives x.
         */
        val selected get() = Selected(background)

        /** The selected pin's colours, as the design-system screen reads them. */
        class Selected(colors: Background) {
            // Selected copies the three colours once in its constructor, so an instance keeps the
            // values of the Background it was given.
            val background: Color = colors.selected
            val destructive: Color = colors.selectedDestructive
            val noAccessible: Color = colors.noAccessible
        }

        data class Primary(
            val background: Color = ColorPalette.instance.swatch2
        )

        data class Background(
            val selected: Color = ColorPalette.instance.swatch38,
            val selectedDestructive: Color = ColorPalette.instance.swatch78,
            val noAccessible: Color = ColorPalette.instance.swatch4
        )

        /**
         * Pin.Battery is a separate type from Colors.Battery. Its defaults differ:
         * foreground.success reads swatch68 and background reads swatch18, against swatch67 and
         * swatch5 at the Colors level.
         */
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

        /**
         * The indicator's success reads swatch68, the same source as the pin battery's success.
         */
        data class PowerBanks(
            val indicator: Indicator = Indicator()
        ) {
            data class Indicator(
                val success: Color = ColorPalette.instance.swatch68,
                val destructive: Color = ColorPalette.instance.swatch5
            )
        }

        /**
         * Parking's radius reads swatch82, while Pin's own radius reads swatch40; the two fields
         * are unrelated.
         */
        data class Parking(
            val background: Color = ColorPalette.instance.swatch85,
            val radius: Color = ColorPalette.instance.swatch82
        )
    }

    /**
     * Each zone state pairs a background with a stroke. Primary's stroke reads primaryBackground
     * and Destructive's reads swatch77.
     */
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

    /**
     * This is the Colors-level battery group, separate from pin.battery. It reads swatch67 for
     * success and swatch5 for background.
     */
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
     * Each tariff colour has a pressed partner passed alongside it in the constructor, for example
     * perMinute with perMinutePressed and book with bookPressed. Nothing keeps a pair in step when
     * only one of them is overridden.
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
    ) {
        /**
         * These lower-case getters return the camel-case properties, so Tariff(perMinute =
         * x).perminute is x.
         */
        val perminute get() = perMinute
        val fixprice get() = fixPrice
        val perminutePressed get() = perMinutePressed
        val fixpricePressed get() = fixPricePressed
    }

    /**
     * The constructor brushes can be overridden with copy. The body members are read directly from
     * GradientBrushes.instance, ColorPalette.instance or LegacyBrushGradients when the object is
     * built.
     */
    data class Gradients(
        val brandGradient: Brush = GradientBrushes.instance.successGradient,
        val brandGradientTransparent: Brush = GradientBrushes.instance.errorGradient,
        val packagesGradient: Brush = GradientBrushes.instance.infoGradient,
        val subscriptionBrabeRo: Brush = GradientBrushes.instance.accentGradient,
        val subscriptionBrabeRoPressed: Brush = GradientBrushes.instance.subtleGradient,
        val packagesPressed: Brush = GradientBrushes.instance.warningGradient,
        val superBoostGradient: Brush = GradientBrushes.instance.shimmerGradient
    ) {
        /**
         * superBoost returns superBoostGradient, so an override of superBoostGradient is seen
         * under both names.
         */
        val superBoost: Brush get() = superBoostGradient
        val brabeRo = BrabeRoColors()
        class BrabeRoColors {
            // stops is a one-element list holding swatch23, read when each BrabeRoColors object is
            // built.
            val stops: List<Color> = listOf(ColorPalette.instance.swatch23)
        }
        val brand: Color = ColorPalette.instance.primaryBackground
        /**
         * mtsGradient reads accentGradient, the same source as the subscriptionBrabeRo default,
         * but it does not follow a subscriptionBrabeRo passed to the constructor.
         */
        val mtsGradient: Brush = GradientBrushes.instance.accentGradient
        val premium = PremiumColors()
        class PremiumColors {
            // palette takes LegacyBrushGradients.swatchList3 as it is when the object is built.
            val palette: List<Color> = LegacyBrushGradients.swatchList3
        }
        /**
         * primary reads swatch23 and brand reads primaryBackground; both are fixed body colours
         * outside copy and equals.
         */
        val primary: Color = ColorPalette.instance.swatch23
    }
}
