/*
 * Holds layout dimensions as Dp constants and drawable ids as @DrawableRes Int constants in one
 * tree of nested holder classes, read by paths such as base.paddings.large or
 * icons.wallet.powerbank. Constructing SpacingTokens creates every nested holder once through its
 * val initializers. That includes one instance of each icon class from IconGroups.kt, mounted
 * under basic, circle, logo, partners, payments, promo, squircle and tag. Nothing is mutable or
 * computed on read. Many paths hold equal values without being linked, so editing one constant
 * never changes its twins.
 */
package app.design.spacing

import androidx.annotation.DrawableRes
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import ru.altavan.app.R

/**
 * Spacing scale of the design system in dp, and the drawable ids that the spacing-based lists read.
 */
class SpacingTokens {
    /**
     * fifth and fourth return image_placeholder, while first, second and third point at the
     * ic_gift_packet_item drawables. The members are declared in alphabetical order, which does
     * not affect how they are read.
     */
    val alternate = AlternateTokens()
    class AlternateTokens {
        @DrawableRes val fifth: Int = R.drawable.image_placeholder
        @DrawableRes val first: Int = R.drawable.ic_gift_packet_item_first
        @DrawableRes val fourth: Int = R.drawable.image_placeholder
        @DrawableRes val second: Int = R.drawable.ic_gift_packet_item_second
        @DrawableRes val third: Int = R.drawable.ic_gift_packet_item_third
    }
    /**
     * bankIcons and banks name mostly the same banks, but they are separate classes with differing
     * values. mtsBank is ic_default_bank_card here and ic_mts_pay in banks, and this class has
     * tBank (ic_default_bank_card) where banks has tinkoff (ic_tinkoff_pay). alphaBank,
     * gazpromBank, mtsBank and tBank all share ic_default_bank_card.
     */
    val bankIcons = BankIconsTokens()
    class BankIconsTokens {
        @DrawableRes val alphaBank: Int = R.drawable.ic_default_bank_card
        @DrawableRes val gazpromBank: Int = R.drawable.ic_default_bank_card
        @DrawableRes val mtsBank: Int = R.drawable.ic_default_bank_card
        @DrawableRes val ozon: Int = R.drawable.image_placeholder
        @DrawableRes val raiffeisen: Int = R.drawable.image_placeholder
        @DrawableRes val sberbank: Int = R.drawable.image_paysdk_pays_sdk_sberbank
        @DrawableRes val sovkombank: Int = R.drawable.image_placeholder
        @DrawableRes val tBank: Int = R.drawable.ic_default_bank_card
        @DrawableRes val vtb: Int = R.drawable.image_placeholder
        @DrawableRes val yandexPay: Int = R.drawable.ic_mts_pay
    }
    /**
     * BanksTokens has both properties and functions, and Kotlin lets a property and a function
     * share a name. So banks.mtsBank yields ic_mts_pay while banks.mtsBank() yields
     * image_placeholder, and banks.vtb and banks.vtb() are two different members. Every function
     * here returns the placeholder. Switching from a property to a similarly named function can
     * therefore lose a real drawable, as with banks.sberbank (image_paysdk_pays_sdk_sberbank)
     * against banks.sber().
     */
    val banks = BanksTokens()
    class BanksTokens {
        @DrawableRes val alphaBank: Int = R.drawable.ic_default_bank_card
        @DrawableRes val gazpromBank: Int = R.drawable.ic_default_bank_card
        @DrawableRes val mtsBank: Int = R.drawable.ic_mts_pay
        @DrawableRes val ozon: Int = R.drawable.image_placeholder
        @DrawableRes val raiffeisen: Int = R.drawable.image_placeholder
        @DrawableRes val sberbank: Int = R.drawable.image_paysdk_pays_sdk_sberbank
        @DrawableRes val sovkombank: Int = R.drawable.image_placeholder
        @DrawableRes val tinkoff: Int = R.drawable.ic_tinkoff_pay
        @DrawableRes val vtb: Int = R.drawable.image_placeholder
        @DrawableRes val yandexPay: Int = R.drawable.ic_mts_pay
        @DrawableRes fun sber(): Int = R.drawable.image_placeholder
        @DrawableRes fun tbank(): Int = R.drawable.image_placeholder
        @DrawableRes fun alfa(): Int = R.drawable.image_placeholder
        @DrawableRes fun vtb(): Int = R.drawable.image_placeholder
        @DrawableRes fun raif(): Int = R.drawable.image_placeholder
        @DrawableRes fun ozon(): Int = R.drawable.image_placeholder
        @DrawableRes fun gazprombank(): Int = R.drawable.image_placeholder
        @DrawableRes fun sovcom(): Int = R.drawable.image_placeholder
        @DrawableRes fun yandex(): Int = R.drawable.image_placeholder
        @DrawableRes fun open(): Int = R.drawable.image_placeholder
        @DrawableRes fun mtsBank(): Int = R.drawable.image_placeholder
    }
    /**
     * base nests its own PaddingsTokens and SizesTokens. These share simple names with the
     * top-level SpacingTokens.PaddingsTokens and SpacingTokens.SizesTokens but are different
     * classes with different members, so only the qualified name tells them apart. base.sizes.icon
     * and sizes.icon are both 24.dp.
     */
    val base = BaseTokens()
    class BaseTokens {
        val paddings = PaddingsTokens()
        class PaddingsTokens {
            val large: Dp = 24.dp
            val medium: Dp = 16.dp
        }
        val sizes = SizesTokens()
        class SizesTokens {
            val icon: Dp = 24.dp
        }
    }
    /**
     * Icons under basic are read with a function call, as in basic.outlined.close(), unlike the
     * property-based drawable ids elsewhere in this class.
     */
    val basic = BasicTokens()
    class BasicTokens {
        val filled = FilledIcons()
        val mts = MtsIcons()
        val outlined = OutlinedIcons()
    }
    val bottomContent = BottomContentTokens()
    class BottomContentTokens {
        val horizontal: Dp = 16.dp
        val vertical: Dp = 12.dp
    }
    val bubble = BubbleTokens()
    class BubbleTokens {
        val bottom: Dp = 24.dp
        val contentHorizontal: Dp = 16.dp
        val horizontal: Dp = 16.dp
        val textStart: Dp = 16.dp
        val top: Dp = 16.dp
    }
    val card = CardTokens()
    class CardTokens {
        val horizontal: Dp = 16.dp
        val top: Dp = 16.dp
        val vertical: Dp = 12.dp
    }
    /**
     * cardBrand, cardIcons and paymentMethods each keep their own id per card scheme. For the
     * master entries these are ic_master here, image_paysdkui_card_mastercard in cardIcons and
     * ic_master_card_select_card in paymentMethods. mir matches cardIcons.mir (ic_mir_select_card)
     * but not paymentMethods.mir (ic_mir). unknown is image_placeholder.
     */
    val cardBrand = CardBrandTokens()
    class CardBrandTokens {
        @DrawableRes val master: Int = R.drawable.ic_master
        @DrawableRes val mir: Int = R.drawable.ic_mir_select_card
        @DrawableRes val unknown: Int = R.drawable.image_placeholder
        @DrawableRes val visa: Int = R.drawable.ic_visa_select_card
    }
    val cardIcons = CardIconsTokens()
    class CardIconsTokens {
        @DrawableRes val defaultCard: Int = R.drawable.ic_card_type_default
        @DrawableRes val humo: Int = R.drawable.image_placeholder
        @DrawableRes val mastercard: Int = R.drawable.image_paysdkui_card_mastercard
        @DrawableRes val mir: Int = R.drawable.ic_mir_select_card
        @DrawableRes val sberPay: Int = R.drawable.ic_sber_pay
        @DrawableRes val tinkoffPay: Int = R.drawable.ic_tinkoff_pay
        @DrawableRes val uzcard: Int = R.drawable.image_placeholder
        @DrawableRes val visa: Int = R.drawable.ic_visa_select_card
    }
    /**
     * cashback.mts, cashbackLogos.mtsCashback and icons.mts.cashback all hold ph_mts_cashback as
     * three independent constants.
     */
    val cashback = CashbackTokens()
    class CashbackTokens {
        @DrawableRes val mts: Int = R.drawable.ph_mts_cashback
    }
    val cashbackLogos = CashbackLogosTokens()
    class CashbackLogosTokens {
        @DrawableRes val mtsCashback: Int = R.drawable.ph_mts_cashback
    }
    val cell = CellTokens()
    class CellTokens {
        val trailing = TrailingTokens()
        class TrailingTokens {
            @DrawableRes val chooseCard: Int = R.drawable.ic_arrow_forward
            @DrawableRes val icon: Int = R.drawable.ic_arrow_forward
        }
    }
    val circle = CircleIcons()
    val common = CommonTokens()
    class CommonTokens {
        val large: Dp = 24.dp
        val medium: Dp = 16.dp
    }
    /**
     * textLineWidth is 120.dp, the same value as placeholder.width, size.shimmerWidth and both
     * subscriptionLogo widths. The other members here are 16.dp.
     */
    val component = ComponentTokens()
    class ComponentTokens {
        val bottomInset: Dp = 16.dp
        val placeholderSize: Dp = 16.dp
        val placeholderTop: Dp = 16.dp
        val textLineHeight: Dp = 16.dp
        val textLineWidth: Dp = 120.dp
    }
    val content = ContentTokens()
    class ContentTokens {
        val container: Dp = 4.dp
        val option: Dp = 12.dp
        val horizontalPadding: Dp = 16.dp
        val medium: Dp = 16.dp
        val sectionGap: Dp = 24.dp
        val small: Dp = 8.dp
        val top: Dp = 16.dp
        val verticalPadding: Dp = 16.dp
    }
    val corner = CornerTokens()
    class CornerTokens {
        val large: Dp = 16.dp
    }
    val elevations = ElevationsTokens()
    class ElevationsTokens {
        val mtsCashback: Dp = 16.dp
    }
    /**
     * extraLarge (32.dp) and extraSmall (4.dp) bound the top-level scale. iconGap is 8.dp like
     * small and s, and horizontal is 16.dp like medium, m, top, x and y.
     */
    val extraLarge: Dp = 32.dp
    val extraSmall: Dp = 4.dp
    val horizontal: Dp = 16.dp
    val iconGap: Dp = 8.dp
    val iconSet = IconSetTokens()
    class IconSetTokens {
        val icons = IconsTokens()
        class IconsTokens {
            @DrawableRes val closeIcon: Int = R.drawable.ic_close
            @DrawableRes val processingIcon: Int = R.drawable.image_placeholder
        }
        val primary = PrimaryTokens()
        class PrimaryTokens {
            @DrawableRes val resId: Int = R.drawable.image_placeholder
        }
    }
    /**
     * arrow uses R.drawable.arrow, which differs from regular.arrowRight and cell.rightArrow;
     * those two both use ic_arrow_right. bonus.large and bonus.small point at ic_no_parking_large
     * and ic_bike_small rather than at wallet.bonus (ic_bonus). cell.trailing,
     * buttons.trailingIcon and standard.trailing all hold ph_period_trailing_icon.
     */
    val icons = IconsTokens()
    class IconsTokens {
        @DrawableRes val arrow: Int = R.drawable.arrow
        @DrawableRes val discount: Int = R.drawable.ph_partners_discounts_icon
        val bonus = BonusTokens()
        class BonusTokens {
            @DrawableRes val large: Int = R.drawable.ic_no_parking_large
            @DrawableRes val small: Int = R.drawable.ic_bike_small
        }
        val buttons = ButtonsTokens()
        class ButtonsTokens {
            @DrawableRes val trailingIcon: Int = R.drawable.ph_period_trailing_icon
        }
        val cell = CellTokensGroup()
        class CellTokensGroup {
            @DrawableRes val rightArrow: Int = R.drawable.ic_arrow_right
            @DrawableRes val trailing: Int = R.drawable.ph_period_trailing_icon
        }
        // credit and debit both hold image_placeholder, so they compare equal. freeze uses
        // ic_freeze_info and minutePass uses daily_pass.
        val common = CommonTokensGroup()
        class CommonTokensGroup {
            @DrawableRes val bike: Int = R.drawable.ic_bike
            @DrawableRes val chevron: Int = R.drawable.ic_chevron_right
            @DrawableRes val close: Int = R.drawable.ic_close
            @DrawableRes val credit: Int = R.drawable.image_placeholder
            @DrawableRes val debit: Int = R.drawable.image_placeholder
            @DrawableRes val freeze: Int = R.drawable.ic_freeze_info
            @DrawableRes val minutePass: Int = R.drawable.daily_pass
            @DrawableRes val scooter: Int = R.drawable.ic_scooter
        }
        @DrawableRes val main: Int = R.drawable.ic_plus_label_main
        val mts = MtsTokens()
        class MtsTokens {
            @DrawableRes val cashback: Int = R.drawable.ph_mts_cashback
            @DrawableRes val minutes: Int = R.drawable.image_placeholder
            @DrawableRes val mtsPay: Int = R.drawable.ic_mts_pay
        }
        val navigation = NavigationTokens()
        class NavigationTokens {
            @DrawableRes val chevronRight: Int = R.drawable.ic_chevron_right
            @DrawableRes val close: Int = R.drawable.ic_close
            @DrawableRes val forward: Int = R.drawable.ic_arrow_forward
        }
        // card is ic_unnamed_card, the same id as paymentMethods.unknownCard and uzCard. payme is
        // ic_payment_method here, in paymentLogos and in paymentMethods. Those two groups give
        // qPay that same drawable, while payment.qpay is image_placeholder. sbp here is
        // pay_sdk_ic_sbp, not the ic_sbp that TagIcons and PaymentsIcons return.
        val payment = PaymentTokens()
        class PaymentTokens {
            @DrawableRes val card: Int = R.drawable.ic_unnamed_card
            @DrawableRes val cylaLio: Int = R.drawable.image_placeholder
            @DrawableRes val kaspi: Int = R.drawable.image_placeholder
            @DrawableRes val payme: Int = R.drawable.ic_payment_method
            @DrawableRes val pix: Int = R.drawable.image_placeholder
            @DrawableRes val qpay: Int = R.drawable.image_placeholder
            @DrawableRes val sberPay: Int = R.drawable.ic_sber_pay
            @DrawableRes val sbp: Int = R.drawable.pay_sdk_ic_sbp
        }
        @DrawableRes val premium: Int = R.drawable.ic_premium
        val promo = PromoTokens()
        class PromoTokens {
            @DrawableRes val badge: Int = R.drawable.ic_cashback_badge
        }
        val regular = RegularTokens()
        class RegularTokens {
            @DrawableRes val arrowRight: Int = R.drawable.ic_arrow_right
        }
        val standard = StandardTokens()
        class StandardTokens {
            @DrawableRes val trailing: Int = R.drawable.ph_period_trailing_icon
        }
        val status = StatusTokens()
        class StatusTokens {
            @DrawableRes val success: Int = R.drawable.im_success
        }
        val wallet = WalletTokens()
        class WalletTokens {
            @DrawableRes val bonus: Int = R.drawable.ic_bonus
            @DrawableRes val burnBonuses: Int = R.drawable.image_placeholder
            @DrawableRes val powerbank: Int = R.drawable.ic_promocode_powerbank
        }
    }
    val hold = HoldTokens()
    class HoldTokens {
        val cornerRadius: Dp = 12.dp
        val horizontalPadding: Dp = 12.dp
        val indent: Dp = 16.dp
        val verticalPadding: Dp = 8.dp
    }
    /**
     * thirdStepIcon, fourthStepIcon and maxIdStepIcon share ic_verification_step, while
     * firstStepIcon and secondStepIcon each have their own ph_gps_permission drawable.
     */
    val images = ImagesTokens()
    class ImagesTokens {
        val icons = IconsTokensGroup()
        class IconsTokensGroup {
            @DrawableRes val firstStepIcon: Int = R.drawable.ph_gps_permission_first_step
            @DrawableRes val fourthStepIcon: Int = R.drawable.ic_verification_step
            @DrawableRes val maxIdIcon: Int = R.drawable.bonus_smile_max
            @DrawableRes val maxIdStepIcon: Int = R.drawable.ic_verification_step
            @DrawableRes val secondStepIcon: Int = R.drawable.ph_gps_permission_second_step
            @DrawableRes val thirdStepIcon: Int = R.drawable.ic_verification_step
        }
    }
    /**
     * l and large are both 24.dp, and m and medium are both 16.dp. The short and long names are
     * independent constants, so editing one leaves the other at its old value.
     */
    val l: Dp = 24.dp
    val large: Dp = 24.dp
    val layout = LayoutTokens()
    class LayoutTokens {
        val contentTop: Dp = 16.dp
        val horizontal: Dp = 16.dp
        val iconInset: Dp = 16.dp
        val regular: Dp = 12.dp
        val section: Dp = 24.dp
        val small: Dp = 8.dp
        val bottomGap: Dp = 24.dp
        val buttonGap: Dp = 16.dp
        val horizontalPadding: Dp = 16.dp
        val sectionGap: Dp = 16.dp
        val smallGap: Dp = 8.dp
        val verticalPadding: Dp = 12.dp
    }
    val logo = LogoIcons()
    val m: Dp = 16.dp
    val medium: Dp = 16.dp
    /**
     * item.height is 64.dp while sizes.itemHeight is 56.dp. They are unrelated, so the chosen path
     * decides the row height.
     */
    val item = ItemTokens()
    class ItemTokens {
        val height: Dp = 64.dp
        val spacerHeight: Dp = 8.dp
        val startPadding: Dp = 16.dp
    }
    /**
     * padding and paddings are separate groups with overlapping names but not always equal values.
     * padding.tiny is 2.dp while paddings.tiny is 4.dp, although small is 8.dp and regular is
     * 12.dp in both.
     */
    val padding = PaddingTokens()
    class PaddingTokens {
        val currencyStart: Dp = 16.dp
        val emptyStateTop: Dp = 16.dp
        val extraLarge: Dp = 32.dp
        val fieldTop: Dp = 16.dp
        val horizontal: Dp = 16.dp
        val huge: Dp = 32.dp
        val large: Dp = 24.dp
        val medium: Dp = 16.dp
        val messageTop: Dp = 16.dp
        val small: Dp = 8.dp
        val regular: Dp = 12.dp
        val extraSmall: Dp = 4.dp
        val tiny: Dp = 2.dp
    }
    val paddings = PaddingsTokens()
    class PaddingsTokens {
        val contentTop: Dp = 16.dp
        val iconEnd: Dp = 16.dp
        val iconStart: Dp = 16.dp
        val itemHorizontal: Dp = 16.dp
        val itemVertical: Dp = 12.dp
        val regular: Dp = 12.dp
        val screenBottom: Dp = 16.dp
        val screenHorizontal: Dp = 16.dp
        val small: Dp = 8.dp
        val tiny: Dp = 4.dp
    }
    val partners = PartnersIcons()
    val paymentLogos = PaymentLogosTokens()
    class PaymentLogosTokens {
        @DrawableRes val cylaLio: Int = R.drawable.image_placeholder
        @DrawableRes val payme: Int = R.drawable.ic_payment_method
        @DrawableRes val pix: Int = R.drawable.image_placeholder
        @DrawableRes val qPay: Int = R.drawable.ic_payment_method
        @DrawableRes val sberPay: Int = R.drawable.ic_sber_pay
        @DrawableRes val sbp: Int = R.drawable.pay_sdk_ic_sbp
    }
    /**
     * mtsCoin uses ic_mts_pay. unknownCard and uzCard both fall back to ic_unnamed_card, whereas
     * cardIcons.uzcard and PaymentsIcons.uzcard() give image_placeholder. visa uses ic_visa, the
     * same id as PaymentsIcons.visa().
     */
    val paymentMethods = PaymentMethodsTokens()
    class PaymentMethodsTokens {
        @DrawableRes val bepaid: Int = R.drawable.image_placeholder
        @DrawableRes val cylalio: Int = R.drawable.image_placeholder
        @DrawableRes val humo: Int = R.drawable.image_placeholder
        @DrawableRes val kaspi: Int = R.drawable.image_placeholder
        @DrawableRes val masterCard: Int = R.drawable.ic_master_card_select_card
        @DrawableRes val mir: Int = R.drawable.ic_mir
        @DrawableRes val mtsCoin: Int = R.drawable.ic_mts_pay
        @DrawableRes val payme: Int = R.drawable.ic_payment_method
        @DrawableRes val pix: Int = R.drawable.image_placeholder
        @DrawableRes val qPay: Int = R.drawable.ic_payment_method
        @DrawableRes val sberPay: Int = R.drawable.ic_sber_pay
        @DrawableRes val sbp: Int = R.drawable.pay_sdk_ic_sbp
        @DrawableRes val tinkoffPay: Int = R.drawable.ic_tinkoff_pay
        @DrawableRes val unknownCard: Int = R.drawable.ic_unnamed_card
        @DrawableRes val uzCard: Int = R.drawable.ic_unnamed_card
        @DrawableRes val visa: Int = R.drawable.ic_visa
    }
    val payments = PaymentsIcons()
    val placeholder = PlaceholderTokens()
    class PlaceholderTokens {
        val gap: Dp = 8.dp
        val height: Dp = 48.dp
        val width: Dp = 120.dp
    }
    val promo = PromoIcons()
    /**
     * radius.large is 16.dp, equal to corner.large but stored separately; medium is 12.dp and
     * bubble 24.dp.
     */
    val radius = RadiusTokens()
    class RadiusTokens {
        val bubble: Dp = 24.dp
        val large: Dp = 16.dp
        val medium: Dp = 12.dp
    }
    /**
     * bonusIcon reuses ic_bonus, the same id as icons.wallet.bonus.
     */
    val referral = ReferralTokens()
    class ReferralTokens {
        @DrawableRes val bonusIcon: Int = R.drawable.ic_bonus
        @DrawableRes val invitedFriend: Int = R.drawable.image_friend
    }
    val regular: Dp = 12.dp
    /**
     * ids mixes types. The four RateTitle members are 16.dp Dp values, while powerbankIcon and
     * vehicleIcon are drawable ids equal to icons.wallet.powerbank (ic_promocode_powerbank) and
     * icons.common.scooter (ic_scooter). Passing one kind where the other is expected fails to
     * compile, because Dp is a distinct type from Int.
     */
    val resources = ResourcesTokens()
    class ResourcesTokens {
        val ids = IdsTokens()
        class IdsTokens {
            val bikeRateTitle: Dp = 16.dp
            @DrawableRes val powerbankIcon: Int = R.drawable.ic_promocode_powerbank
            val powerbankRateTitle: Dp = 16.dp
            val scooterRateTitle: Dp = 16.dp
            val snowScooterRateTitle: Dp = 16.dp
            @DrawableRes val vehicleIcon: Int = R.drawable.ic_scooter
        }
    }
    val s: Dp = 8.dp
    /**
     * Several members here share values under different names: bottom, bottomPadding, section and
     * sectionGap are 24.dp; top and topPadding are 16.dp; item is 12.dp and itemGap is 8.dp.
     */
    val screen = ScreenTokens()
    class ScreenTokens {
        val bottom: Dp = 24.dp
        val bottomPadding: Dp = 24.dp
        val contentPadding: Dp = 16.dp
        val horizontal: Dp = 16.dp
        val item: Dp = 12.dp
        val itemGap: Dp = 8.dp
        val section: Dp = 24.dp
        val sectionGap: Dp = 24.dp
        val top: Dp = 16.dp
        val topPadding: Dp = 16.dp
        val vertical: Dp = 12.dp
    }
    val shapes = ShapesTokens()
    class ShapesTokens {
        val spacing = SpacingTokensGroup()
        class SpacingTokensGroup {
            @DrawableRes val accentColor: Int = R.drawable.icon_warning
            val arrowRight: Dp = 16.dp
        }
    }
    val sheet = SheetTokens()
    class SheetTokens {
        val contentPadding: Dp = 16.dp
        val headerGap: Dp = 8.dp
    }
    /**
     * size and sizes are separate groups. size holds bubbleHeight 40.dp, mapButton 48.dp and
     * shimmerWidth 120.dp, and sizes holds the icon scale iconTiny 16.dp, icon 24.dp and iconBig
     * 32.dp.
     */
    val size = SizeTokens()
    class SizeTokens {
        val bubbleHeight: Dp = 40.dp
        val mapButton: Dp = 48.dp
        val shimmerWidth: Dp = 120.dp
    }
    val sizes = SizesTokens()
    class SizesTokens {
        val icon: Dp = 24.dp
        val iconBig: Dp = 32.dp
        val iconTiny: Dp = 16.dp
        val imageBig: Dp = 16.dp
        val imageMedium: Dp = 16.dp
        val imageSmall: Dp = 8.dp
        val itemHeight: Dp = 56.dp
        val regular: Dp = 12.dp
        val textInset: Dp = 16.dp
    }
    val small: Dp = 8.dp
    val space = SpaceTokens()
    class SpaceTokens {
        val contentHorizontal: Dp = 16.dp
        val contentVertical: Dp = 12.dp
        val innerVertical: Dp = 12.dp
        val itemSpacing: Dp = 12.dp
        val rowSpacing: Dp = 12.dp
        val textSpacing: Dp = 16.dp
    }
    val squircle = SquircleIcons()
    val stroke = StrokeTokens()
    class StrokeTokens {
        val accent: Dp = 16.dp
    }
    val subscriptionLogo = SubscriptionLogoTokens()
    class SubscriptionLogoTokens {
        val boostWidth: Dp = 120.dp
        val plusWidth: Dp = 120.dp
    }
    /**
     * Property and function names overlap here as in banks. subscriptions.plus is
     * ic_subscription_plus, but subscriptions.plus() is ic_plus, the same id as
     * OutlinedIcons.plus(). subscriptions.brabeRo is ph_brabe_ro_promotion_error_image, while
     * brabeRo() is image_placeholder. daily(), plusTransparent(), dailyTransparent() and
     * subscriptionsNA() also return the placeholder.
     */
    val subscriptions = SubscriptionsTokens()
    class SubscriptionsTokens {
        @DrawableRes val boost: Int = R.drawable.ic_subscription_boost
        @DrawableRes val boostLogo: Int = R.drawable.ic_destination_logo
        @DrawableRes val brabeRo: Int = R.drawable.ph_brabe_ro_promotion_error_image
        @DrawableRes val city: Int = R.drawable.city_icon
        @DrawableRes val solteTia: Int = R.drawable.ph_label_solte_tia
        @DrawableRes val plus: Int = R.drawable.ic_subscription_plus
        @DrawableRes fun plus(): Int = R.drawable.ic_plus
        @DrawableRes fun daily(): Int = R.drawable.image_placeholder
        @DrawableRes fun brabeRo(): Int = R.drawable.image_placeholder
        @DrawableRes fun plusTransparent(): Int = R.drawable.image_placeholder
        @DrawableRes fun dailyTransparent(): Int = R.drawable.image_placeholder
        @DrawableRes fun subscriptionsNA(): Int = R.drawable.image_placeholder
    }
    val tag = TagIcons()
    /**
     * tiny and xs are 4.dp like extraSmall, and x and y below are 16.dp like medium. Each of these
     * aliases can be changed on its own without affecting the others.
     */
    val tiny: Dp = 4.dp
    val top: Dp = 16.dp
    val vertical: Dp = 12.dp
    val x: Dp = 16.dp
    val xs: Dp = 4.dp
    val y: Dp = 16.dp
}
