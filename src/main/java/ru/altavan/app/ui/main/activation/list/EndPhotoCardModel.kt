/*
 * Flags whether the photo end card shows bike text; equality is by identity.
 */
package ru.altavan.app.ui.main.activation.list

import ru.altavan.app.ui.base.list.RecyclerAdapterItem

class EndPhotoCardModel(val isBike: Boolean = false) : RecyclerAdapterItem
