/*
 * Carries the lock code string that EndCardLockCodeRenderer splits across four digit views.
 */
package ru.altavan.app.ui.main.ride.activation.list.end_rent

import ru.altavan.app.ui.base.list.RecyclerAdapterItem

data class EndCardLockCodeModel(val lockCode: String) : RecyclerAdapterItem
