package checks

/**
 * Throws IllegalStateException with the message: a failed internal check (as Kotlin's check()).
 */
fun failCheck(message: String): Nothing = throw IllegalStateException(message)
