package ru.telvolin.paysdk.resources

import ru.telvolin.paysdk.R

/**
 * View ids read by name, each the id of the resource of that name.
 */
object IdRes {
    val buttonBack = R.id.buttonBack
    val titleView = R.id.titleView
}
