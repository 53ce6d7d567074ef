package feature.pbrentend.view

/**
 * Adding a case requires a new branch in VelriRelEndScreen's when.
 */
internal sealed class VelriRelEndSheetSideEffect {
    data object DismissSheet : VelriRelEndSheetSideEffect()
}
