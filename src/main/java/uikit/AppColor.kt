package uikit

/**
 * Colour resource ids of the UI kit's button states, read by name, each the id of the resource of that name.
 */
object AppColor {
    val buttonDisabledText = R.color.buttonDisabledText
    val buttonDisabledIcon = R.color.buttonDisabledIcon
    val buttonDisabledBackground = R.color.buttonDisabledBackground
}
