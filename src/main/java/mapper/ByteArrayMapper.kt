/*
 * Wraps a byte array in a ByteBuffer that shares the array instead of copying it.
 */
package mapper

import java.nio.ByteBuffer
import coil.request.Options

class ByteArrayMapper : Mapper<ByteArray, ByteBuffer> {
    override fun map(data: ByteArray, options: Options): ByteBuffer {
        return ByteBuffer.wrap(data)
    }
}
