/*
 * Adapts an Android IsoDep tag to CommandTransceiver. Each command goes straight to the tag, and
 * any IOException is rethrown as TransceiveException carrying only its message.
 */
package isodep

import exceptions.TransceiveException
import transceiver.CommandTransceiver
import android.nfc.tech.IsoDep
import java.io.IOException

class IsoDepTransceiver(private val isoDepTag: IsoDep) : CommandTransceiver {
    @Throws(TransceiveException::class)
    override fun transceive(command: ByteArray?): ByteArray {
        return try {
            isoDepTag.transceive(command)
        } catch (exception: IOException) {
            throw TransceiveException(exception.message)
        }
    }
}
