package text2

/**
 * Декодировать UTF8 байтовый массив в строку.
 * Байты, не являющиеся допустимыми кодировками UTF-8, будут замещены символом Юникода
 * U+FFFD в выходной строке.
 */
fun ByteArray.decodeUtf8(beginIndex: Int = 0, endIndex: Int = size): String {
    if (beginIndex < 0 || endIndex > size || beginIndex > endIndex) {
        throw IndexOutOfBoundsException("size=$size beginIndex=$beginIndex endIndex=$endIndex")
    }
    var i = beginIndex
    var j = 0
    // Each input byte gives at most one char, and a four-byte sequence gives two, so the array
    // never overflows. Only the filled prefix is returned.
    val chars = CharArray(endIndex - beginIndex)
    while (i < endIndex) {
        val byte0 = this[i++].toInt()
        when {
            byte0 and 0x80 == 0 -> {
                // 0xxxxxxx
                val codePoint = byte0
                // Диапазон: U-00000000 - U-0000007F
                chars[j++] = codePoint.toChar()
                // Следующие подряд ASCII-байты копируются без разбора.
                while (i < endIndex) {
                    val byte = this[i].toInt()
                    // This is the same test as for byte0: a clear high bit means ASCII.
                    if ((byte and 0x80).toByte() == 0.toByte()) { // < 0x80
                        i++
                        chars[j++] = byte.toChar()
                    } else break
                }
            }
            // Bytes are sign-extended, so lead bytes 0xC0-0xDF shift to -2 here. Bytes 0xE0-0xEF
            // match the next branch with shr 4, and 0xF0-0xF7 match the one after with shr 3.
            byte0 shr 5 == -2 -> {
                if (endIndex <= i) {
                    // Последовательность обрывается на конце диапазона
                    chars[j++] = '\ufffd'
                    break
                }
                // 110xxxxx 10xxxxxx
                val byte1 = this[i++].toInt()
                if (byte1 and 0xc0 == 0x80) {
                    // Выглядит как [размер UTF-8] == 2
                    val codePoint = (byte0 shl 6 xor byte1 xor 0xf80)
                    // Lead bytes 0xC0 and 0xC1 always land here.
                    if (codePoint < 0x80) {
                        // Избыточная кодировка: символ записан длиннее, чем нужно.
                        chars[j++] = '\ufffd'
                    } else {
                        // Диапазон: U-00000080 - U-000007FF
                        chars[j++] = codePoint.toChar()
                    }
                } else {
                    chars[j++] = '\ufffd'
                    // Step back so the rejected byte is decoded again as a possible lead byte.
                    i--
                }
            }
            byte0 shr 4 == -2 -> {
                // 1110xxxx 10xxxxxx 10xxxxxx
                if (endIndex <= i + 1) {
                    // Последовательность обрывается на конце диапазона:
                    // пропускается только подходящий байт продолжения
                    chars[j++] = '\ufffd'
                    // At most one byte is left here. A continuation byte is absorbed into the
                    // single U+FFFD instead of producing a second one.
                    if (i < endIndex && this[i].toInt() and 0xc0 == 0x80) {
                        i++
                    }
                } else {
                    val byte1 = this[i++].toInt()
                    if (byte1 and 0xc0 == 0x80) {
                        // Выглядит как [размер UTF-8] == 3
                        val byte2 = this[i++].toInt()
                        if (byte2 and 0xc0 == 0x80) {
                            // Выглядит как [размер UTF-8] == 3
                            val codePoint = (byte0 shl 12 xor (byte1 shl 6) xor byte2 xor -0x1e080)
                            if (codePoint < 0x800) {
                                // Избыточная кодировка: символ записан длиннее, чем нужно
                                chars[j++] = '\ufffd'
                            } else if (codePoint in 0xd800 until 0xe000) {
                                // Сурогаты UTF-16 не разрешены
                                chars[j++] = '\ufffd'
                            } else {
                                // Диапазон: U-00000800 - U-0000FFFF
                                chars[j++] = codePoint.toChar()
                            }
                        } else {
                            chars[j++] = '\ufffd'
                            i--
                        }
                    } else {
                        chars[j++] = '\ufffd'
                        i--
                    }
                }
            }
            byte0 shr 3 == -2 -> {
                if (endIndex <= i + 2) {
                    // Последовательность обрывается на конце диапазона:
                    // пропускаются только подходящие байты продолжения
                    chars[j++] = '\ufffd'
                    // Up to two trailing continuation bytes are absorbed into the single U+FFFD.
                    if (i < endIndex && this[i].toInt() and 0xc0 == 0x80) {
                        i++
                        if (i < endIndex && this[i].toInt() and 0xc0 == 0x80) {
                            i++
                        }
                    }
                } else {
                    val byte1 = this[i++].toInt()
                    if (byte1 and 0xc0 != 0x80) {
                        chars[j++] = '\ufffd'
                        // As in the shorter sequences, the bad byte is decoded again from the top
                        // of the loop.
                        i--
                    } else {
                        val byte2 = this[i++].toInt()
                        if (byte2 and 0xc0 != 0x80) {
                            chars[j++] = '\ufffd'
                            i--
                        } else {
                            // 11110xxx 10xxxxxx 10xxxxxx 10xxxxxx
                            val byte3 = this[i++].toInt()
                            if (byte3 and 0xc0 == 0x80) {
                                // Выглядит как [размер UTF-8] == 4
                                val codePoint = (byte0 shl 18
                                        xor (byte1 shl 12)
                                        xor (byte2 shl 6)
                                        xor byte3
                                        xor 0x381f80)
                                // Lead bytes 0xF5-0xF7, or 0xF4 followed by 0x90 or higher, land
                                // here.
                                if (codePoint > 0x10ffff) {
                                    // Кодовая точка больше верхней границы Юникода.
                                    chars[j++] = '\ufffd'
                                } else if (codePoint in 0xd800 until 0xe000) {
                                    // Сурогаты UTF-16 не разрешены.
                                    chars[j++] = '\ufffd'
                                } else if (codePoint >= 0x10000) {
                                    if (codePoint == 0xfffd) {
                                        chars[j++] = '\ufffd'
                                    } else {
                                        // Диапазон: U-00010000 - U-0010FFFF, записывается суррогатной парой
                                        chars[j++] = ((codePoint ushr 10) + 0xd7c0).toChar()
                                        chars[j++] = (codePoint and 0x3ff or 0xdc00).toChar()
                                    }
                                } else {
                                    // Избыточная кодировка символа BMP.
                                    chars[j++] = '\ufffd'
                                }
                            } else {
                                chars[j++] = '\ufffd'
                                i--
                            }
                        }
                    }
                }
            }
            else -> {
                // Недопустимый начальный байт: заменяется, байт пропускается
                chars[j++] = '\ufffd'
            }
        }
    }
    // Only the first j chars were written.
    return chars.concatToString(0, j)
}
