package resources

/**
 * View ids of the Material bottom sheet that sheets look up in their dialog.
 */
object BottomSheetIds {

    /** The container the Material BottomSheetDialog places the sheet content in. */
    val designBottomSheet: Int = com.google.android.material.R.id.design_bottom_sheet
}
