/*
 * Gathers string resource ids under property names, so screens name their text through one object.
 * Each property is an Int id that still has to be resolved through a Context or Resources, which
 * picks the text for the current locale. It shares its name with resources.StringRes, whose
 * entries differ, so a property used through the wrong import fails at compile time rather than
 * showing other text.
 */
package res

/**
 * String ids read by name, each the id of the resource of that name.
 */
object StringRes {
    val app_not_found_subtitle = R.string.app_not_found_subtitle
    val app_not_found_title = R.string.app_not_found_title
    /**
     * The autoPayment entries are ids only; any placeholders in their text are filled by whoever
     * formats the resolved string.
     */
    val autoPaymentCardPrefix = R.string.autoPaymentCardPrefix
    val autoPaymentNewCard = R.string.autoPaymentNewCard
    val autoPaymentSingleBalance = R.string.autoPaymentSingleBalance
    val autoPaymentSingleSchedule = R.string.autoPaymentSingleSchedule
    val autoPaymentStart = R.string.autoPaymentStart
    val bank_unavailable_subtitle = R.string.bank_unavailable_subtitle
    val bank_unavailable_title = R.string.bank_unavailable_title
    val bnpl_details_subtitle_four = R.string.bnpl_details_subtitle_four
    val bnpl_details_subtitle_one = R.string.bnpl_details_subtitle_one
    val bnpl_details_subtitle_three = R.string.bnpl_details_subtitle_three
    val bnpl_details_subtitle_two = R.string.bnpl_details_subtitle_two
    val bnpl_details_title = R.string.bnpl_details_title
    val bnpl_details_title_four = R.string.bnpl_details_title_four
    val bnpl_details_title_three = R.string.bnpl_details_title_three
    val bnpl_details_title_two = R.string.bnpl_details_title_two
    /**
     * The button labels from buttonAdd to buttonTips are separate ids with no lookup table here,
     * so code that picks a label by kind maps it itself.
     */
    val buttonAdd = R.string.buttonAdd
    val buttonBook = R.string.buttonBook
    val buttonBuy = R.string.buttonBuy
    /**
     * This is the only entry whose property name differs from its resource name: buttonContinue
     * reads R.string.button_continue, so a search among the string resources for buttonContinue
     * finds nothing.
     */
    val buttonContinue = R.string.button_continue
    val buttonDonate = R.string.buttonDonate
    val buttonOrder = R.string.buttonOrder
    val buttonPay = R.string.buttonPay
    val buttonPlain = R.string.buttonPlain
    val buttonRefill = R.string.buttonRefill
    val buttonRent = R.string.buttonRent
    val buttonSubscribe = R.string.buttonSubscribe
    val buttonSupport = R.string.buttonSupport
    val buttonTips = R.string.buttonTips
    val cameraScreenName = R.string.cameraScreenName
    /**
     * default_title and default_title_no_return, with their subtitles, are separate ids; which
     * pair shows is chosen by the caller.
     */
    val default_repeat_button = R.string.default_repeat_button
    val default_return_button = R.string.default_return_button
    val default_subtitle = R.string.default_subtitle
    val default_subtitle_no_return = R.string.default_subtitle_no_return
    val default_title = R.string.default_title
    val default_title_no_return = R.string.default_title_no_return
    /**
     * imageUrlSegment and imageUrlSuffix are string resources; any address built from them is
     * assembled by the caller.
     */
    val imageUrlSegment = R.string.imageUrlSegment
    val imageUrlSuffix = R.string.imageUrlSuffix
    val nfcCardScannedMessage = R.string.nfcCardScannedMessage
    val nfcInfoMessage = R.string.nfcInfoMessage
    val nfcReadySubtitle = R.string.nfcReadySubtitle
    val nfcReadyTitle = R.string.nfcReadyTitle
    val nfcScreenName = R.string.nfcScreenName
    val nfcUnavailableSubtitle = R.string.nfcUnavailableSubtitle
    val nfcUnavailableTitle = R.string.nfcUnavailableTitle
    val payment_button_retry = R.string.payment_button_retry
    val payment_phone_add_service = R.string.payment_phone_add_service
    val payment_placeholder_add_service_phone = R.string.payment_placeholder_add_service_phone
    val receiptContactLabel = R.string.receiptContactLabel
    val receiptContactMissing = R.string.receiptContactMissing
    val return_button = R.string.return_button
    val serviceBillInputBottomText = R.string.serviceBillInputBottomText
    val serviceBillInputTopText = R.string.serviceBillInputTopText
    val serviceBillRetry = R.string.serviceBillRetry
    val serviceBillScreenTitle = R.string.serviceBillScreenTitle
    val title_refill = R.string.title_refill
    val title_service = R.string.title_service
    val token_create_repeat_button = R.string.token_create_repeat_button
    val token_create_subtitle = R.string.token_create_subtitle
    val token_create_title = R.string.token_create_title
}
