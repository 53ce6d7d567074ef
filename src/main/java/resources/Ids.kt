package resources

/**
 * View ids read by name, each the id of the resource of that name.
 */
object Ids {
    val bottomText = R.id.bottomText
    val clearImage = R.id.clearImage
    val emptyButton = R.id.emptyButton
    val emptyText = R.id.emptyText
    val errorImage = R.id.errorImage
    val helpImage = R.id.helpImage
    val otpInput = R.id.otpInput
    val otpProgress = R.id.otpProgress
    val phoneInput = R.id.phoneInput
    val phoneProgress = R.id.phoneProgress
    val phoneUnderline = R.id.phoneUnderline
    val title = R.id.title
    val titleText = R.id.titleText
    val validImage = R.id.validImage
}
