package core

import ru.telvolin.paysdk.R

/**
 * View ids read by name, each the id of the resource of that name.
 */
object IdRes {
    val container = R.id.container
    val fragmentContainer = R.id.fragment_container
    val sdkRootContainer = R.id.sdkRootContainer
}
