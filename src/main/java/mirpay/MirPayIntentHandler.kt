package mirpay

/** A fragment that takes over the Mir Pay intent a payment page asks to open (YookassaView). */
interface MirPayIntentHandler {
    fun onMirPayIntent(url: String)
}
