/*
 * List item carrying the identifier text that ActivationNumberRenderer shows.
 */
package ru.altavan.app.ui.main.activation.list

import ru.altavan.app.ui.base.list.RecyclerAdapterItem

data class ActivationNumberModel(val number: String) : RecyclerAdapterItem
