/*
 * Holds how one wallet operation is shown: icon and sum colour resources, name and description
 * text, and flags for fiat, bonuses and hold gap.
 */
package ru.altavan.feature_wallet_impl.presentation.wallet_screen.entity

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes

data class WalletOperationConfig(
    @DrawableRes val iconId: Int,
    @ColorRes val sumColorId: Int,
    val operationName: String,
    val operationDescription: String,
    val isFiatAndBonusesOperation: Boolean,
    val isFiatOperation: Boolean,
    val isBonusesOperation: Boolean,
    val isHoldGapNotBlank: Boolean
)
