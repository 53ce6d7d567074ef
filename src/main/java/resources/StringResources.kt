package resources

/**
 * String ids read by name, each the id of the resource of that name.
 */
object StringResources {
    val error_default = R.string.error_default
    val id_connection_status = R.string.id_connection_status
    val id_connection_success = R.string.id_connection_success
    val noCameraPermissionTitle = R.string.cameraPermissionTitle
    val noCameraPermissionDescription = R.string.cameraPermissionDescription
    val openSettings = R.string.openSettings
    val skip = R.string.skip
    val boostsInformationTitle = R.string.boostsInformationTitle

    /** A string with its format arguments, read in composition. */
    @androidx.compose.runtime.Composable
    fun stringResource(id: Int, vararg formatArgs: Any): String = androidx.compose.ui.res.stringResource(id, *formatArgs)

    /** The string of [id] with the given format arguments, read in a composition. */
    @androidx.compose.runtime.Composable
    fun formatString(id: Int, vararg args: Any): String = androidx.compose.ui.res.stringResource(id, *args)
    @androidx.compose.runtime.Composable
    fun getString(id: Int): String = androidx.compose.ui.res.stringResource(id)
}
