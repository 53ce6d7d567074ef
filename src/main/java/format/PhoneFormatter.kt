package format

/**
 * Добавляет знак «+» перед числом
 */
fun Int.toSignedString() = "+$this"
