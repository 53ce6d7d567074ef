/*
 * Shows a growing list of orders as rows. updateDataSet appends each new page to the held list and
 * notifies only the inserted range. Each holder fills in the date, the times, the cost and a
 * masked vehicle number when bound. The listener given to the adapter is passed to every holder
 * and called with that row's order. The date label is relative to the device's current calendar:
 * today, yesterday, or a formatted date.
 */
package ru.altavan.app.ui.main.order_history.order_history

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.devspark.robototextview.widget.RobotoTextView
import com.redmadrobot.inputmask.helper.Mask
import com.redmadrobot.inputmask.model.CaretString
import java.util.Calendar
import java.util.GregorianCalendar
import java.util.Locale
import ru.altavan.app.App
import ru.altavan.app.R
import ru.altavan.app.data.api.model.Order
import ru.altavan.app.data.api.model.VehicleModel

/**
 * updateDataSet mutates this list in place, so the list the caller passed in grows as well.
 */
class OrdersAdapter(
    private var orderItems: MutableList<Order>,
    private val interactionListener: InteractionListener
) : RecyclerView.Adapter<OrdersAdapter.OrderViewHolder>() {

    interface InteractionListener {
        fun onClick(order: Order)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OrderViewHolder {
        return OrderViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.order_history_list_item, parent, false),
            interactionListener
        )
    }

    override fun getItemCount(): Int {
        return this.orderItems.size
    }

    override fun onBindViewHolder(holder: OrderViewHolder, position: Int) {
        holder.bindItem(orderItems[position])
    }

    /**
     * Appends rather than replaces: with 10 rows and a page of 5, positions 10 to 14 are announced
     * as inserted; an empty page notifies a zero-length range.
     */
    fun updateDataSet(orders: List<Order>) {
        val sizeBeforeInserting = orderItems.size
        orderItems.addAll(orders)
        notifyItemRangeInserted(sizeBeforeInserting, orders.size)
    }

    class OrderViewHolder(itemView: View, private val interactionListener: InteractionListener) :
        RecyclerView.ViewHolder(itemView) {

        lateinit var order: Order

        fun bindItem(order: Order) {

            this.order = order

            // Reset on every bind because holders are recycled; it captures the order passed to
            // this bind.
            itemView.setOnClickListener {
                interactionListener.onClick(order)
            }

            // The calendar starts at now, giving today's day and year, then moves to the order
            // start and finally one day past it.
            val c: Calendar = GregorianCalendar(Locale.getDefault())
            val currentDay = c.get(Calendar.DAY_OF_YEAR)
            val currentYear = c.get(Calendar.YEAR)
            c.time = order.startDateTimeUtc
            val orderDay = c.get(Calendar.DAY_OF_YEAR)
            val orderYear = c.get(Calendar.YEAR)
            c.add(Calendar.DAY_OF_YEAR, 1)
            // Within one year the day difference picks the label: today 45 and order day 44 give
            // 1, yesterday; order day 47 gives -2, the full date. isYesterday matters only when
            // the years differ.
            val isYesterday = c.get(Calendar.YEAR) == currentYear && c.get(Calendar.DAY_OF_YEAR) == currentDay

            // Orders from another year show the full date, except the last day of the year seen
            // on January 1, which shows yesterday
            when (if (currentYear == orderYear) currentDay - orderDay else if (isYesterday) 1 else -1) {
                0 -> itemView.findViewById<TextView>(R.id.dateTextView).text =
                    itemView.context.getString(R.string.common_today)
                1 -> itemView.findViewById<TextView>(R.id.dateTextView).text =
                    itemView.context.getString(R.string.common_yesterday)
                else -> itemView.findViewById<TextView>(R.id.dateTextView).text =
                    App.dateFormat.format(order.startDateTimeUtc)
            }
            itemView.findViewById<TextView>(R.id.startTimeTextView).text = App.timeFormat.format(order.startDateTimeUtc)
            itemView.findViewById<TextView>(R.id.endTimeTextView).text = App.timeFormat.format(order.endDateTimeUtc)
            itemView.findViewById<TextView>(R.id.costTextView).text = order.summaryWithdrawn.getValueFormatted()

            // Other vehicle types leave the number and icon untouched, so a recycled row keeps
            // whatever its previous bind set.
            when (VehicleModel.Type.fromVehicleNumber(order.vehicleIdentifier)) {
                VehicleModel.Type.FreeFloat -> {
                    val mask = Mask("[0000]-[0000]")
                    // The caret sits at the end of the input; for example, 12345678 becomes
                    // 1234-5678, and characters the mask cannot take are left out.
                    val caretString = CaretString(order.vehicleIdentifier, order.vehicleIdentifier.length)
                    val result = mask.apply(caretString, false)
                    itemView.findViewById<RobotoTextView>(R.id.textViewVehicleNumber).text = result.formattedText.string
                    itemView.findViewById<ImageView>(R.id.imageViewVehicleFrameFirst).setImageResource(R.drawable.ic_bike_small)
                }
                VehicleModel.Type.Scooter -> {
                    val mask = Mask("[000000]")
                    val caretString = CaretString(order.vehicleIdentifier, order.vehicleIdentifier.length)
                    val result = mask.apply(caretString, false)
                    itemView.findViewById<RobotoTextView>(R.id.textViewVehicleNumber).text = result.formattedText.string
                    itemView.findViewById<ImageView>(R.id.imageViewVehicleFrameFirst).setImageResource(R.drawable.ic_scooter_small)
                }
                else -> {
                }
            }
        }
    }
}
