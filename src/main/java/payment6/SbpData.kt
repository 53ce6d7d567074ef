package payment6

/** The SBP tool of a payment: sent as an empty marker when the chosen method pays through SBP. */
internal class SbpData
