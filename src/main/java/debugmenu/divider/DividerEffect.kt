/*
 * One-shot outcomes that the dividers demo's view model emits; returning back is the only one.
 */
package debugmenu.divider

sealed class DividerEffect {
    data object BackAction : DividerEffect()
}
