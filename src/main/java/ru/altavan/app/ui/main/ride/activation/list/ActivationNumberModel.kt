/*
 * Holds the text shown in one identifier row of the activation list.
 */
package ru.altavan.app.ui.main.ride.activation.list

import ru.altavan.app.ui.base.list.RecyclerAdapterItem

data class ActivationNumberModel(val number: String) : RecyclerAdapterItem
