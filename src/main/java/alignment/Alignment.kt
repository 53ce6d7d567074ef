/*
 * Maps start, center and end placement to a bias from 0 to 1.
 */
package alignment

public enum class Alignment(val bias: Float) {
    START(0f),
    CENTER(0.5f),
    END(1f)
}
