/*
 * Holds fixed dp values as read-only properties, grouped into nested token classes. Each top-level
 * group property creates its group once when a DimensTokens is built. Nothing is computed or
 * configurable: every value is a literal except a few getters that return another property of the
 * same group, so those follow their source if it changes. Many names in different groups carry the
 * same number as separate literals, so editing one leaves the others as they are. Screens read
 * values as chains such as padding.medium or sizes.avatar.
 */
package app.design.dimens

import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * Sizes and gaps of the design system in dp, on a 4 dp grid: xs 4, small 8, regular 12, medium 16, large 24,
 * extraLarge 32. Nested groups gather the values one kind of component or screen reads.
 */
class DimensTokens {
    val badge = BadgeTokens()
    /**
     * The group classes are plain nested classes, not inner, so a group holds no reference to its
     * DimensTokens and can also be built on its own.
     */
    class BadgeTokens {
        // Padding and both offsets are 16 dp and the minimum width is 120 dp; offsetX and offsetY
        // are separate literals, so either can change alone.
        val horizontalPadding: Dp = 16.dp
        val minWidth: Dp = 120.dp
        val offsetX: Dp = 16.dp
        val offsetY: Dp = 16.dp
    }
    /**
     * Only a 1 dp thin border here; sizes.border, borderThin, borderWidth, stroke and divider hold
     * their own 1 dp copies.
     */
    val border = BorderTokens()
    class BorderTokens {
        val thin: Dp = 1.dp
    }
    /**
     * Top-level values beside the groups: bottomContentPadding 16, buttonHeight 52, extraSmall 4,
     * medium 16 and small 8 dp.
     */
    val bottomContentPadding: Dp = 16.dp
    /**
     * 52 dp, the same as sizes.buttonHeight, while sizes.button and corners.button are 48 dp;
     * these are distinct tokens.
     */
    val buttonHeight: Dp = 52.dp
    val buttons = ButtonsTokens()
    class ButtonsTokens {
        val small: Dp = 8.dp
    }
    /**
     * Card insets: 16 dp at the sides and 12 dp at top and bottom, the same pair as
     * paddings.contentHorizontal and contentVertical.
     */
    val cardPadding = CardPaddingTokens()
    class CardPaddingTokens {
        val horizontal: Dp = 16.dp
        val vertical: Dp = 12.dp
    }
    /**
     * cardHeight repeats sizes.cardHeight at 180 dp as its own literal.
     */
    val cell = CellTokens()
    class CellTokens {
        val cardHeight: Dp = 180.dp
        val gap: Dp = 8.dp
        val height: Dp = 48.dp
    }
    val cornerRadius = CornerRadiusTokens()
    class CornerRadiusTokens {
        val medium: Dp = 12.dp
    }
    /**
     * Read as corner radii. Compose clamps a rounded corner to half the shorter side, so button at
     * 48 dp on a 52 dp tall button is cut down to 26 dp and gives a pill shape.
     */
    val corners = CornersTokens()
    class CornersTokens {
        val button: Dp = 48.dp
        // A getter of button, so it returns 48 dp today and changes whenever button does.
        val bubble get() = button
        val c12: Dp = 12.dp
        val card: Dp = 16.dp
        val large: Dp = 16.dp
        val medium: Dp = 12.dp
        val radio: Dp = 20.dp
        val radius: Dp = 8.dp
        val rounded: Dp = 12.dp
        val sheet: Dp = 24.dp
        val small: Dp = 8.dp
    }
    val extraSmall: Dp = 4.dp
    /**
     * icon, iconSize and icons each hold a single size of 24, 32 and 16 dp; sizes keeps its own
     * iconMedium 24, largeIcon 32 and iconSmall 16.
     */
    val icon = IconTokens()
    class IconTokens {
        val medium: Dp = 24.dp
    }
    val iconSize = IconSizeTokens()
    class IconSizeTokens {
        val large: Dp = 32.dp
    }
    val icons = IconsTokens()
    class IconsTokens {
        val small: Dp = 16.dp
    }
    val images = ImagesTokens()
    class ImagesTokens {
        val logo: Dp = 16.dp
    }
    /**
     * The same 8, 16 and 24 dp steps as padding.small, medium and large.
     */
    val indents = IndentsTokens()
    class IndentsTokens {
        val large: Dp = 24.dp
        val medium: Dp = 16.dp
        val small: Dp = 8.dp
    }
    val insets = InsetsTokens()
    class InsetsTokens {
        val bottomOffset: Dp = 16.dp
    }
    val medium: Dp = 16.dp
    /**
     * Several names share each step: xs, extraSmall and compact are 4 dp; s, small, inner and
     * itemGap are 8; regular and vertical are 12; m, medium and most position names are 16; l,
     * large and bottom are 24; xl and extraLarge are 32.
     */
    val padding = PaddingTokens()
    class PaddingTokens {
        val bottom: Dp = 24.dp
        val compact: Dp = 4.dp
        val container: Dp = 16.dp
        val content: Dp = 16.dp
        val extraLarge: Dp = 32.dp
        val extraSmall: Dp = 4.dp
        val horizontal: Dp = 16.dp
        val iconEnd: Dp = 16.dp
        val iconStart: Dp = 16.dp
        val imageStart: Dp = 16.dp
        val inner: Dp = 8.dp
        val itemGap: Dp = 8.dp
        val l: Dp = 24.dp
        val large: Dp = 24.dp
        val m: Dp = 16.dp
        val medium: Dp = 16.dp
        val regular: Dp = 12.dp
        val s: Dp = 8.dp
        val screen: Dp = 16.dp
        val screenHorizontal: Dp = 16.dp
        val screenTop: Dp = 16.dp
        val sectionTop: Dp = 16.dp
        val small: Dp = 8.dp
        val text: Dp = 16.dp
        val textStart: Dp = 16.dp
        val top: Dp = 16.dp
        val vertical: Dp = 12.dp
        val xl: Dp = 32.dp
        val xs: Dp = 4.dp
        // At 2 dp this is the smallest step here, half of xs.
        val xxs: Dp = 2.dp
    }
    /**
     * Repeats much of padding under its own names; micro at 2 dp and tiny at 4 dp match
     * padding.xxs and xs.
     */
    val paddings = PaddingsTokens()
    class PaddingsTokens {
        val bottom: Dp = 24.dp
        val buttonBottom: Dp = 16.dp
        val cardHorizontal: Dp = 16.dp
        val cardTop: Dp = 16.dp
        val contentHorizontal: Dp = 16.dp
        val contentVertical: Dp = 12.dp
        val extraLarge: Dp = 32.dp
        val extraSmall: Dp = 4.dp
        val highlightedTop: Dp = 16.dp
        val horizontal: Dp = 16.dp
        val iconStart: Dp = 16.dp
        val large: Dp = 24.dp
        val medium: Dp = 16.dp
        val micro: Dp = 2.dp
        val screen: Dp = 16.dp
        val small: Dp = 8.dp
        val sumVertical: Dp = 12.dp
        val textToIcon: Dp = 24.dp
        val textTop: Dp = 16.dp
        val tiny: Dp = 4.dp
        val top: Dp = 16.dp
        val vertical: Dp = 12.dp
    }
    /**
     * Items are 120 dp wide and 56 dp high with 12 dp between them; edgePadding and screenPadding
     * are both 16 dp.
     */
    val periodList = PeriodListTokens()
    class PeriodListTokens {
        val edgePadding: Dp = 16.dp
        val itemHeight: Dp = 56.dp
        val itemSpacing: Dp = 12.dp
        val itemWidth: Dp = 120.dp
        val screenPadding: Dp = 16.dp
    }
    val progress = ProgressTokens()
    class ProgressTokens {
        val size: Dp = 16.dp
        val strokeWidth: Dp = 2.dp
    }
    /**
     * Overlaps corners: card and large are 16, medium 12, small 8 and sheet 24 dp in both groups;
     * m and medium are both 12 dp here.
     */
    val radius = RadiusTokens()
    class RadiusTokens {
        val card: Dp = 16.dp
        val large: Dp = 16.dp
        val m: Dp = 12.dp
        val medium: Dp = 12.dp
        val panelCorner: Dp = 24.dp
        // Wide enough to make a round corner of any button's side.
        val round: Dp = 100.dp
        // sheet and panelCorner are both 24 dp, equal to corners.sheet.
        val sheet: Dp = 24.dp
        val small: Dp = 8.dp
        val xs: Dp = 4.dp
    }
    /**
     * A step ladder of 4, 8, 16, 24, 32 and 40 dp from extraSmall to xxLarge; xxLarge matches
     * spacing.xxLarge.
     */
    val scale = ScaleTokens()
    class ScaleTokens {
        val extraLarge: Dp = 32.dp
        val extraSmall: Dp = 4.dp
        val large: Dp = 24.dp
        val medium: Dp = 16.dp
        val small: Dp = 8.dp
        val xxLarge: Dp = 40.dp
    }
    val screen = ScreenTokens()
    /**
     * 16 dp for the sides, the bottom offset and the top bar offset, 24 dp for the bottom padding
     * and the close icon.
     */
    class ScreenTokens {
        val bottomOffset: Dp = 16.dp
        val bottomPadding: Dp = 24.dp
        val closeIconSize: Dp = 24.dp
        val horizontalPadding: Dp = 16.dp
        val topBarOffset: Dp = 16.dp
    }
    val shapes = ShapesTokens()
    /**
     * header at 56 dp equals sizes.header, headerHeight, toolbar and topBarHeight.
     */
    class ShapesTokens {
        val header: Dp = 56.dp
        val radius: Dp = 8.dp
    }
    val sheet = SheetTokens()
    class SheetTokens {
        val titleTop: Dp = 16.dp
        val topSpacer: Dp = 16.dp
    }
    val size = SizeTokens()
    /**
     * A shorter set than sizes. A centred 24 dp icon inside the 40 dp iconContainer leaves 8 dp on
     * each side.
     */
    class SizeTokens {
        val progressBar: Dp = 24.dp
        val gap: Dp = 8.dp
        val gapSmall: Dp = 4.dp
        val icon: Dp = 24.dp
        val iconContainer: Dp = 40.dp
        val iconMedium: Dp = 24.dp
        val iconSmall: Dp = 16.dp
        val large: Dp = 24.dp
        val medium: Dp = 16.dp
        val overlap: Dp = 8.dp
        val photo: Dp = 96.dp
        val photoBack: Dp = 16.dp
        val rowMinHeight: Dp = 56.dp
        val shadowElevation: Dp = 4.dp
        val small: Dp = 8.dp
        val tiny: Dp = 4.dp
    }
    val sizes = SizesTokens()
    /**
     * The largest group, mixing heights, widths and spacings; many entries repeat values from
     * other groups as separate literals, for example cardHeight 180 dp as in cell.cardHeight.
     */
    class SizesTokens {
        val appIcon: Dp = 24.dp
        val statusTopOffset: Dp = 56.dp
        val avatar: Dp = 40.dp
        val avatarBadge: Dp = 16.dp
        val avatarSize: Dp = 16.dp
        val badge: Dp = 16.dp
        val badgeBottom: Dp = 16.dp
        val badgeHeight: Dp = 16.dp
        val badgeTop: Dp = 16.dp
        val badgeTopPadding: Dp = 16.dp
        val badgeWidth: Dp = 24.dp
        val banner: Dp = 96.dp
        val blockSpacing: Dp = 16.dp
        val blockWidth: Dp = 120.dp
        val border: Dp = 1.dp
        val borderThin: Dp = 1.dp
        val borderWidth: Dp = 1.dp
        val bottomPanelHeight: Dp = 72.dp
        val bottomSpacer: Dp = 16.dp
        val bottomSpacerHeight: Dp = 48.dp
        val boxLarge: Dp = 120.dp
        val boxSmall: Dp = 48.dp
        val bubbleOffset: Dp = 16.dp
        // bubbleOffsetDouble and bubbleOffsetSingle are both 16 dp, equal to bubbleOffset, so no
        // offset here differs from the others yet.
        val bubbleOffsetDouble: Dp = 16.dp
        val bubbleOffsetSingle: Dp = 16.dp
        val bubbleSize: Dp = 16.dp
        val button: Dp = 48.dp
        val buttonHeight: Dp = 52.dp
        val cardCvvWidth: Dp = 64.dp
        val cardDateWidth: Dp = 80.dp
        val cardHeight: Dp = 180.dp
        val cardTextStart: Dp = 16.dp
        val cellHeight: Dp = 56.dp
        val compact: Dp = 4.dp
        val contentBottom: Dp = 16.dp
        val deleteIcon: Dp = 24.dp
        val descriptionIcon: Dp = 24.dp
        val divider: Dp = 1.dp
        val dividerHeight: Dp = 48.dp
        val elevation: Dp = 4.dp
        val emptyStateIcon: Dp = 24.dp
        val extraLarge: Dp = 32.dp
        val extraSmall: Dp = 4.dp
        val fab: Dp = 16.dp
        val gap: Dp = 8.dp
        val header: Dp = 56.dp
        val headerHeight: Dp = 56.dp
        val headerImage: Dp = 120.dp
        val icon: Dp = 24.dp
        val iconButton: Dp = 40.dp
        val iconMedium: Dp = 24.dp
        val iconSize: Dp = 24.dp
        val iconSmall: Dp = 16.dp
        val iconSpacing: Dp = 16.dp
        val illustration: Dp = 160.dp
        val illustrationHeight: Dp = 48.dp
        val illustrationWidth: Dp = 120.dp
        val image: Dp = 64.dp
        val imageGap: Dp = 8.dp
        val indent: Dp = 16.dp
        val indicator: Dp = 8.dp
        val inputHeight: Dp = 56.dp
        val itemHeight: Dp = 56.dp
        val itemImage: Dp = 64.dp
        val labelHeight: Dp = 16.dp
        val large: Dp = 24.dp
        val largeHeight: Dp = 120.dp
        val largeIcon: Dp = 32.dp
        val largeWidth: Dp = 200.dp
        // card and bubble are getters: card returns largeWidth (200 dp) and bubble returns large
        // (24 dp), and each follows its source; corners.bubble is a different token at 48 dp.
        val card get() = largeWidth
        val bubble get() = large
        val lineHeight: Dp = 16.dp
        val loader: Dp = 48.dp
        val medium: Dp = 16.dp
        val mediumHeight: Dp = 72.dp
        val mediumLine: Dp = 140.dp
        val mediumWidth: Dp = 140.dp
        val noteStripeWidth: Dp = 4.dp
        val operationIcon: Dp = 24.dp
        val operationIconImage: Dp = 24.dp
        val panelSize: Dp = 64.dp
        val photoBorder: Dp = 1.dp
        val photoContainerHeight: Dp = 48.dp
        val photoContainerWidth: Dp = 120.dp
        val photoHeight: Dp = 48.dp
        val photoWidth: Dp = 120.dp
        val progressBarHeight: Dp = 48.dp
        val progressHeight: Dp = 4.dp
        val progressIndicator: Dp = 8.dp
        val radio: Dp = 20.dp
        val regular: Dp = 12.dp
        // s1 to s5 rise by 4 dp, from 4 to 20 dp, the same ladder as spacings.s1 to s5.
        val s1: Dp = 4.dp
        val s2: Dp = 8.dp
        val s3: Dp = 12.dp
        val s4: Dp = 16.dp
        val s5: Dp = 20.dp
        val screenPadding: Dp = 16.dp
        val sectionGap: Dp = 24.dp
        val sectionSpacer: Dp = 16.dp
        val sheetTopSpacer: Dp = 16.dp
        val shortLine: Dp = 80.dp
        val skeletonHeight: Dp = 16.dp
        val small: Dp = 8.dp
        val smallIcon: Dp = 16.dp
        val spinnerContainer: Dp = 16.dp
        val splashLogo: Dp = 16.dp
        val statusImage: Dp = 64.dp
        val stroke: Dp = 1.dp
        val subtitleWidth: Dp = 160.dp
        val textHeight: Dp = 16.dp
        val textLine: Dp = 12.dp
        val tiny: Dp = 4.dp
        val tinyLine: Dp = 40.dp
        val titleHeight: Dp = 20.dp
        val titlePadding: Dp = 16.dp
        val titleWidth: Dp = 160.dp
        val toolbar: Dp = 56.dp
        val topBarHeight: Dp = 56.dp
        val topBarTop: Dp = 16.dp
        val topInset: Dp = 16.dp
        val topOffset: Dp = 16.dp
        val trailingHeight: Dp = 48.dp
        val wide: Dp = 16.dp
        val wideLine: Dp = 200.dp
    }
    val small: Dp = 8.dp
    /**
     * spacer, spacers and spaces are three small groups of separate literals; spacer.large and
     * spaces.bottom are both 24 dp.
     */
    val spacer = SpacerTokens()
    class SpacerTokens {
        val afterSubtitle: Dp = 16.dp
        val beforeDivider: Dp = 16.dp
        val large: Dp = 24.dp
    }
    val spacers = SpacersTokens()
    class SpacersTokens {
        val medium: Dp = 16.dp
        val small: Dp = 8.dp
    }
    val spaces = SpacesTokens()
    class SpacesTokens {
        val bottom: Dp = 24.dp
    }
    val spacing = SpacingTokens()
    /**
     * The main gap scale: 4 dp for xs, tiny, compact, textGap and lineGap, 8 for gaps between
     * items, 12 for vertical and item spacing, 16 for most paddings, 24 for sections, 32 for xl
     * and 40 for xxLarge.
     */
    class SpacingTokens {
        val avatarBottom: Dp = 16.dp
        val captionGap: Dp = 8.dp
        val captionHorizontal: Dp = 16.dp
        val titleHorizontal: Dp = 12.dp
        val badgeVertical: Dp = 12.dp
        val base: Dp = 12.dp
        val betweenButtons: Dp = 8.dp
        val block: Dp = 24.dp
        val blockGap: Dp = 8.dp
        val blockSpacing: Dp = 16.dp
        val bottom: Dp = 24.dp
        val bottomGap: Dp = 8.dp
        val bottomPadding: Dp = 24.dp
        val buttonBottomPadding: Dp = 16.dp
        val buttonContent: Dp = 16.dp
        val buttonHorizontalPadding: Dp = 16.dp
        val buttonPadding: Dp = 16.dp
        val buttonSpacing: Dp = 16.dp
        val buttonVertical: Dp = 12.dp
        val buttonsGap: Dp = 8.dp
        val cardVertical: Dp = 12.dp
        // Other names the promo cards read
        val cardPadding get() = cardVertical
        // These are getters read on each call, which is what lets them name textGap, inner and
        // screenHorizontal declared further down. With the current values, cardPadding is 12 dp,
        // bubbleSpacing 4, bubblePadding 8 and listPadding 16.
        val bubbleSpacing get() = textGap
        val bubblePadding get() = inner
        val listPadding get() = screenHorizontal
        val chipGap: Dp = 8.dp
        val chipPaddingHorizontal: Dp = 16.dp
        val chipPaddingVertical: Dp = 12.dp
        val chipsHorizontal: Dp = 16.dp
        val chipsVertical: Dp = 12.dp
        val compact: Dp = 4.dp
        val compactPadding: Dp = 16.dp
        val content: Dp = 16.dp
        val contentBottom: Dp = 16.dp
        val contentHorizontal: Dp = 16.dp
        val contentPadding: Dp = 16.dp
        val contentVertical: Dp = 12.dp
        val dividerInset: Dp = 16.dp
        val edge: Dp = 16.dp
        val element: Dp = 16.dp
        val elevation: Dp = 4.dp
        val emptyStateLabel: Dp = 24.dp
        val endPadding: Dp = 16.dp
        val extraLarge: Dp = 32.dp
        val extraSmall: Dp = 4.dp
        val fieldPadding: Dp = 16.dp
        val fieldsGap: Dp = 8.dp
        val gap: Dp = 8.dp
        val headerGap: Dp = 8.dp
        val horizontal: Dp = 16.dp
        val horizontalPadding: Dp = 16.dp
        val huge: Dp = 32.dp
        val icon: Dp = 24.dp
        val iconGap: Dp = 8.dp
        val iconPadding: Dp = 16.dp
        val iconSize: Dp = 24.dp
        val iconStart: Dp = 16.dp
        val iconVertical: Dp = 12.dp
        val illustrationTop: Dp = 16.dp
        val imageSize: Dp = 64.dp
        val imageTop: Dp = 16.dp
        val inner: Dp = 8.dp
        val innerGap: Dp = 8.dp
        val item: Dp = 12.dp
        val itemGap: Dp = 8.dp
        val itemPadding: Dp = 16.dp
        val itemSpacing: Dp = 12.dp
        val l: Dp = 24.dp
        val labelTop: Dp = 16.dp
        val large: Dp = 24.dp
        val lineGap: Dp = 4.dp
        val m: Dp = 16.dp
        val medium: Dp = 16.dp
        // normal, regular, base and item are all 12 dp.
        val normal: Dp = 12.dp
        val outer: Dp = 16.dp
        val padding: Dp = 16.dp
        val pageSpacing: Dp = 16.dp
        val promptSpacing: Dp = 16.dp
        val radio: Dp = 20.dp
        val regular: Dp = 12.dp
        val s: Dp = 8.dp
        // s2 to s5 repeat sizes.s2 to s5 (8 to 20 dp). There is no s1 here, and s is 8 dp like s2.
        val s2: Dp = 8.dp
        val s3: Dp = 12.dp
        val s4: Dp = 16.dp
        val s5: Dp = 20.dp
        val screen: Dp = 16.dp
        val screenBottom: Dp = 16.dp
        val screenHorizontal: Dp = 16.dp
        val screenPadding: Dp = 16.dp
        val section: Dp = 24.dp
        val sectionBottom: Dp = 16.dp
        val sectionGap: Dp = 24.dp
        val sectionPadding: Dp = 16.dp
        val sectionVertical: Dp = 12.dp
        val separatorHorizontal: Dp = 16.dp
        val small: Dp = 8.dp
        val smallBigger: Dp = 16.dp
        val storiesEndPadding: Dp = 16.dp
        val storiesPadding: Dp = 16.dp
        val subscriptionIndent: Dp = 16.dp
        val text: Dp = 16.dp
        val textEnd: Dp = 16.dp
        val textGap: Dp = 4.dp
        val textHorizontal: Dp = 16.dp
        val textIndent: Dp = 16.dp
        val textStart: Dp = 16.dp
        val textTop: Dp = 16.dp
        val tiny: Dp = 4.dp
        val titleBottom: Dp = 16.dp
        val titleEnd: Dp = 16.dp
        val titleTop: Dp = 16.dp
        val toolbarSpacer: Dp = 16.dp
        val toolbarTopPadding: Dp = 16.dp
        val topBarBottom: Dp = 16.dp
        val topGap: Dp = 8.dp
        val topPadding: Dp = 16.dp
        val topSpacing: Dp = 16.dp
        val vertical: Dp = 12.dp
        // verticalPadding is 16 dp while vertical is 12 dp; they are separate tokens despite the
        // similar names.
        val verticalPadding: Dp = 16.dp
        val xLarge: Dp = 32.dp
        val xSmall: Dp = 4.dp
        val xl: Dp = 32.dp
        val xlarge: Dp = 32.dp
        val xs: Dp = 4.dp
        val xxLarge: Dp = 40.dp
    }
    val spacings = SpacingsTokens()
    /**
     * A short copy of the ladder: s1 to s5 run from 4 to 20 dp, small to extraLarge from 8 to 32
     * dp, and logoTextSpacing is 16 dp.
     */
    class SpacingsTokens {
        val extraLarge: Dp = 32.dp
        val large: Dp = 24.dp
        val logoTextSpacing: Dp = 16.dp
        val medium: Dp = 16.dp
        val s1: Dp = 4.dp
        val s2: Dp = 8.dp
        val s3: Dp = 12.dp
        val s4: Dp = 16.dp
        val s5: Dp = 20.dp
        val small: Dp = 8.dp
    }
    val subscription = SubscriptionTokens()
    /**
     * The block is 120 by 48 dp with an 8 dp gap and a 16 dp top offset. logoMaxWidth equals
     * width, so a logo may take the full 120 dp, at a height of 24 dp.
     */
    class SubscriptionTokens {
        val gap: Dp = 8.dp
        val height: Dp = 48.dp
        val logoHeight: Dp = 24.dp
        val logoMaxWidth: Dp = 120.dp
        val topOffset: Dp = 16.dp
        val width: Dp = 120.dp
    }
}
