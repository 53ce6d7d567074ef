/*
 * A list item with no data that RentFinishHeaderRenderer draws as a static header row.
 */
package ru.altavan.app.ui.main.activation.list

import ru.altavan.app.ui.base.list.RecyclerAdapterItem

class RentFinishHeaderModel : RecyclerAdapterItem
