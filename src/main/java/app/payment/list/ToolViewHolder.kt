/*
 * View holder for a payment method row that shares its item layout with the bank row: it shows the
 * method's name, image and an optional right icon, and reports clicks. After a click its spinner
 * can be switched through setLoading, which the adapter calls for Boolean payloads instead of
 * binding again.
 */
package app.payment.list

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import payment.ui2.DrawableRes
import app.payment.method.PaymentMethodType
import res.IdRes
import res.LayoutIds
import res.ResId
import ru.telvolin.paysdkuikit.cell.PaySdkUiKitCell
import sbp.SbpListItem
import sbp.SbpListItem.PaymentMethodItem

internal class ToolViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    private val cell: PaySdkUiKitCell = view.findViewById(IdRes.paymentToolCell)

    fun bind(
        data: PaymentMethodItem,
        onItemClick: (SbpListItem) -> Unit
    ) {
        // Every field is set on each bind, since the holder may have shown another item before.
        with(cell) {
            setRightResourceImage(0)
            setLoading(false)
            title = data.paymentMethod.name
            loadBackgroundImage(data.paymentMethod.imageUrl, ResId.placeholder)
            // A right icon appears only when the method has an icon URL; the resource passed is
            // the SberPay logo for SBER_PAY and 0 for every other type.
            data.paymentMethod.iconUrl?.let {
                val rightIconResId = when (data.paymentMethod.complexType) {
                    PaymentMethodType.SBER_PAY -> DrawableRes.sberPayLogo
                    else -> 0
                }
                showRightIconImage(it, rightIconResId)
            }
            useLeftImageBorder = false
        }
        // A click on an enabled row shows the spinner at once and hands the item to the callback;
        // a false payload from the adapter can hide the spinner again.
        itemView.setOnClickListener { view ->
            if (view.isEnabled) {
                cell.setLoading(true)
                onItemClick.invoke(data)
            }
        }
    }

    /**
     * Changes only the spinner and leaves the title and images as they are.
     */
    fun setLoading(isNeedShowProgress: Boolean) {
        cell.setLoading(isNeedShowProgress)
    }

    companion object {

        fun create(parent: ViewGroup): ToolViewHolder =
            ToolViewHolder(
                LayoutInflater.from(parent.context).inflate(
                    LayoutIds.paymentToolItem,
                    parent,
                    false,
                )
            )
    }
}
