/*
 * Value holder pairing a gravity with a maximum width and height, equal only when all three fields
 * match.
 */
package layout

public class GravityConstraint(public  val gravity : Int, public  val maxWidth : Int, public val maxHeight : Int) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is GravityConstraint) return false

        if (gravity != other.gravity) return false
        if (maxWidth != other.maxWidth) return false
        if (maxHeight != other.maxHeight) return false

        return true
    }

    /**
     * Combines the fields with multiplier 31, so equal constraints hash alike; gravity 17 with
     * zero sizes gives 17, then 527, then 16337.
     */
    override fun hashCode(): Int {
        var result = gravity.hashCode()
        result = 31 * result + maxWidth.hashCode()
        result = 31 * result + maxHeight.hashCode()
        return result
    }

    override fun toString(): String {
        return "MtsPaySdkUiKitGravityConstraint(gravity=$gravity, maxWidth=$maxWidth, maxHeight=$maxHeight)"
    }


}
