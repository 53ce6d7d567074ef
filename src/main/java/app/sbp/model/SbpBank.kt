/*
 * Serializable SBP bank entry with value-based equality over all seven properties, kept in step
 * with its hash code.
 */
package app.sbp.model

import java.io.Serializable

class SbpBank(
    val name: String?, val schema: String?, val imageUrl: String,
    val isSbpTokenExist: Boolean, val webClientUrl: String?, val isWebClientActive: Boolean,
    val searchTokens: List<String>?
) : Serializable {
    /**
     * Compares all seven properties; nullable ones match when both are null, and searchTokens uses
     * List equality, so token order matters.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SbpBank) return false
        if (name != other.name) return false
        if (schema != other.schema) return false
        if (imageUrl != other.imageUrl) return false
        if (isSbpTokenExist != other.isSbpTokenExist) return false
        if (webClientUrl != other.webClientUrl) return false
        if (isWebClientActive != other.isWebClientActive) return false
        if (searchTokens != other.searchTokens) return false
        return true
    }

    /**
     * Folds each property in with the 31 multiplier in the same order as equals, mapping null to
     * 0, so equal banks hash equally.
     */
    override fun hashCode(): Int {
        var result = name?.hashCode() ?: 0
        result = 31 * result + (schema?.hashCode() ?: 0)
        result = 31 * result + imageUrl.hashCode()
        result = 31 * result + isSbpTokenExist.hashCode()
        result = 31 * result + (webClientUrl?.hashCode() ?: 0)
        result = 31 * result + isWebClientActive.hashCode()
        result = 31 * result + (searchTokens?.hashCode() ?: 0)
        return result
    }

    /**
     * Lists every property by name, so the string carries URLs and tokens verbatim.
     */
    override fun toString(): String {
        return "SBPBank(name=$name, schema=$schema, imageUrl=$imageUrl, isSbpTokenExist=$isSbpTokenExist, " +
                "webClientUrl=$webClientUrl, isWebClientActive=$isWebClientActive, searchTokens=$searchTokens)"
    }
}
