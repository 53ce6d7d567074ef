package uikit

/**
 * Style resources of the UI kit that code applies by id.
 */
object Styles {

    /** Theme overlay of the app's bottom sheet dialogs (values/styles_start.xml). */
    val ThemeOverlay_Grsai_BottomSheetDialog: Int = R.style.ThemeOverlay_Grsai_BottomSheetDialog
}
