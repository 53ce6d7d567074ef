/*
 * Wrapper classes that expose design tokens under the names different callers use. Each group is a
 * tree of nested classes created as fields, so a path such as DrawableGroup().icons.regular.back
 * resolves to a plain drawable id. Members declared with get() read DesignSystem again on every
 * access and so follow its current values. Members declared with = are fixed when the group is
 * constructed. Several names map to the same resource or token, and many drawable slots point at
 * image_placeholder.
 */
package app.config

import androidx.annotation.DrawableRes
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.design.palette.ColorPalette
import ru.altavan.app.R

/**
 * Token groups that callers read from DesignSystem under names of their own. Where a token
 * already stands in colors, dimens, shapes or icons, the group hands that one on.
 */
class ThemeGroup {
    val colors = ThemeColors()
    class ThemeColors {
        // background and backgroundPrimary return the same token, and primary returns the same
        // token as Accent.primary. Each is a separate getter, so changing one leaves the others
        // where they were.
        val background: Color get() = DesignSystem.colors.background.primary
        val backgroundPrimary: Color get() = DesignSystem.colors.background.primary
        val primary: Color get() = DesignSystem.colors.accents.brand
    }
    val accent = Accent()
    class Accent {
        val primary: Color get() = DesignSystem.colors.accents.brand
    }
    val dimens = Dimens()
    class Dimens {
        // A literal, not read from DesignSystem, so it does not follow any change to the design
        // system's padding tokens.
        val horizontalPadding: Dp = 16.dp
    }
    val spacing = Spacing()
    class Spacing {
        val iconGap: Dp = 8.dp
        val textGap: Dp = 4.dp
    }
    /**
     * Read once when ThemeGroup is created, unlike the getters above. If DesignSystem.shapes later
     * returns a different object, this field keeps the earlier one.
     */
    val shapes = DesignSystem.shapes
    val icons = Icons()
    class Icons {
        // The same drawable as SelectorGroup.subscriptions.boost.
        @DrawableRes val boost: Int = R.drawable.ic_subscription_boost
    }
}

/** The drawables of the design system that callers read as drawables, images or resources. */
class DrawableGroup {
    val icons = Icons()
    class Icons {
        val regular = Regular()
        class Regular {
            @DrawableRes val back: Int = R.drawable.ic_back
            @DrawableRes val leading: Int = R.drawable.image_placeholder
            @DrawableRes val trailing: Int = R.drawable.ic_arrow_forward
            @DrawableRes val location: Int = R.drawable.ic_location
        }
        val floating = Floating()
        class Floating {
            @DrawableRes val primary: Int = R.drawable.ic_location
        }
        val actions = Actions()
        class Actions {
            @DrawableRes val close: Int = R.drawable.ic_close
            @DrawableRes val screenTopIcon: Int = R.drawable.image_placeholder
        }
        val arrows = Arrows()
        class Arrows {
            @DrawableRes val forward: Int = R.drawable.ic_arrow_forward
        }
        val navigation = Navigation()
        class Navigation {
            @DrawableRes val back: Int = R.drawable.ic_back
            @DrawableRes val close: Int = R.drawable.ic_close
        }
        val common = Common()
        class Common {
            // arrowBack, close and trailingIcon repeat the ids of Regular.back, Navigation.close
            // and Regular.trailing.
            @DrawableRes val arrowBack: Int = R.drawable.ic_back
            @DrawableRes val close: Int = R.drawable.ic_close
            @DrawableRes val trailingIcon: Int = R.drawable.ic_arrow_forward
            @DrawableRes val wallet: Int = R.drawable.image_placeholder
            @DrawableRes val lifeHackFirst: Int = R.drawable.image_placeholder
            @DrawableRes val lifeHackSecond: Int = R.drawable.image_placeholder
            @DrawableRes val lifeHackThird: Int = R.drawable.image_placeholder
        }
        val filled = Filled()
        class Filled {
            // These names match members of Common, but all three are placeholders here and are
            // kept apart from Common.
            @DrawableRes val sollaTra: Int = R.drawable.image_placeholder
            @DrawableRes val lifeHackSecond: Int = R.drawable.image_placeholder
            @DrawableRes val lifeHackThird: Int = R.drawable.image_placeholder
        }
        val radio = Radio()
        class Radio {
            @DrawableRes val checked: Int = R.drawable.pay_ui_ic_radio_on
        }
        val topBar = TopBar()
        class TopBar {
            @DrawableRes val icon: Int = R.drawable.image_placeholder
        }
        @DrawableRes val qrCodeIcon: Int = R.drawable.image_placeholder
        // Both vehicle icons use ic_scooter, so the two cannot be told apart on screen.
        @DrawableRes val icCar: Int = R.drawable.ic_scooter
        @DrawableRes val icCarWithWrench: Int = R.drawable.ic_scooter
    }
    val illustrations = Illustrations()
    class Illustrations {
        @DrawableRes val kaspiLaunch: Int = R.drawable.image_placeholder
        val splash = Splash()
        class Splash {
            @DrawableRes val logo: Int = R.drawable.ph_top_bar_logo
            @DrawableRes val text: Int = R.drawable.ph_top_bar_logo_end
        }
    }
    val premium = Premium()
    class Premium {
        val freeze = Freeze()
        class Freeze {
            @DrawableRes val holdCancelOffer: Int = R.drawable.image_placeholder
        }
    }
    /**
     * Both return this same instance, so drawables.icons, images.icons and icons are one object.
     */
    val drawables get() = this
    val images get() = this
}

