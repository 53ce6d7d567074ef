/*
 * Holds an installation id and auth token, with equality, hashing and text written out by hand
 * rather than generated.
 */
package firebase

public class FirebaseInstallationId(
    public val fid: String?,
    public val authToken: String?,
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is FirebaseInstallationId) return false

        if (fid != other.fid) return false
        if (authToken != other.authToken) return false

        return true
    }

    override fun hashCode(): Int {
        // A null field hashes as 0 and the two hashes combine with the factor 31, so instances
        // that are equal by equals share a hash.
        var result = fid?.hashCode() ?: 0
        result = 31 * result + (authToken?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "FirebaseInstallationId(fid=$fid, authToken=$authToken)"
    }
}
