package resources

/** Bottom sheet themes by name. */
object SheetStyle {
    val Normal = R.style.RoundedBottomSheetDialogWhiteTheme
}
