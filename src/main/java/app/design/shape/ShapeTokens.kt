/*
 * Holds the design system's corner shapes and the Dp lengths for padding, spacing, sizes and
 * radii, grouped into nested holder classes created once per ShapeTokens instance. Several
 * holders, such as badge, banner, button, card, icon, medium and rounded, are themselves Shapes
 * through Kotlin delegation to a RoundedCornerShape. Such a holder can go straight into a shape
 * parameter while also exposing its own lengths and sub-shapes. Because the delegated radius and a
 * nested shape property can differ, choosing the holder or its shape property changes the result.
 * Nothing is computed after construction.
 */
package app.design.shape

import androidx.annotation.DrawableRes
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.resources2.R

/**
 * Corner shapes of the design system (circle, squircle, rounded by radius) and the dp values laid out
 * around them.
 */
class ShapeTokens {
    val badge = BadgeTokens()
    /**
     * Passing badge as a Shape draws 8 dp corners from the delegate, while badge.shape is a
     * separate 12 dp shape. The other members are plain layout lengths, such as a 20 dp tall badge
     * with 6 dp side padding and a 16 dp icon.
     */
    class BadgeTokens : Shape by RoundedCornerShape(8.dp) {
        val shadow: Dp = 4.dp
        val shape: Shape = RoundedCornerShape(12.dp)
        val height: Dp = 20.dp
        val horizontalPadding: Dp = 6.dp
        val iconSize: Dp = 16.dp
    }
    val banner = BannerTokens()
    /**
     * Used as a Shape the banner has 16 dp corners. collapsedBarHeight and expandedBarHeight are
     * both 48 dp, so switching between them changes no height.
     */
    class BannerTokens : Shape by RoundedCornerShape(16.dp) {
        val collapsedBarHeight: Dp = 48.dp
        val expandedBarHeight: Dp = 48.dp
        val iconOffset: Dp = 16.dp
        val imageSize: Dp = 64.dp
        val textSpacing: Dp = 16.dp
    }
    val bannerSpacing = BannerSpacingTokens()
    class BannerSpacingTokens {
        val bottom: Dp = 24.dp
    }
    val base: Shape = RoundedCornerShape(12.dp)
    val borders = BordersTokens()
    class BordersTokens {
        // A 1 dp border measures 3 px at density 3.0.
        val mediumShape: Shape = RoundedCornerShape(12.dp)
        val width: Dp = 1.dp
    }
    val bottomSheet = BottomSheetTokens()
    class BottomSheetTokens {
        val threshold: Dp = 56.dp
    }
    val bubble = BubbleTokens()
    class BubbleTokens {
        val shape: Shape = RoundedCornerShape(12.dp)
    }
    val button = ButtonTokens()
    /**
     * As a Shape, button draws 12 dp corners, the same as fab. A 48 dp button around a 24 dp icon
     * leaves 12 dp above and below it.
     */
    class ButtonTokens : Shape by RoundedCornerShape(12.dp) {
        val contentPadding: Dp = 16.dp
        val fab: Shape = RoundedCornerShape(12.dp)
        val height: Dp = 48.dp
        val iconSize: Dp = 24.dp
    }
    val card = CardTokens()
    /**
     * Used directly, card has 16 dp corners, while card.shape and card.rounded are 12 dp, so card
     * and card.shape differ by 4 dp of radius.
     */
    class CardTokens : Shape by RoundedCornerShape(16.dp) {
        val collapsedTopPadding: Dp = 16.dp
        val horizontalPadding: Dp = 16.dp
        val progressStroke: Dp = 1.dp
        val rounded: Shape = RoundedCornerShape(12.dp)
        val shape: Shape = RoundedCornerShape(12.dp)
        val spacing: Dp = 16.dp
        val verticalPadding: Dp = 16.dp
    }
    val cell = CellTokens()
    class CellTokens {
        val leadingIcon = LeadingIconTokens()
        class LeadingIconTokens {
            val background: Shape = RoundedCornerShape(12.dp)
        }
    }
    val chip: Shape = RoundedCornerShape(8.dp)
    /**
     * circle and round are both CircleShape: a 48 dp square becomes a circle of radius 24 dp, and
     * a 72 by 32 dp chip gets fully round 16 dp ends.
     */
    val circle: Shape = CircleShape
    val component = ComponentTokens()
    class ComponentTokens {
        val button: Shape = RoundedCornerShape(12.dp)
        val toast: Shape = RoundedCornerShape(16.dp)
    }
    val container = ContainerTokens()
    class ContainerTokens {
        val medium: Shape = RoundedCornerShape(12.dp)
    }
    val content = ContentTokens()
    class ContentTokens {
        val bottom: Dp = 24.dp
        val horizontal: Dp = 16.dp
    }
    val corner = CornerTokens()
    class CornerTokens {
        val medium: Shape = RoundedCornerShape(12.dp)
    }
    val cornerRadius = CornerRadiusTokens()
    /**
     * These are Dp radii, not Shapes; a caller wraps one, as in
     * RoundedCornerShape(cornerRadius.card), to get a 16 dp shape.
     */
    class CornerRadiusTokens {
        val card: Dp = 16.dp
        val item: Dp = 12.dp
        val m: Dp = 12.dp
    }
    val corners = CornersTokens()
    /**
     * Mixes Shapes (card, skeleton) with Dp radii that step from small at 8 dp up to xxxlarge at
     * 40 dp.
     */
    class CornersTokens {
        val card: Shape = RoundedCornerShape(16.dp)
        val container: Dp = 16.dp
        val large: Dp = 16.dp
        val medium: Dp = 12.dp
        val panel: Dp = 16.dp
        val radius: Dp = 8.dp
        val skeleton: Shape = RoundedCornerShape(4.dp)
        val small: Dp = 8.dp
        val xlarge: Dp = 24.dp
        val xxlarge: Dp = 32.dp
        val xxxlarge: Dp = 40.dp
    }
    val current = CurrentTokens()
    class CurrentTokens {
        val m: Dp = 16.dp
    }
    val detailImage = DetailImageTokens()
    class DetailImageTokens {
        val boostLogo: Dp = 16.dp
    }
    val dimensions = DimensionsTokens()
    class DimensionsTokens {
        val bottomPadding: Dp = 24.dp
        val illustration: Dp = 160.dp
        val textEnd: Dp = 16.dp
    }
    val divider = DividerTokens()
    class DividerTokens {
        val thickness: Dp = 1.dp
    }
    val dragger = DraggerTokens()
    class DraggerTokens {
        val height: Dp = 48.dp
        val width: Dp = 120.dp
    }
    val elevated: Shape = RoundedCornerShape(16.dp)
    /**
     * This nested ElevationTokens is a separate type from app.design.elevation.ElevationTokens and
     * holds Dp lengths. Inside ShapeTokens the simple name resolves to this class, so the other
     * one needs its full name.
     */
    val elevation = ElevationTokens()
    class ElevationTokens {
        val banner: Dp = 96.dp
        val card: Dp = 16.dp
    }
    val gaps = GapsTokens()
    class GapsTokens {
        val bottom: Dp = 24.dp
        val horizontal: Dp = 16.dp
        val iconStart: Dp = 16.dp
        val sectionDivider: Dp = 16.dp
        val top: Dp = 16.dp
    }
    val header = HeaderTokens()
    class HeaderTokens {
        val top: Dp = 16.dp
    }
    val height: Dp = 48.dp
    val heights = HeightsTokens()
    class HeightsTokens {
        val cell: Dp = 24.dp
        val indicator: Dp = 8.dp
        val sectionEdge: Dp = 16.dp
    }
    /**
     * Also distinct from app.design.icon.IconTokens; used as a Shape it draws 12 dp corners, and
     * size is 24 dp.
     */
    val icon = IconTokens()
    class IconTokens : Shape by RoundedCornerShape(12.dp) {
        val size: Dp = 24.dp
    }
    val iconBackground: Shape = RoundedCornerShape(12.dp)
    val iconContainer: Shape = RoundedCornerShape(12.dp)
    val iconSizes = IconSizesTokens()
    class IconSizesTokens {
        val large: Dp = 32.dp
        val medium: Dp = 24.dp
        val small: Dp = 16.dp
    }
    val icons = IconsTokens()
    class IconsTokens {
        // The error id inside comes from the R class of app.resources2 imported at the top, not
        // from the R class behind IconTokens.
        val large = LargeTokens()
        class LargeTokens {
            /** The large error icon (the CPF check's failure). */
            @DrawableRes val error: Int = R.drawable.ic_error
        }
        val offer: Dp = 24.dp
    }
    val input = InputTokens()
    class InputTokens {
        val field: Shape = RoundedCornerShape(8.dp)
    }
    val insets = InsetsTokens()
    class InsetsTokens {
        val horizontal: Dp = 16.dp
        val imageEnd: Dp = 16.dp
        val imageTop: Dp = 16.dp
        val messageBottom: Dp = 16.dp
        val screenBottom: Dp = 16.dp
        val standard: Dp = 16.dp
        val toolbarTop: Dp = 16.dp
    }
    val itemColor = ItemColorTokens()
    class ItemColorTokens {
        val padding: Dp = 16.dp
        val spacing: Dp = 16.dp
        val swatchSize: Dp = 16.dp
    }
    val itemGradient = ItemGradientTokens()
    class ItemGradientTokens {
        val horizontalPadding: Dp = 16.dp
        val previewHeight: Dp = 48.dp
        val verticalPadding: Dp = 16.dp
    }
    val label = LabelTokens()
    class LabelTokens {
        val regular: Shape = RoundedCornerShape(12.dp)
        val textStartPadding: Dp = 4.dp
    }
    val medium = MediumTokens()
    /**
     * Used as a Shape, medium draws 12 dp corners; its members are spacing lengths.
     */
    class MediumTokens : Shape by RoundedCornerShape(12.dp) {
        val blockSpacing: Dp = 16.dp
        val codeSpacing: Dp = 16.dp
        val iconPadding: Dp = 16.dp
        val symbolPadding: Dp = 16.dp
        val symbolSpacing: Dp = 16.dp
    }
    val offset = OffsetTokens()
    class OffsetTokens {
        val XL: Dp = 32.dp
    }
    val offsets = OffsetsTokens()
    class OffsetsTokens {
        val medium: Dp = 16.dp
    }
    /**
     * padding and paddings below are separate holders with overlapping names, such as horizontal
     * at 16 dp in both, so editing one does not change the other.
     */
    val padding = PaddingTokens()
    class PaddingTokens {
        val blockTop: Dp = 16.dp
        val content: Dp = 16.dp
        val horizontal: Dp = 16.dp
        val itemSpacing: Dp = 12.dp
        val large: Dp = 24.dp
        val medium: Dp = 16.dp
        val regular: Dp = 12.dp
        val sectionSpacing: Dp = 24.dp
        val small: Dp = 8.dp
        val textEnd: Dp = 16.dp
        val textTop: Dp = 16.dp
        val titleTop: Dp = 16.dp
        val top: Dp = 16.dp
    }
    val progress = ProgressTokens()
    class ProgressTokens {
        val bar: Shape = RoundedCornerShape(12.dp)
    }
    val paddings = PaddingsTokens()
    class PaddingsTokens {
        val bottom: Dp = 24.dp
        val cellVertical: Dp = 12.dp
        val content: Dp = 16.dp
        val contentBottom: Dp = 16.dp
        val contentHorizontal: Dp = 16.dp
        val end: Dp = 16.dp
        val horizontal: Dp = 16.dp
        val horizontalDisabled: Dp = 16.dp
        val horizontalEnabled: Dp = 16.dp
        val iconSpacing: Dp = 16.dp
        val iconTop: Dp = 16.dp
        val indicatorHeight: Dp = 48.dp
        val item: Dp = 12.dp
        val listTop: Dp = 16.dp
        val medium: Dp = 16.dp
        val periodsTop: Dp = 16.dp
        val regular: Dp = 12.dp
        val screen: Dp = 16.dp
        val screenBottom: Dp = 16.dp
        val section: Dp = 24.dp
        val shadowOffset: Dp = 4.dp
        val small: Dp = 8.dp
        val start: Dp = 16.dp
        val textHorizontal: Dp = 16.dp
        val textVertical: Dp = 12.dp
        val vertical: Dp = 12.dp
        val x2: Dp = 2.dp
        val x4: Dp = 4.dp
    }
    /**
     * Dp radii; XL4 is 28 dp.
     */
    val radii = RadiiTokens()
    class RadiiTokens {
        val XL4: Dp = 28.dp
        val indicator: Dp = 8.dp
    }
    val radius = RadiusTokens()
    class RadiusTokens {
        val medium: Dp = 12.dp
        val panel: Dp = 16.dp
        val section: Dp = 16.dp
        val small: Dp = 8.dp
    }
    /**
     * rectangle and stripe are both RectangleShape, with square corners and no rounding.
     */
    val rectangle: Shape = RectangleShape
    val round: Shape = CircleShape
    val rounded = RoundedTokens()
    /**
     * As a Shape, rounded draws 12 dp corners; rounded.full is a CircleShape, and large and
     * extraLarge step up to 16 and 24 dp.
     */
    class RoundedTokens : Shape by RoundedCornerShape(12.dp) {
        val banner: Shape = RoundedCornerShape(12.dp)
        val block: Shape = RoundedCornerShape(12.dp)
        val card: Shape = RoundedCornerShape(16.dp)
        val cell: Shape = RoundedCornerShape(8.dp)
        val chipMultiline: Shape = RoundedCornerShape(16.dp)
        val container: Shape = RoundedCornerShape(12.dp)
        val extraLarge: Shape = RoundedCornerShape(24.dp)
        val full: Shape = CircleShape
        val large: Shape = RoundedCornerShape(16.dp)
        val medium: Shape = RoundedCornerShape(12.dp)
        val small: Shape = RoundedCornerShape(8.dp)
    }
    val rounding = RoundingTokens()
    class RoundingTokens {
        val extraSmall: Dp = 4.dp
    }
    val roundings = RoundingsTokens()
    class RoundingsTokens {
        // topStart and bottomStart follow layout direction, so in a right-to-left layout the two
        // rounded corners sit on the right edge and the opposite side stays square.
        val left: Shape = RoundedCornerShape(topStart = 16.dp, bottomStart = 16.dp)
    }
    val screen = ScreenTokens()
    class ScreenTokens {
        val topPadding: Dp = 16.dp
    }
    val shadow = ShadowTokens()
    class ShadowTokens {
        val elevation: Dp = 4.dp
    }
    val sheet = SheetTokens()
    class SheetTokens {
        // Only the two top corners are rounded, to 24 dp; the bottom corners stay square.
        val top: Shape = RoundedCornerShape(topStart = 24.dp, topEnd = 24.dp)
    }
    val size = SizeTokens()
    class SizeTokens {
        val cvvWidth: Dp = 64.dp
        val start: Dp = 16.dp
        val width: Dp = 120.dp
    }
    val sizes = SizesTokens()
    /**
     * Plain Dp sizes. Names such as icon, iconMedium and iconSize all hold 24 dp but are separate
     * properties.
     */
    class SizesTokens {
        val arrowIcon: Dp = 24.dp
        val blockHeight: Dp = 72.dp
        val button: Dp = 48.dp
        val cardCell: Dp = 24.dp
        val cellHeight: Dp = 56.dp
        val cellMinHeight: Dp = 56.dp
        val chipHeight: Dp = 32.dp
        val chipWidth: Dp = 72.dp
        val closeIcon: Dp = 24.dp
        val headerImageOffset: Dp = 16.dp
        val icon: Dp = 24.dp
        val iconMedium: Dp = 24.dp
        val iconSize: Dp = 24.dp
        val iconSmall: Dp = 16.dp
        val indicator: Dp = 8.dp
        val indicatorSize: Dp = 16.dp
        val itemHeight: Dp = 56.dp
        val large: Dp = 24.dp
        val lineHeight: Dp = 16.dp
        val medium: Dp = 16.dp
        val placeholderHeight: Dp = 16.dp
        val rowSkeletonHeight: Dp = 16.dp
        val sectionSkeletonHeight: Dp = 16.dp
        val shimmerWidth: Dp = 120.dp
        val skeletonWidth: Dp = 120.dp
        val small: Dp = 8.dp
        val spacer: Dp = 16.dp
        val spacerLarge: Dp = 24.dp
        val stroke: Dp = 1.dp
        val subtitleSkeletonHeight: Dp = 16.dp
        val thumbnail: Dp = 48.dp
        val titleSkeletonHeight: Dp = 16.dp
        val titleSpacer: Dp = 16.dp
        val walletIcon: Dp = 24.dp
        val xlarge: Dp = 32.dp
        val zoneIcon: Dp = 24.dp
    }
    val skeleton = SkeletonTokens()
    class SkeletonTokens {
        val text: Shape = RoundedCornerShape(4.dp)
    }
    val small: Shape = RoundedCornerShape(8.dp)
    /**
     * Many names here hold equal values, such as m, medium, M, x and y at 16 dp, yet each is its
     * own property, so changing one leaves the others as they are.
     */
    val spacing = SpacingTokens()
    class SpacingTokens {
        // M and m would both compile to getM, and S and s to getS. The JvmName renames keep the
        // JVM signatures apart, so Java callers use getMUpper, getSUpper and getXSUpper.
        @get:JvmName("getMUpper") val M: Dp = 16.dp
        @get:JvmName("getSUpper") val S: Dp = 8.dp
        @get:JvmName("getXSUpper") val XS: Dp = 4.dp
        val balanceIconEnd: Dp = 16.dp
        val balanceTop: Dp = 16.dp
        val belowLoader: Dp = 48.dp
        val betweenButtons: Dp = 8.dp
        val betweenTexts: Dp = 8.dp
        val bottom: Dp = 24.dp
        val bottomGap: Dp = 8.dp
        val bottomSpacer: Dp = 16.dp
        val normal: Dp = 12.dp
        val burnBottom: Dp = 16.dp
        val burnTop: Dp = 16.dp
        val buttonBottom: Dp = 16.dp
        val buttonHorizontal: Dp = 16.dp
        val buttonTop: Dp = 16.dp
        val buttonVertical: Dp = 12.dp
        val cardBottom: Dp = 16.dp
        val cardPadding: Dp = 16.dp
        val cardTop: Dp = 16.dp
        val cellPadding: Dp = 16.dp
        val cellTop: Dp = 16.dp
        val chipSpacing: Dp = 16.dp
        val codeSpacing: Dp = 16.dp
        val compact: Dp = 4.dp
        val content: Dp = 16.dp
        val contentBottom: Dp = 16.dp
        val contentHorizontal: Dp = 16.dp
        val contentPadding: Dp = 16.dp
        val contentTop: Dp = 16.dp
        val contentVertical: Dp = 12.dp
        val coverageEnd: Dp = 16.dp
        val disabledButtonHorizontal: Dp = 16.dp
        val edge: Dp = 16.dp
        val elevations: Dp = 4.dp
        val end: Dp = 16.dp
        val extraLarge: Dp = 32.dp
        val extraSmall: Dp = 4.dp
        val flagHeight: Dp = 48.dp
        val flagSpacing: Dp = 16.dp
        val flagWidth: Dp = 120.dp
        val footerGap: Dp = 8.dp
        val gap: Dp = 8.dp
        val horizontal: Dp = 16.dp
        val horizontalInset: Dp = 16.dp
        val horizontalPadding: Dp = 16.dp
        val huge: Dp = 32.dp
        val iconGap: Dp = 8.dp
        val iconOffset: Dp = 16.dp
        val iconSpacing: Dp = 16.dp
        val iconTextGap: Dp = 4.dp
        val iconTop: Dp = 16.dp
        val icons: Dp = 24.dp
        val imageBottom: Dp = 16.dp
        val imageTop: Dp = 16.dp
        val indent: Dp = 16.dp
        val indicator: Dp = 8.dp
        val inner: Dp = 8.dp
        val innerPadding: Dp = 16.dp
        val inset: Dp = 16.dp
        val insets: Dp = 8.dp
        val item: Dp = 12.dp
        val itemGap: Dp = 8.dp
        val itemHorizontal: Dp = 16.dp
        val itemPadding: Dp = 16.dp
        val itemSpacing: Dp = 12.dp
        val itemVertical: Dp = 12.dp
        val large: Dp = 24.dp
        val listItemPadding: Dp = 16.dp
        val logo: Dp = 16.dp
        val logoSpacing: Dp = 16.dp
        val m: Dp = 16.dp
        val medium: Dp = 16.dp
        val mediumLarge: Dp = 20.dp
        val outer: Dp = 16.dp
        val pad11: Dp = 11.dp
        val pad16: Dp = 16.dp
        val pad24: Dp = 24.dp
        val padLarge: Dp = 24.dp
        val padSmall: Dp = 8.dp
        val padding: Dp = 16.dp
        val primary: Dp = 16.dp
        val regular: Dp = 12.dp
        val rowPaddingVertical: Dp = 12.dp
        val rowSpacing: Dp = 12.dp
        val s: Dp = 8.dp
        val screenBottom: Dp = 16.dp
        val screenHorizontal: Dp = 16.dp
        val screenPadding: Dp = 16.dp
        val secondary: Dp = 24.dp
        val section: Dp = 24.dp
        val sectionBottom: Dp = 16.dp
        val sectionGap: Dp = 24.dp
        val sectionSpacing: Dp = 24.dp
        val sectionTop: Dp = 16.dp
        val small: Dp = 8.dp
        val spaceH12: Dp = 12.dp
        val spaceH16: Dp = 16.dp
        val spaceH32: Dp = 32.dp
        val spaceV16: Dp = 16.dp
        val spacing: Dp = 16.dp
        val spacingLarge: Dp = 24.dp
        val spacingMedium: Dp = 16.dp
        val start: Dp = 16.dp
        val textGap: Dp = 4.dp
        val textHorizontal: Dp = 16.dp
        val textPadding: Dp = 16.dp
        val textTop: Dp = 16.dp
        val thumbnailGap: Dp = 8.dp
        val titleGap: Dp = 8.dp
        val titleTop: Dp = 16.dp
        val top: Dp = 16.dp
        val topInset: Dp = 16.dp
        val vertical: Dp = 12.dp
        val verticalPadding: Dp = 16.dp
        val x: Dp = 16.dp
        val x2: Dp = 2.dp
        val x4: Dp = 4.dp
        val xLarge: Dp = 32.dp
        val xl: Dp = 32.dp
        val xs: Dp = 4.dp
        val xsmall: Dp = 4.dp
        val xxLarge: Dp = 40.dp
        val xxl: Dp = 40.dp
        val y: Dp = 16.dp
    }
    val spacings = SpacingsTokens()
    /**
     * A separate holder from spacing; regular here and spacing.regular are both 12 dp but
     * independent.
     */
    class SpacingsTokens {
        val listItemGap: Dp = 8.dp
        val regular: Dp = 12.dp
        val tight: Dp = 4.dp
    }
    /**
     * Radius is 30 percent of the shorter side: a 56 by 56 dp tile gets 16.8 dp corners, and a 120
     * by 40 dp bar gets 12 dp.
     */
    val squircle: Shape = RoundedCornerShape(percent = 30)
    val stripe: Shape = RectangleShape
    val subscriptionLogo = SubscriptionLogoTokens()
    class SubscriptionLogoTokens {
        // Each subscription logo has its own length, from 48 to 64 dp.
        val boostLength: Dp = 56.dp
        val mtsPrimeLength: Dp = 64.dp
        val plusLength: Dp = 48.dp
    }
}
