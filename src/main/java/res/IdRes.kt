/*
 * Gathers view ids under properties named like the resources, so code can refer to them through
 * one object. Each value is the integer id from R.id, not a view.
 */
package res

/**
 * View ids read by name, each the id of the resource of that name.
 */
object IdRes {
    val add_service_refill_list = R.id.add_service_refill_list
    val button_repeat_open = R.id.button_repeat_open
    val button_return = R.id.button_return
    val cell = R.id.cell
    val image_view_result = R.id.image_view_result
    /**
     * The nfc entries sit together with the title, subtitle and image ids of the same prefix.
     */
    val nfcBackButton = R.id.nfcBackButton
    val nfcOpenSettingsButton = R.id.nfcOpenSettingsButton
    val nfcScanImage = R.id.nfcScanImage
    val nfcScanSubtitle = R.id.nfcScanSubtitle
    val nfcScanTitle = R.id.nfcScanTitle
    val paymentToolCell = R.id.paymentToolCell
    /**
     * The payment_sdk_ entries keep their resource names' prefix unchanged.
     */
    val payment_sdk_empty_view = R.id.payment_sdk_empty_view
    val payment_sdk_et_phone = R.id.payment_sdk_et_phone
    val payment_sdk_view_title = R.id.payment_sdk_view_title
    val root_recycler_view_account = R.id.root_recycler_view_account
    val serviceBillEmptyView = R.id.serviceBillEmptyView
    val serviceBillInput = R.id.serviceBillInput
    val serviceBillList = R.id.serviceBillList
    val serviceBillTitle = R.id.serviceBillTitle
    val text_view_subtitle = R.id.text_view_subtitle
    val text_view_title = R.id.text_view_title
    val title_view = R.id.title_view
}
