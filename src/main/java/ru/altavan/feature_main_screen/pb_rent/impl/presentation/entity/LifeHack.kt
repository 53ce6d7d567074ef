/*
 * Pairs an icon id with a string resource id for one item.
 */
package ru.altavan.feature_main_screen.pb_rent.impl.presentation.entity

import androidx.annotation.StringRes

data class LifeHack(val iconId: Int, @StringRes val textId: Int)
