/*
 * Lists the ways RoundedBackground can fill its host view.
 */
package background

enum class FillType {
    SOLID, GRADIENT, IMAGE, DRAWABLE
}
