package sizes

/**
 * A width and height packed into one Long (width in the high 32 bits, height in the low 32).
 * The unspecified size has -1 on both sides, as a drawable reports a missing dimension.
 */
@JvmInline
value class PackedSize(val packedValue: Long) {
    companion object {
        fun unspecified(): PackedSize = packedSize(-1, -1)
    }
}

fun packedSize(width: Int, height: Int): PackedSize =
    PackedSize((width.toLong() shl 32) or (height.toLong() and 0xFFFFFFFFL))
