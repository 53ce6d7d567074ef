package app.navigation3

/**
 * The pay SDK's screen navigation (ScreenRouter): each call shows one SDK screen in the host
 * activity's container; currentTag is the tag of the screen shown last.
 */
interface EventTracker {
    val currentTag: String?
    fun openWidgetInit()
    fun openAuth()
    fun openBrowser()
    fun openLewisRefill()
    fun openSbp(isCanBack: Boolean?)
    fun openSbpStatus()
    fun openBnplOnboarding()
    fun openBnplDetails()
    fun openCardInput()
    fun openServiceBill()
    fun openSimpleRootService()
    fun openResult()
    fun openAutoPayment()
    fun openCheck()
    fun openOtp(isCanBack: Boolean?)
    fun openConfirm3DS(isCanBack: Boolean?)
    fun openPay(isCanBack: Boolean?)
    fun openPelneNia(isCanBack: Boolean?)
    fun openContacts()
    fun openServicePhone()
    fun openSimpleInit()
    fun openTopUpLewisStatus()
    fun openStatus()
    fun openScanCard()
    /** Goes back one screen; with none to go back to, ends the flow. */
    fun back()
    /** Ends the flow: the SDK's screens are closed. */
    fun close()
}
