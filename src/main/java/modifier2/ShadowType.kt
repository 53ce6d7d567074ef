/*
 * Names the shadow presets; Card gets drawShadow's fallback values.
 */
package modifier2

enum class ShadowType {
    Card,
    Label,
    Pin
}
