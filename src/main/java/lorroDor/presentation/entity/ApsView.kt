/*
 * Pairs a logo id with a title id for showing a payment method.
 */
package lorroDor.presentation.entity

data class ApsView(
    val apsLogoId: Int,
    val apsTitleId: Int,
)
