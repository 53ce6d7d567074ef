/*
 * Builds StringKey instances from names; JvmStatic lets Java callers use KeyFactory.of directly.
 */
package app.keys

object KeyFactory {
    @JvmStatic
    fun of(name: String): StringKey {
        return StringKey(name)
    }
}
