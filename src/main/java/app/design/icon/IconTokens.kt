/*
 * Maps design-system icon roles to Android drawable resource ids, held as @DrawableRes Int
 * properties in nested holder classes that are all built when an IconTokens instance is
 * constructed. An id is only a number: drawing it means loading it through a resource API such as
 * painterResource, and @DrawableRes lets lint flag an Int that is not a drawable id. Many paths
 * name the same drawable, so replacing one resource file changes every path that names it, while
 * editing one path here changes only that role. Generated resource ids can differ between builds,
 * so keep these values in memory, not in saved state.
 */
package app.design.icon

import androidx.annotation.DrawableRes
import ru.altavan.app.R

/**
 * Drawable ids of the design system icons, grouped by style and size.
 */
class IconTokens {
    /**
     * Each group property gets a fresh holder, created in declaration order while IconTokens is
     * constructed. The holders carry no state, so that order has no effect on the ids they return.
     */
    val actions = ActionsTokens()
    class ActionsTokens {
        // A simple class name resolves to the innermost declaration in scope, so RegularTokens()
        // here builds ActionsTokens.RegularTokens and not the top-level IconTokens.RegularTokens
        // further down. Check which class a simple name reaches before moving or renaming a group.
        val regular = RegularTokens()
        class RegularTokens {
            // copy, share and cross below all name one drawable, which many other roles in this
            // file also name, so changing that resource file changes all of them together.
            @DrawableRes val copy: Int = R.drawable.image_placeholder
            @DrawableRes val share: Int = R.drawable.image_placeholder
        }
        val small = SmallTokens()
        class SmallTokens {
            @DrawableRes val check: Int = R.drawable.background_checkmark
            @DrawableRes val cross: Int = R.drawable.image_placeholder
        }
    }
    val answer = AnswerTokens()
    class AnswerTokens {
        // This id is also named by brand and by a top-level property further down, so the three
        // roles draw the same artwork.
        @DrawableRes val mts: Int = R.drawable.ic_mts_pay
        @DrawableRes val upass: Int = R.drawable.image_placeholder
    }
    /**
     * appBar.navigation.icon uses ic_back_icon. That is a different drawable from the ic_back
     * shared by the navigation, regular and system back roles, and from the arrow_back of
     * common.navigation, so these back arrows can look different.
     */
    val appBar = AppBarTokens()
    class AppBarTokens {
        val navigation = NavigationTokens()
        class NavigationTokens {
            @DrawableRes val icon: Int = R.drawable.ic_back_icon
        }
    }
    /**
     * The same arrow drawable serves cell.trailing.arrow and small.arrow.
     */
    @DrawableRes val arrow: Int = R.drawable.arrow
    val arrows = ArrowsTokens()
    class ArrowsTokens {
        // Shared with base.common.arrowRight, common.ride.arrowRight, navigation.arrowRight and
        // regular.common.arrowRight; the chevron roles use the separate ic_chevron_right.
        @DrawableRes val right: Int = R.drawable.ic_arrow_right
    }
    val badges = BadgesTokens()
    class BadgesTokens {
        // ic_cashback_badge is also named by the top-level cashback, common.cashback,
        // outline.finance.cashback and profile.verification.badge, so the profile verification
        // badge draws this same badge artwork.
        @DrawableRes val cashback: Int = R.drawable.ic_cashback_badge
        @DrawableRes val tier: Int = R.drawable.image_placeholder
    }
    val base = BaseTokens()
    class BaseTokens {
        val common = CommonTokens()
        class CommonTokens {
            @DrawableRes val arrowRight: Int = R.drawable.ic_arrow_right
        }
        val regular = RegularTokens()
        class RegularTokens {
            @DrawableRes val close: Int = R.drawable.ic_close
            // All four instruction steps point at one drawable, which
            // regular.actions.verification, regular.filled.verification and
            // special.ageVerification also name. The step tokens therefore do not tell the steps
            // apart visually.
            @DrawableRes val instructionStepFour: Int = R.drawable.ic_verification_step
            @DrawableRes val instructionStepOne: Int = R.drawable.ic_verification_step
            @DrawableRes val instructionStepThree: Int = R.drawable.ic_verification_step
            @DrawableRes val instructionStepTwo: Int = R.drawable.ic_verification_step
            @DrawableRes val notFoundIllustration: Int = R.drawable.ic_notification
        }
    }
    val basic = BasicTokens()
    class BasicTokens {
        val medium = MediumTokens()
        class MediumTokens {
            @DrawableRes val delete: Int = R.drawable.image_placeholder
        }
    }
    val bonus = BonusTokens()
    class BonusTokens {
        @DrawableRes val coin: Int = R.drawable.image_placeholder
    }
    val brand = BrandTokens()
    class BrandTokens {
        @DrawableRes val mts: Int = R.drawable.ic_mts_pay
    }
    val brands = BrandsTokens()
    class BrandsTokens {
        // Same id as paymentSystems.bankCard.
        @DrawableRes val bank: Int = R.drawable.ic_default_bank_card
    }
    val card = CardTokens()
    class CardTokens {
        // The brand ids here point at different drawables from the matching brand entries in
        // paymentSystems, so switching a screen from one group to the other changes the artwork.
        @DrawableRes val master: Int = R.drawable.ic_master
        @DrawableRes val mir: Int = R.drawable.ic_mir_select_card
        @DrawableRes val unknown: Int = R.drawable.image_placeholder
        @DrawableRes val visa: Int = R.drawable.ic_visa_select_card
    }
    @DrawableRes val cashback: Int = R.drawable.ic_cashback_badge
    val cell = CellTokens()
    class CellTokens {
        val trailing = TrailingTokens()
        class TrailingTokens {
            // Shared with common.filled.action and common.outline.action.
            @DrawableRes val action: Int = R.drawable.ic_toast_action
            @DrawableRes val arrow: Int = R.drawable.arrow
        }
    }
    /**
     * ic_close is named by seventeen paths: this one, closeCount and the close roles in base,
     * common, drawable, general, navigation, outline, regular and system. Changing that resource
     * file restyles every one of those close buttons.
     */
    @DrawableRes val close: Int = R.drawable.ic_close
    @DrawableRes val closeCount: Int = R.drawable.ic_close
    @DrawableRes val copy: Int = R.drawable.image_placeholder
    val common = CommonTokens()
    class CommonTokens {
        val action = ActionTokens()
        class ActionTokens {
            @DrawableRes val clear: Int = R.drawable.image_placeholder
        }
        // ActionsTokensGroup and the other Group-suffixed holders are ordinary nested classes. The
        // suffix only gives them names distinct from top-level holders such as
        // IconTokens.ActionsTokens.
        val actions = ActionsTokensGroup()
        class ActionsTokensGroup {
            @DrawableRes val close: Int = R.drawable.ic_close
            // ic_freeze_info is shared with common.outline.info, outline.info.resId,
            // outline.regular.info and status.info.
            @DrawableRes val freeze: Int = R.drawable.ic_freeze_info
        }
        val arrows = ArrowsTokensGroup()
        class ArrowsTokensGroup {
            // One of fourteen paths to ic_chevron_right, including common.promo.trailing and the
            // chevron roles in navigation, outline, regular, size20, small and system.
            @DrawableRes val chevronRight: Int = R.drawable.ic_chevron_right
            // collapse and expand name different drawables, so a control that toggles between them
            // swaps resources.
            @DrawableRes val collapse: Int = R.drawable.ph_conditions_collapsed
            @DrawableRes val expand: Int = R.drawable.image_placeholder
            @DrawableRes val forward: Int = R.drawable.ic_arrow_forward
        }
        @DrawableRes val cashback: Int = R.drawable.ic_cashback_badge
        val promo = PromoTokens()
        class PromoTokens {
            @DrawableRes val trailing: Int = R.drawable.ic_chevron_right
        }
        // A holder with a single resId property, so callers read common.close.resId rather than
        // common.close; outline.info and outlined.add have the same one-property form.
        val close = CloseTokens()
        class CloseTokens {
            @DrawableRes val resId: Int = R.drawable.ic_close
        }
        val filled = FilledTokens()
        class FilledTokens {
            @DrawableRes val action: Int = R.drawable.ic_toast_action
            @DrawableRes val avatar: Int = R.drawable.ic_avatar
            @DrawableRes val toggle: Int = R.drawable.ic_war_fog_zone_toggled
            // Shared with common.general.trailing.
            @DrawableRes val trailing: Int = R.drawable.ph_period_trailing_icon
        }
        val general = GeneralTokens()
        class GeneralTokens {
            @DrawableRes val trailing: Int = R.drawable.ph_period_trailing_icon
        }
        val glyphs = GlyphsTokens()
        class GlyphsTokens {
            @DrawableRes val symbol: Int = R.drawable.image_placeholder
        }
        val images = ImagesTokens()
        class ImagesTokens {
            @DrawableRes val picture: Int = R.drawable.paysdkuikit_picture_background
        }
        val info = InfoTokens()
        class InfoTokens {
            @DrawableRes val regular: Int = R.drawable.image_placeholder
        }
        // Both map roles resolve to the same drawable.
        val map = MapTokens()
        class MapTokens {
            @DrawableRes val layers: Int = R.drawable.image_placeholder
            @DrawableRes val showScooters: Int = R.drawable.image_placeholder
        }
        val medium = MediumTokens()
        class MediumTokens {
            @DrawableRes val chevronRight: Int = R.drawable.ic_chevron_right
            @DrawableRes val powerStation: Int = R.drawable.ic_promocode_powerbank
        }
        val navigation = NavigationTokens()
        class NavigationTokens {
            @DrawableRes val arrowBack: Int = R.drawable.arrow_back
            @DrawableRes val close: Int = R.drawable.ic_close
        }
        val outline = OutlineTokens()
        class OutlineTokens {
            @DrawableRes val action: Int = R.drawable.ic_toast_action
            @DrawableRes val button: Int = R.drawable.ic_insurance_button
            @DrawableRes val info: Int = R.drawable.ic_freeze_info
            @DrawableRes val leading: Int = R.drawable.image_placeholder
        }
        val outlined = OutlinedTokens()
        class OutlinedTokens {
            @DrawableRes val camera: Int = R.drawable.ic_camera_shoot_selector
        }
        @DrawableRes val promoCode: Int = R.drawable.ic_promocode_bike
        val regular = RegularTokens()
        class RegularTokens {
            @DrawableRes val close: Int = R.drawable.ic_close
            @DrawableRes val flashlight: Int = R.drawable.image_placeholder
            @DrawableRes val placeholder: Int = R.drawable.avatar_placeholder
            // Shared with outline.medium.qrCode.
            @DrawableRes val qrCode: Int = R.drawable.ph_code_lock_footer_icon
            @DrawableRes val chevronRight: Int = R.drawable.ic_chevron_right
            @DrawableRes val statusMarker: Int = R.drawable.dot_icon
        }
        val ride = RideTokens()
        class RideTokens {
            @DrawableRes val arrowRight: Int = R.drawable.ic_arrow_right
            @DrawableRes val criticalCharge: Int = R.drawable.ic_charge_tunder
            @DrawableRes val lowCharge: Int = R.drawable.ic_low_charge_1_scooter_marker
        }
        val small = SmallTokens()
        class SmallTokens {
            @DrawableRes val bonus: Int = R.drawable.ic_bonus
            @DrawableRes val close: Int = R.drawable.ic_close
            @DrawableRes val unlocked: Int = R.drawable.super_boost_unlocked
        }
        val status = StatusTokens()
        class StatusTokens {
            @DrawableRes val burning: Int = R.drawable.image_placeholder
            // Shared with system.status.failed.
            @DrawableRes val error: Int = R.drawable.ic_error
            @DrawableRes val verified: Int = R.drawable.image_placeholder
        }
        val verification = VerificationTokens()
        class VerificationTokens {
            @DrawableRes val document: Int = R.drawable.image_placeholder
        }
    }
    val controls = ControlsTokens()
    class ControlsTokens {
        val toggle = ToggleTokens()
        class ToggleTokens {
            // ic_location_locked is also the top-level lock.
            @DrawableRes val locked: Int = R.drawable.ic_location_locked
        }
    }
    /**
     * close here is the shared ic_close, and search names the same drawable as copy and many other
     * roles.
     */
    val drawable = DrawableTokens()
    class DrawableTokens {
        val common = CommonTokensGroup()
        class CommonTokensGroup {
            @DrawableRes val close: Int = R.drawable.ic_close
            @DrawableRes val search: Int = R.drawable.image_placeholder
        }
    }
    val finance = FinanceTokens()
    class FinanceTokens {
        @DrawableRes val priceIcon: Int = R.drawable.image_placeholder
    }
    val general = GeneralTokens()
    class GeneralTokens {
        val actions = ActionsTokensGroup()
        class ActionsTokensGroup {
            @DrawableRes val closeIcon: Int = R.drawable.ic_close
        }
    }
    val goal = GoalTokens()
    class GoalTokens {
        // goal.reward uses reward_banner, while rent.goal uses goal_illustration, so the two goal
        // roles draw different images.
        @DrawableRes val reward: Int = R.drawable.reward_banner
    }
    val iconBackgrounds = IconBackgroundsTokens()
    class IconBackgroundsTokens {
        @DrawableRes val primary: Int = R.drawable.image_placeholder
    }
    val iconSource = IconSourceTokens()
    class IconSourceTokens {
        val outline = OutlineTokens()
        class OutlineTokens {
            @DrawableRes val questionIcon: Int = R.drawable.image_placeholder
        }
    }
    val illustration = IllustrationTokens()
    class IllustrationTokens {
        val medium = MediumTokens()
        class MediumTokens {
            @DrawableRes val station: Int = R.drawable.pb_station_dot_icon
        }
    }
    val illustrations = IllustrationsTokens()
    class IllustrationsTokens {
        val promocode = PromocodeTokens()
        class PromocodeTokens {
            @DrawableRes val success: Int = R.drawable.im_success
        }
        // Shared with labels.solteTia.
        @DrawableRes val solteTiaStatus: Int = R.drawable.ph_label_solte_tia
        @DrawableRes val walletEmpty: Int = R.drawable.empty
    }
    val insurance = InsuranceTokens()
    class InsuranceTokens {
        @DrawableRes val firstPartnerLogo: Int = R.drawable.ic_insurance_partner
    }
    val labels = LabelsTokens()
    class LabelsTokens {
        @DrawableRes val solteTia: Int = R.drawable.ph_label_solte_tia
        @DrawableRes val title: Int = R.drawable.ph_title_marker_background
    }
    val large = LargeTokens()
    class LargeTokens {
        // Shared with subscription.boost.
        @DrawableRes val subscription: Int = R.drawable.ic_subscription_boost
    }
    val list = ListTokens()
    class ListTokens {
        val marker = MarkerTokens()
        class MarkerTokens {
            @DrawableRes val bullet: Int = R.drawable.image_placeholder
        }
    }
    @DrawableRes val listItem: Int = R.drawable.card_item_icon
    @DrawableRes val lock: Int = R.drawable.ic_location_locked
    val medium = MediumTokens()
    class MediumTokens {
        val outline = OutlineTokens()
        class OutlineTokens {
            @DrawableRes val wallet: Int = R.drawable.image_placeholder
        }
    }
    val menu = MenuTokens()
    class MenuTokens {
        @DrawableRes val promoCode: Int = R.drawable.ic_promocode_bike
    }
    @DrawableRes val mtsPay: Int = R.drawable.ic_mts_pay
    val navigation = NavigationTokens()
    class NavigationTokens {
        @DrawableRes val arrowRight: Int = R.drawable.ic_arrow_right
        // navigation.chevron, arrows.chevron, arrows.chevronRight and regular.chevron all resolve
        // to ic_chevron_right. Only chevronDown, ic_down, differs in this group.
        val arrows = ArrowsTokensGroup()
        class ArrowsTokensGroup {
            @DrawableRes val chevron: Int = R.drawable.ic_chevron_right
            @DrawableRes val chevronDown: Int = R.drawable.ic_down
            @DrawableRes val chevronRight: Int = R.drawable.ic_chevron_right
        }
        @DrawableRes val chevron: Int = R.drawable.ic_chevron_right
        val large = LargeTokensGroup()
        class LargeTokensGroup {
            @DrawableRes val close: Int = R.drawable.ic_close
        }
        val outlined = OutlinedTokens()
        class OutlinedTokens {
            @DrawableRes val back: Int = R.drawable.ic_back
        }
        val regular = RegularTokens()
        class RegularTokens {
            @DrawableRes val back: Int = R.drawable.ic_back
            @DrawableRes val chevron: Int = R.drawable.ic_chevron_right
            @DrawableRes val close: Int = R.drawable.ic_close
        }
    }
    val outline = OutlineTokens()
    /**
     * chevrons.left and medium.chevronLeft share ic_left_arrow.
     */
    class OutlineTokens {
        val chevrons = ChevronsTokens()
        class ChevronsTokens {
            @DrawableRes val left: Int = R.drawable.ic_left_arrow
        }
        val finance = FinanceTokensGroup()
        class FinanceTokensGroup {
            @DrawableRes val cashback: Int = R.drawable.ic_cashback_badge
        }
        val info = InfoTokens()
        class InfoTokens {
            @DrawableRes val resId: Int = R.drawable.ic_freeze_info
        }
        // ic_location is shared with standard.location and system.outline.location.
        val large = LargeTokensGroup()
        class LargeTokensGroup {
            @DrawableRes val accessLocation: Int = R.drawable.ic_location
        }
        val medium = MediumTokensGroup()
        class MediumTokensGroup {
            @DrawableRes val chevronLeft: Int = R.drawable.ic_left_arrow
            @DrawableRes val gallery: Int = R.drawable.image_placeholder
            @DrawableRes val qrCode: Int = R.drawable.ph_code_lock_footer_icon
            @DrawableRes val speedLimit: Int = R.drawable.ic_speed_limit
            @DrawableRes val wallet: Int = R.drawable.image_placeholder
        }
        val navigation = NavigationTokensGroup()
        class NavigationTokensGroup {
            @DrawableRes val forward: Int = R.drawable.ic_arrow_forward
        }
        val regular = RegularTokens()
        class RegularTokens {
            @DrawableRes val close: Int = R.drawable.ic_close
            @DrawableRes val enterNumber: Int = R.drawable.ic_transport_number
            @DrawableRes val flashlight: Int = R.drawable.image_placeholder
            @DrawableRes val info: Int = R.drawable.ic_freeze_info
        }
        val small = SmallTokensGroup()
        class SmallTokensGroup {
            @DrawableRes val chevronRight: Int = R.drawable.ic_chevron_right
        }
        // Despite the size in its name, this holder carries only ids. The rendered size is set
        // wherever the icon is drawn.
        val size24 = Size24Tokens()
        class Size24Tokens {
            @DrawableRes val batteryAlert: Int = R.drawable.ic_battery_300
            @DrawableRes val chevronRight: Int = R.drawable.ic_chevron_right
            @DrawableRes val handshake: Int = R.drawable.image_placeholder
            @DrawableRes val schedule: Int = R.drawable.ph_zone_schedule_icon
            @DrawableRes val speedometer: Int = R.drawable.image_placeholder
            @DrawableRes val voice: Int = R.drawable.image_placeholder
        }
        val standard = StandardTokens()
        class StandardTokens {
            @DrawableRes val location: Int = R.drawable.ic_location
            @DrawableRes val parking: Int = R.drawable.ic_bonus_parking
        }
    }
    val outlined = OutlinedTokens()
    class OutlinedTokens {
        val add = AddTokens()
        class AddTokens {
            @DrawableRes val resId: Int = R.drawable.ph_additional_item_icon
        }
        val medium = MediumTokensGroup()
        class MediumTokensGroup {
            // Both ids differ from status.restricted, which uses restricted_icon.
            @DrawableRes val restrictedParking: Int = R.drawable.ph_restricted_parking_image
            @DrawableRes val restrictedRide: Int = R.drawable.ic_ride_not_allowed
        }
    }
    val payment = PaymentTokens()
    class PaymentTokens {
        @DrawableRes val pix: Int = R.drawable.image_placeholder
        @DrawableRes val qpayLogo: Int = R.drawable.ic_destination_logo
    }
    /**
     * bankCard matches brands.bank, but the brand entries differ from those in card.
     */
    val paymentSystems = PaymentSystemsTokens()
    class PaymentSystemsTokens {
        @DrawableRes val bankCard: Int = R.drawable.ic_default_bank_card
        @DrawableRes val humo: Int = R.drawable.image_placeholder
        @DrawableRes val mastercard: Int = R.drawable.image_paysdkui_card_mastercard
        @DrawableRes val mir: Int = R.drawable.ic_mir
        @DrawableRes val visa: Int = R.drawable.ic_visa
    }
    val profile = ProfileTokens()
    class ProfileTokens {
        val verification = VerificationTokens()
        class VerificationTokens {
            // Uses the same cashback badge drawable as the cashback roles.
            @DrawableRes val badge: Int = R.drawable.ic_cashback_badge
        }
    }
    val promo = PromoTokens()
    class PromoTokens {
        @DrawableRes val label: Int = R.drawable.ic_daily_label_tariff
    }
    val regular = RegularTokens()
    /**
     * This top-level RegularTokens is a separate type from ActionsTokens.RegularTokens and the
     * other nested RegularTokens classes, even though they share a simple name.
     */
    class RegularTokens {
        val actions = ActionsTokensGroup()
        class ActionsTokensGroup {
            @DrawableRes val close: Int = R.drawable.ic_close
            // Shared with regular.filled.verification, special.ageVerification and the base
            // instruction steps.
            @DrawableRes val verification: Int = R.drawable.ic_verification_step
        }
        val arrows = ArrowsTokensGroup()
        class ArrowsTokensGroup {
            @DrawableRes val chevronRight: Int = R.drawable.ic_chevron_right
        }
        val common = CommonTokensGroup()
        class CommonTokensGroup {
            @DrawableRes val arrowRight: Int = R.drawable.ic_arrow_right
            @DrawableRes val delete: Int = R.drawable.image_placeholder
            @DrawableRes val logout: Int = R.drawable.image_placeholder
        }
        val filled = FilledTokens()
        class FilledTokens {
            @DrawableRes val verification: Int = R.drawable.ic_verification_step
        }
        val navigation = NavigationTokensGroup()
        class NavigationTokensGroup {
            // ic_back is shared with navigation.outlined.back, navigation.regular.back and
            // system.regular.back.
            @DrawableRes val back: Int = R.drawable.ic_back
        }
        val outline = OutlineTokensGroup()
        class OutlineTokensGroup {
            @DrawableRes val close: Int = R.drawable.ic_close
            @DrawableRes val pending: Int = R.drawable.image_placeholder
        }
        val small = SmallTokens()
        class SmallTokens {
            @DrawableRes val identifier: Int = R.drawable.image_placeholder
        }
    }
    val rent = RentTokens()
    class RentTokens {
        @DrawableRes val goal: Int = R.drawable.goal_illustration
    }
    @DrawableRes val sberPay: Int = R.drawable.ic_sber_pay
    @DrawableRes val sbp: Int = R.drawable.pay_sdk_ic_sbp
    val services = ServicesTokens()
    class ServicesTokens {
        @DrawableRes val cyviRio: Int = R.drawable.ph_cyvi_rio
    }
    val size20 = Size20Tokens()
    /**
     * Its only entry is another path to ic_chevron_right.
     */
    class Size20Tokens {
        val arrows = ArrowsTokensGroup()
        class ArrowsTokensGroup {
            @DrawableRes val chevronRight: Int = R.drawable.ic_chevron_right
        }
    }
    val small = SmallTokens()
    class SmallTokens {
        @DrawableRes val arrow: Int = R.drawable.arrow
        val common = CommonTokensGroup()
        class CommonTokensGroup {
            @DrawableRes val ruble: Int = R.drawable.image_placeholder
        }
        val navigation = NavigationTokensGroup()
        class NavigationTokensGroup {
            @DrawableRes val chevronRight: Int = R.drawable.ic_chevron_right
        }
    }
    val special = SpecialTokens()
    class SpecialTokens {
        @DrawableRes val ageVerification: Int = R.drawable.ic_verification_step
    }
    val station = StationTokens()
    class StationTokens {
        // ic_bike is shared with transport.freeFloatIcon and transport.transportIcon.
        @DrawableRes val bike: Int = R.drawable.ic_bike
        @DrawableRes val slot: Int = R.drawable.ph_slot_icon01
    }
    val status = StatusTokens()
    class StatusTokens {
        @DrawableRes val info: Int = R.drawable.ic_freeze_info
        @DrawableRes val max: Int = R.drawable.bonus_smile_max
        val medium = MediumTokensGroup()
        class MediumTokensGroup {
            // ic_subscription_frozen is a different drawable from the ic_freeze_info behind
            // status.info.
            @DrawableRes val frozen: Int = R.drawable.ic_subscription_frozen
        }
        val regular = RegularTokensGroup()
        class RegularTokensGroup {
            @DrawableRes val geoAlert: Int = R.drawable.ic_toast_alert
        }
        @DrawableRes val restricted: Int = R.drawable.restricted_icon
    }
    val subscription = SubscriptionTokens()
    class SubscriptionTokens {
        // boost shares ic_subscription_boost with large.subscription; the other four subscription
        // ids each name their own drawable.
        @DrawableRes val boost: Int = R.drawable.ic_subscription_boost
        @DrawableRes val partner: Int = R.drawable.ic_subscription_partner
        @DrawableRes val plus: Int = R.drawable.ic_subscription_plus
        @DrawableRes val premium: Int = R.drawable.ic_premium
        @DrawableRes val prime: Int = R.drawable.ic_subscription_prime
    }
    val system = SystemTokens()
    class SystemTokens {
        val outline = OutlineTokensGroup()
        class OutlineTokensGroup {
            @DrawableRes val chevronRight: Int = R.drawable.ic_chevron_right
            @DrawableRes val close: Int = R.drawable.ic_close
            @DrawableRes val copy: Int = R.drawable.image_placeholder
            @DrawableRes val location: Int = R.drawable.ic_location
        }
        val regular = RegularTokensGroup()
        class RegularTokensGroup {
            @DrawableRes val back: Int = R.drawable.ic_back
        }
        val small = SmallTokensGroup()
        class SmallTokensGroup {
            @DrawableRes val close: Int = R.drawable.ic_close
        }
        val status = StatusTokensGroup()
        class StatusTokensGroup {
            // Shared with common.status.error.
            @DrawableRes val failed: Int = R.drawable.ic_error
        }
    }
    @DrawableRes val tBankPay: Int = R.drawable.ic_tinkoff_pay
    @DrawableRes val telegram: Int = R.drawable.image_placeholder
    val transport = TransportTokens()
    class TransportTokens {
        // help and instructionIcon share ic_help, and freeFloatIcon and transportIcon share
        // ic_bike.
        @DrawableRes val help: Int = R.drawable.ic_help
        @DrawableRes val freeFloatIcon: Int = R.drawable.ic_bike
        @DrawableRes val instructionIcon: Int = R.drawable.ic_help
        @DrawableRes val transportIcon: Int = R.drawable.ic_bike
        @DrawableRes val pddTest: Int = R.drawable.image_placeholder
        @DrawableRes val promo: Int = R.drawable.ic_promocode_bike
        @DrawableRes val wallet: Int = R.drawable.image_placeholder
    }
    val wallet = WalletTokens()
    class WalletTokens {
        // bonus and operations.bonus share ic_bonus with common.small.bonus.
        @DrawableRes val bonus: Int = R.drawable.ic_bonus
        val operations = OperationsTokens()
        class OperationsTokens {
            @DrawableRes val bonus: Int = R.drawable.ic_bonus
        }
    }
}
