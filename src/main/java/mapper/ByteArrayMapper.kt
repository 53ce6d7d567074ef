package mapper

import java.nio.ByteBuffer
import k4.m_2

class ByteArrayMapper : Mapper<ByteArray, ByteBuffer> {
    override fun map(data: ByteArray, options: m_2): ByteBuffer {
        // Wraps without copying, so later writes to data show through the buffer.
        return ByteBuffer.wrap(data)
    }
}
