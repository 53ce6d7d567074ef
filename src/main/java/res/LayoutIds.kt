package res

/**
 * Layout ids read by name, each the id of the resource of that name.
 */
object LayoutIds {
    val cameraScanCard = R.layout.camera_scan_card
    val fragmentCheck = R.layout.fragment_check
    val fragmentNfcScanCard = R.layout.fragment_nfc_scan_card
    val fragmentServiceBill = R.layout.fragment_service_bill
    val fragment_sbp_status_pay = R.layout.fragment_sbp_status_pay
    val fragment_service_phone = R.layout.fragment_service_phone
    val fragment_service_root = R.layout.fragment_service_root
    val list_item_contact = R.layout.list_item_contact
    val mts_pay_sdk_fragment_bnpl_details = R.layout.mts_pay_sdk_fragment_bnpl_details
    val paymentToolItem = R.layout.payment_tool_item
    val scanCardRoot = R.layout.scan_card_root
}
