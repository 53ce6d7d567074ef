/*
 * Describes what a dialog shows: back arrow, title resource, merchant name, description, button
 * type and whether an open-SMS button appears. Being sealed lets a when over the three subclasses
 * be exhaustive. Only AmountDialogConfig adds fields; the other two differ only by type.
 */
package ui.dialog

import java.math.BigDecimal

sealed class DialogConfig(
    val showBackArrow: Boolean,
    val titleResId: Int,
    val merchantName: String,
    val descriptionData: String,
    val buttonAction: DialogButtonType,
    val isNeedShowButtonOpenSms: Boolean,
) {

    /**
     * Adds no members; only its type sets it apart from SecondaryDialogConfig.
     */
    class StandardDialogConfig(
        showBackArrow: Boolean,
        titleResId: Int,
        merchantName: String,
        descriptionData: String,
        buttonAction: DialogButtonType,
        isNeedShowButtonOpenSms: Boolean,
    ) : DialogConfig(showBackArrow, titleResId, merchantName, descriptionData, buttonAction, isNeedShowButtonOpenSms)

    /**
     * Same fields as StandardDialogConfig, distinguished by type alone.
     */
    class SecondaryDialogConfig(
        showBackArrow: Boolean,
        titleResId: Int,
        merchantName: String,
        descriptionData: String,
        buttonAction: DialogButtonType,
        isNeedShowButtonOpenSms: Boolean,
    ) : DialogConfig(showBackArrow, titleResId, merchantName, descriptionData, buttonAction, isNeedShowButtonOpenSms)

    /**
     * Adds an amount as BigDecimal for exact decimal values, and a payment tool name; both may be
     * null.
     */
    class AmountDialogConfig(
        showBackArrow: Boolean,
        titleResId: Int,
        merchantName: String,
        descriptionData: String,
        buttonAction: DialogButtonType,
        isNeedShowButtonOpenSms: Boolean,
        val amount: BigDecimal?,
        val paymentToolName: String?,
    ) : DialogConfig(showBackArrow, titleResId, merchantName, descriptionData, buttonAction, isNeedShowButtonOpenSms)

}
