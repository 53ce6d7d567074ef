/*
 * One-shot effect that CmViewModel emits when a back click arrives.
 */
package app.belvidor

sealed class CmEffect {
    data object BackToComponents : CmEffect()
}
