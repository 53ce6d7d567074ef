package transceiver

import exceptions.TransceiveException

/**
 * Sends one command to a card and returns the card's answer.
 */
interface CommandTransceiver {
    @Throws(TransceiveException::class)
    fun transceive(command: ByteArray?): ByteArray
}
