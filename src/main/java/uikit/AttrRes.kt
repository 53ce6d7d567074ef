package uikit

/**
 * Custom drawable states of the pay SDK UI kit's views, by attribute id (values/uikit_paysdk.xml).
 */
object AttrRes {
    val stateError = R.attr.state_error
}
