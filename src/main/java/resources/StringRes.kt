/*
 * Collects string ids for balance hints, payment sources, one-time code screens and the SBP
 * entries under property names. It shares its name with res.StringRes, whose entries differ, so
 * the import's package decides which set compiles.
 */
package resources

/**
 * String ids read by name, each the id of the resource of that name.
 */
object StringRes {
    /**
     * The start, middle and end balance hints are three separate ids; nothing here joins them.
     */
    val balanceHintEnd = R.string.balanceHintEnd
    val balanceHintMiddle = R.string.balanceHintMiddle
    val balanceHintStart = R.string.balanceHintStart
    val billSourceTitle = R.string.billSourceTitle
    val chargingBnplDisabled = R.string.chargingBnplDisabled
    val chargingWithdrawalBnplDisabled = R.string.chargingWithdrawalBnplDisabled
    val codeSentMessage = R.string.codeSentMessage
    val currencySign = R.string.currencySign
    val fingerprintScript = R.string.fingerprintScript
    val new_card_title = R.string.new_card_title
    val otpTitle = R.string.otpTitle
    val phoneSourceTitle = R.string.phoneSourceTitle
    val sbp_subtitle = R.string.sbp_subtitle
    val sbp_title = R.string.sbp_title
    val sbp_token_subtitle = R.string.sbp_token_subtitle
    val sessionInfo = R.string.sessionInfo
    val withdrawalBnplDisabled = R.string.withdrawalBnplDisabled
}
