/*
 * Display flags and required entry point for the card-select sheet; Serializable so it can be put
 * in a fragment argument Bundle.
 */
package ru.altavan.feature_card_select.api.entity

import java.io.Serializable

data class CardSelectSheetArgument(
    val showBonuses: Boolean = false,
    val showMtsCashbackSwitch: Boolean = false,
    val showApses: Boolean = false,
    val isShowFromBonuses: Boolean = false,
    val showBinding: Boolean = false,
    val entryPoint: String,
) : Serializable
