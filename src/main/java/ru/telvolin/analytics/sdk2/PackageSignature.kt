package ru.telvolin.analytics.sdk2

/** Represent data about package signature.
 * @param packageName Source package name.
 * @param name Signature name.
 * @param hash Signature hash value.
 */
class PackageSignature(val name: String, val hash: String, val packageName: String) {
    /**
     * Formats as package.name@hash, e.g. "com.app.cert@ab12".
     */
    override fun toString(): String {
        return "$packageName.$name@$hash"
    }
}
