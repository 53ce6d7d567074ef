/*
 * Gathers drawable resource ids from the app's R class into one object for this package's views.
 * Each value is an Int id, and ContextCompat.getDrawable or Compose's painterResource loads the
 * drawable. Most properties are camelCase forms of snake_case resource names, so search for a
 * resource by its snake_case form.
 */
package payment.ui2

import ru.altavan.app.R

/**
 * Drawable ids read by name, each the id of the resource of that name.
 */
object DrawableRes {
    val amex = R.drawable.amex
    /**
     * amountBackground reads amount_background, and amountBackgroundInverted reads the separate
     * amount_background_inverted resource, so each variant has its own id.
     */
    val amountBackground = R.drawable.amount_background
    val amountBackgroundInverted = R.drawable.amount_background_inverted
    val baseImageStub = R.drawable.base_image_stub
    /**
     * The bg_ properties keep the resource's snake_case name as the property name.
     */
    val bg_bottom_rounded = R.drawable.bg_bottom_rounded
    val bg_corner_secondary = R.drawable.bg_corner_secondary
    val bg_elevated = R.drawable.bg_elevated
    val bg_field = R.drawable.bg_field
    val bg_radio_button = R.drawable.bg_radio_button
    val bg_rounded_secondary = R.drawable.bg_rounded_secondary
    val bg_secondary = R.drawable.bg_secondary
    val bg_selector = R.drawable.bg_selector
    val bg_shape = R.drawable.bg_shape
    val bg_stroke = R.drawable.bg_stroke
    val bg_toggle = R.drawable.bg_toggle
    val bg_top_rounded = R.drawable.bg_top_rounded
    val defaultImage = R.drawable.default_image
    val discover = R.drawable.discover
    val icHelp = R.drawable.ic_help
    val icInfo = R.drawable.ic_info
    /**
     * ic_cvc_hidden and ic_cvc_visible keep their resource names and are two separate drawables
     * with their own ids.
     */
    val ic_cvc_hidden = R.drawable.ic_cvc_hidden
    val ic_cvc_visible = R.drawable.ic_cvc_visible
    val iconBack = R.drawable.icon_back
    val iconBackFullScreen = R.drawable.icon_back_full_screen
    val iconClose = R.drawable.icon_close
    val iconCollapsed = R.drawable.icon_collapsed
    val iconError = R.drawable.icon_error
    val iconExpanded = R.drawable.icon_expanded
    val iconInfo = R.drawable.icon_info
    val iconQuestion = R.drawable.icon_question
    val iconSuccess = R.drawable.icon_success
    val iconWarning = R.drawable.icon_warning
    val imageBorder = R.drawable.image_border
    val infoIcon = R.drawable.info_icon
    /**
     * inputBackground and the five properties below it are six distinct ids: plain, active,
     * default, error, error focused and focused. This object only names them and does not choose
     * among them.
     */
    val inputBackground = R.drawable.input_background
    val inputBackgroundActive = R.drawable.input_background_active
    val inputBackgroundDefault = R.drawable.input_background_default
    val inputBackgroundError = R.drawable.input_background_error
    val inputBackgroundErrorFocused = R.drawable.input_background_error_focused
    val inputBackgroundFocused = R.drawable.input_background_focused
    val jcb = R.drawable.jcb
    val maestro = R.drawable.maestro
    val mastercard = R.drawable.mastercard
    val mir = R.drawable.mir
    val newCard = R.drawable.new_card
    val promoCellBackground = R.drawable.promo_cell_background
    val resultHeaderImageStub = R.drawable.result_header_image_stub
    /**
     * sberPay and sberPayLogo read two distinct resources, sber_pay and sber_pay_logo.
     */
    val sberPay = R.drawable.sber_pay
    val sberPayLogo = R.drawable.sber_pay_logo
    val sbp = R.drawable.sbp
    val sbpBackground = R.drawable.sbp_background
    val sbpTokenBadge = R.drawable.sbp_token_badge
    val sliceBackground = R.drawable.slice_background
    val switchCheckmark = R.drawable.switch_checkmark
    val switchThumb = R.drawable.switch_thumb
    val switchTrack = R.drawable.switch_track
    val tintableIcon = R.drawable.tintable_icon
    /**
     * The four toast icons are separate resources, one for each of the names error, info, success
     * and warning.
     */
    val toastErrorIcon = R.drawable.toast_error_icon
    val toastInfoIcon = R.drawable.toast_info_icon
    val toastSuccessIcon = R.drawable.toast_success_icon
    val toastWarningIcon = R.drawable.toast_warning_icon
    val underlineDefault = R.drawable.underline_default
    val underlineError = R.drawable.underline_error
    val union = R.drawable.union
    val visa = R.drawable.visa
}