/** Colours the app reads through DesignSystem.current. */
class CurrentColors {
    val statusBar: Color get() = DesignSystem.colors.background.primary
    val warningColors = WarningColors()
    class WarningColors {
        // closed and noPowerbanks share swatch71, and offline uses swatch1. All three are read
        // from ColorPalette.instance once, when the group is built.
        val closed: Color = ColorPalette.instance.swatch71
        val noPowerbanks: Color = ColorPalette.instance.swatch71
        val offline: Color = ColorPalette.instance.swatch1
    }
}

/** Images of payment systems and banks, shown on saved cards. */
class DefaultGroup {
    /**
     * Named spacing, but it holds the images of payment systems and banks, not dimensions.
     */
    val spacing = Spacing()
    class Spacing {
        val payment = Payment()
        class Payment {
            @DrawableRes val visaImage: Int = R.drawable.ic_visa
            @DrawableRes val masterCardImage: Int = R.drawable.ic_master
            @DrawableRes val mirImage: Int = R.drawable.ic_mir
            @DrawableRes val sberPayImage: Int = R.drawable.ic_sber_pay
            @DrawableRes val tinkoffPayImage: Int = R.drawable.ic_tinkoff_pay
            // Humo, Uzcard and the no-card case all show the default card image.
            @DrawableRes val humoImage: Int = R.drawable.ic_card_type_default
            @DrawableRes val uzcardImage: Int = R.drawable.ic_card_type_default
            @DrawableRes val noCardImage: Int = R.drawable.ic_card_type_default
        }
        val bankCards = BankCards()
        class BankCards {
            // Every bank maps to the default card image; a bank-specific picture needs its id
            // changed here.
            @DrawableRes val AlfaBank: Int = R.drawable.ic_card_type_default
            @DrawableRes val GazpromBank: Int = R.drawable.ic_card_type_default
            @DrawableRes val MtsBank: Int = R.drawable.ic_card_type_default
            @DrawableRes val OzonBank: Int = R.drawable.ic_card_type_default
            @DrawableRes val RaiffeisenBank: Int = R.drawable.ic_card_type_default
            @DrawableRes val SberBank: Int = R.drawable.ic_card_type_default
            @DrawableRes val SovkomBank: Int = R.drawable.ic_card_type_default
            @DrawableRes val TBank: Int = R.drawable.ic_card_type_default
            @DrawableRes val VtbBank: Int = R.drawable.ic_card_type_default
            @DrawableRes val YandexPay: Int = R.drawable.ic_card_type_default
        }
    }
}

/** Tints of the order list by kind of vehicle. */
class PaletteGroup {
    val orders = Orders()
    class Orders {
        val tint = Tint()
        class Tint {
            // Bike, scooter and snow scooter share one tint; only powerbank and the two text
            // colours use other swatches.
            val bike: Color = ColorPalette.instance.primaryBackground
            val scooter: Color = ColorPalette.instance.primaryBackground
            val snowScooter: Color = ColorPalette.instance.primaryBackground
            val powerbank: Color = ColorPalette.instance.swatch1
            val powerbankText: Color = ColorPalette.instance.swatch23
            val defaultText: Color = ColorPalette.instance.swatch1
        }
    }
}

/** Subscription badges. */
class SelectorGroup {
    val subscriptions = Subscriptions()
    class Subscriptions {
        @DrawableRes val boost: Int = R.drawable.ic_subscription_boost
        @DrawableRes val daily: Int = R.drawable.ph_daily_subscription_icon
        @DrawableRes val plus: Int = R.drawable.ic_subscription_plus
    }
}

/** Colours of the component library. */
class ComponentsGroup {
    val button = Button()
    class Button {
        val primary = Primary()
        class Primary {
            // Read through a getter, so it follows the design system's current button colour.
            val container: Color get() = DesignSystem.colors.button.primary.background
        }
    }
}

/** Icon sizes, the same values as dimens.icons, dimens.icon and dimens.iconSize. */
class IconSizesGroup {
    /**
     * Each size comes from a differently named dimens group: small from icons, medium from icon
     * and large from iconSize. Changing one of those groups changes only the matching size here.
     */
    val small: Dp get() = DesignSystem.dimens.icons.small
    val medium: Dp get() = DesignSystem.dimens.icon.medium
    val large: Dp get() = DesignSystem.dimens.iconSize.large
}

/** Shapes of the components, read as shapeTokens. */
class ShapeTokensGroup {
    val buttons = Buttons()
    class Buttons {
        // A getter, so the shape tracks DesignSystem.shapes on every read.
        val regular: Shape get() = DesignSystem.shapes.component.button
    }
}

/** Spacers and object sizes of the dialog components, read as componentSizes. */
class ComponentSizesGroup {
    val spacerDefault = SpacerDefault()
    class SpacerDefault {
        // Literal sizes, not tokens: small, medium and large step by 8 dp, from 8 to 24.
        val small: Dp = 8.dp
        val medium: Dp = 16.dp
        val large: Dp = 24.dp
        val iconPadding: Dp = 12.dp
        val progressPadding: Dp = 12.dp
        val progressInset: Dp = 4.dp
    }
    val objectSize = ObjectSize()
    class ObjectSize {
        // Fixed object sizes for the dialog components' custom image, failure icon and progress
        // indicator.
        val customImage: Dp = 120.dp
        val failedIcon: Dp = 48.dp
        val progressIndicator: Dp = 40.dp
        val progressStroke: Dp = 4.dp
    }
}
