/*
 * Holds three optional identifiers with value semantics. Two instances are equal when all three
 * strings match, and two nulls count as a match.
 */
package ru.telvolin.analytics.sdk2

class InitInfo(
    val installId: String? = null,
    val appSetId: String? = null,
    val appVersionName: String? = null,
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is InitInfo) return false

        if (installId != other.installId) return false
        if (appSetId != other.appSetId) return false
        if (appVersionName != other.appVersionName) return false

        return true
    }

    override fun hashCode(): Int {
        // A null field contributes 0, so an instance with all three fields null hashes to 0. The
        // factor 31 makes field position matter.
        var result = installId?.hashCode() ?: 0
        result = 31 * result + (appSetId?.hashCode() ?: 0)
        result = 31 * result + (appVersionName?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "InitInfo(installId=$installId, appSetId=$appSetId, appVersionName=$appVersionName)"
    }
}
