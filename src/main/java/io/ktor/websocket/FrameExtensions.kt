package io.ktor.websocket

import bg.b
import cg.b
import cg.e

/**
 * Reads the close code and the message from the frame data.
 * Returns `null` if the data is shorter than two bytes.
 */
public fun e_2.b_2.a(): a_2? {
    // The payload is a 2-byte close code followed by the message, so shorter data returns null.
    if (b().size < 2) return null

    val bb = Xh.a_2()
    bb.e(b())

    val closeCode = bb.readShort()
    val message = bb.b()

    return a_2(closeCode, message)
}

public fun e_2.f_2.b(): String {
    // Fragmented frames throw IllegalArgumentException.
    require(c()) {
        "Text could be only extracted from non-fragmented frame"
    }

    val decoder = Charsets.UTF_8.newDecoder()
    val bb = Xh.a_2()
    bb.e(b())
    return decoder.b(bb)
}
