package exceptions

/**
 * A command could not be exchanged with the card (the link to it failed).
 */
class TransceiveException(message: String?) : Exception(message)
