/*
 * Adapts Ktor byte channels to blocking java.io streams. Each stream call blocks its thread with
 * runBlocking until the suspending channel operation finishes. Reads take bytes from the channel's
 * read buffer and wait for content only when it is empty; they return -1 once the channel is
 * closed for read.
 */
package talnobex

import kotlinx.coroutines.Job
import kotlinx.coroutines.runBlocking
import io.ktor.utils.io.ByteReadChannel
import io.ktor.utils.io.ByteWriteChannel
import io.ktor.utils.io.InternalAPI
import io.ktor.utils.io.availableForRead
import io.ktor.utils.io.cancel
import io.ktor.utils.io.writeByte
import io.ktor.utils.io.writeFully
import java.io.InputStream
import java.io.OutputStream

@OptIn(InternalAPI::class)
fun ByteReadChannel.asInputStream(parent: Job? = null): InputStream = object : InputStream() {
  private val channel = this@asInputStream

  // Blocks the calling thread until the channel has data or is closed.
  private fun awaitContent() {
    runBlocking { channel.awaitContent() }
  }

  override fun close() {
    channel.cancel()
  }

  override fun read(): Int {
    if (channel.isClosedForRead) {
      return -1
    }
    if (channel.readBuffer.exhausted()) {
      awaitContent()
    }
    // Re-checked because the wait also ends when the channel closes, not only when data arrives.
    if (channel.isClosedForRead) {
      return -1
    }
    // Masking maps a signed byte to 0..255, for example -1 becomes 255, so no data byte equals the
    // -1 end marker.
    return channel.readBuffer.readByte().toInt() and 255
  }

  override fun read(b: ByteArray, off: Int, len: Int): Int {
    if (channel.isClosedForRead) return -1
    if (channel.readBuffer.exhausted()) awaitContent()
    // Caps the copy at bytes already available: with 3 available and len 10, at most 3 go into
    // b[off, off+3).
    val minSize = minOf(channel.availableForRead, len)
    val result = channel.readBuffer.readAtMostTo(b, off, off + minSize)
    if (result >= 0) {
      return result
    } else if (channel.isClosedForRead) {
      return -1
    }
    return 0
  }
}

fun ByteWriteChannel.asOutputStream(): OutputStream = object : OutputStream() {
  private val channel = this@asOutputStream

  override fun close() {
    // Pending bytes are flushed before the channel closes.
    runBlocking { channel.flushAndClose() }
  }

  override fun flush() {
    runBlocking { channel.flush() }
  }

  override fun write(value: Int) {
    runBlocking { channel.writeByte(value.toByte()) }
  }

  override fun write(b: ByteArray, off: Int, len: Int) {
    // writeFully takes start and end indices here, so the end is off + len.
    runBlocking { channel.writeFully(b, off, off + len) }
  }
}
