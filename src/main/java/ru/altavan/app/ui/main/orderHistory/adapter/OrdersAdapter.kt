/*
 * Shows a growing list of orders in a RecyclerView. updateDataSet appends batches to the list
 * given at construction and announces only the inserted range. Each row holder fills its views
 * from one Order and reports taps through InteractionListener. A row shows a relative or formatted
 * start date, the start and end times, the withdrawn sum, and the vehicle identifier, masked and
 * given an icon by vehicle type.
 */
package ru.altavan.app.ui.main.orderHistory.adapter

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
 * orderItems is the caller's list, which updateDataSet changes in place. It is never reassigned
 * here.
 */
class OrdersAdapter(
    private var orderItems: MutableList<Order>,
    private val interactionListener: InteractionListener
) :
    RecyclerView.Adapter<OrdersAdapter.OrderViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OrderViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.order_history_list_item, parent, false)

        return OrderViewHolder(view, interactionListener)
    }

    override fun getItemCount(): Int {
        return orderItems.size
    }

    override fun onBindViewHolder(holder: OrderViewHolder, position: Int) {
        holder.bindItem(orderItems[position])
    }

    /**
     * For example, with 5 items and a batch of 3, the new orders take positions 5 to 7, and
     * notifyItemRangeInserted(5, 3) binds only those rows. An empty batch notifies a zero-length
     * range.
     */
    fun updateDataSet(orders: List<Order>) {
        val size = orderItems.size
        orderItems.addAll(orders)
        notifyItemRangeInserted(size, orders.size)
    }

    class OrderViewHolder(itemView: View, private val interactionListener: InteractionListener) :
        RecyclerView.ViewHolder(itemView) {
        /**
         * Holds the last order bound to this holder and is reassigned on every bind.
         */
        lateinit var order: Order

        fun bindItem(order: Order) {
            this.order = order
            // The listener captures this bind's order, so a reused holder reports the order it was
            // last bound to.
            itemView.setOnClickListener {
                interactionListener.onClick(order)
            }
            // A new calendar starts at the current moment, which gives today's day of year and
            // year before the calendar is moved to the order start.
            val calendar = GregorianCalendar(Locale.getDefault())
            val currentDay = calendar.get(Calendar.DAY_OF_YEAR)
            val currentYear = calendar.get(Calendar.YEAR)

            calendar.time = order.startDateTimeUtc
            val date = calendar.get(Calendar.DAY_OF_YEAR)
            val year = calendar.get(Calendar.YEAR)
            // Adding a day also rolls the year. An order on a year's last day gives nextDate 1 and
            // a nextYear one higher, so on the first day of the following year it still shows
            // yesterday.
            calendar.add(Calendar.DAY_OF_YEAR, 1)
            val nextDate = calendar.get(Calendar.DAY_OF_YEAR)
            val nextYear = calendar.get(Calendar.YEAR)

            // Compares day-of-year together with the year. The same day shows today and the
            // following day shows yesterday. Anything else shows the formatted start date.
            when {
                year == currentYear && date == currentDay -> {
                    itemView.findViewById<TextView>(R.id.dateTextView).text = itemView.context.getString(R.string.common_today);
                }
                nextYear == currentYear && nextDate == currentDay -> {
                    itemView.findViewById<TextView>(R.id.dateTextView).text = itemView.context.getString(R.string.common_yesterday);
                }
                else -> {
                    // Orders on any other day, earlier or later, show App.dateFormat.
                    itemView.findViewById<TextView>(R.id.dateTextView).text = App.dateFormat.format(order.startDateTimeUtc);
                }
            }

            itemView.findViewById<TextView>(R.id.startTimeTextView).text = App.timeFormat.format(order.startDateTimeUtc);
            itemView.findViewById<TextView>(R.id.endTimeTextView).text = App.timeFormat.format(order.endDateTimeUtc);

            itemView.findViewById<TextView>(R.id.costTextView).text = order.summaryWithdrawn.getValueFormatted()

            // The vehicle type picks the mask and the icon. Only FreeFloat and Scooter set the
            // number text and icon in this bind.
            val type = VehicleModel.Type.fromVehicleNumber(order.vehicleIdentifier)

            when (type) {
                VehicleModel.Type.FreeFloat -> {
                    // Has two groups of four digits with a dash and the caret at the end, without
                    // autocompletion, so 12345678 is shown as 1234-5678.
                    itemView.findViewById<RobotoTextView>(R.id.textViewVehicleNumber).text =
                        Mask("[0000]-[0000]").apply(CaretString(order.vehicleIdentifier, order.vehicleIdentifier.length), false).formattedText.string
                    itemView.findViewById<ImageView>(R.id.imageViewVehicleFrameFirst)
                        .setImageResource(R.drawable.ic_bike_small)
                }
                VehicleModel.Type.Scooter -> {
                    itemView.findViewById<RobotoTextView>(R.id.textViewVehicleNumber).text =
                        Mask("[000000]").apply(CaretString(order.vehicleIdentifier, order.vehicleIdentifier.length), false).formattedText.string
                    itemView.findViewById<ImageView>(R.id.imageViewVehicleFrameFirst)
                        .setImageResource(R.drawable.ic_scooter_small)
                }
                else -> {

                }
            }
        }
    }

    interface InteractionListener {
        fun onClick(order: Order)
    }
}
