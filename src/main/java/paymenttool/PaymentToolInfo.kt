package paymenttool

/**
 * The pay service's answer about one payment tool (no code in the build reads its fields yet).
 */
class PaymentToolInfo
