package uikit

/**
 * Layout ids of the pay SDK UI kit views read by name, each the id of the resource of that name.
 */
object PaySdkLayoutIds {
    val buttonBadge = R.layout.button_badge
    val divider = R.layout.divider
    val pelneNiaView = R.layout.pelne_nia_view
}
