package ru.telvolin.paysdk.resources

import ru.telvolin.paysdk.R

/**
 * String ids read by name, each the id of the resource of that name.
 */
object StringRes {
    val pelneNiaTitle = R.string.pelneNiaTitle
}
