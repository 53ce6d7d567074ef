/*
 * Binds one rental (booked or riding) to a view tree. It fills in the vehicle photo, name, number,
 * cost, distance, timer, battery, status title and the lock panel that suits the vehicle, and
 * sends every tap to the presenter. init must run first: it stores the presenter and then builds
 * the screen. After that the presenter pushes changes through updateTimer or updateBookingTimer.
 * Both rewrite the time text and then call updateView, which switches between cost/distance and
 * bonuses according to the status. showLoading keeps at most one blocking progress dialog open at
 * a time.
 */
package ru.altavan.app.ui.main.map.activeRide

import android.app.Dialog
import android.content.Context
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.LifecycleCoroutineScope

import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners

import kotlinx.coroutines.launch

import ru.altavan.app.GlideApp
import ru.altavan.app.R
import ru.altavan.app.data.api.model.ActivityStatus
import ru.altavan.app.data.api.model.ChargeResponse.ChargeStatus
import ru.altavan.app.data.api.model.LockType
import ru.altavan.app.data.api.model.VehicleModel
import ru.altavan.app.toDp
import ru.altavan.app.utils.DialogUtil
import ru.altavan.app.utils.gone
import ru.altavan.app.utils.show
import ru.altavan.app.utils.visible
import ru.altavan.app.widget.DrawableCenterTextView
import ru.altavan.app.widget.RoundedBatteryIndicator
import ru.altavan.app.widget.toast.ToastDurationType
import ru.altavan.app.widget.toast.ToastType
import ru.altavan.app.widget.toast.UrentToastView

/**
 * viewRoot is the tree searched with findViewById. The coroutine scope is used only to launch the
 * error toast.
 */
class ActiveRideView(
    val viewRoot: View,
    private val lifecycleCoroutineScope: LifecycleCoroutineScope
) : ActiveRideContract.View {

    /**
     * Assigned only in init. Reading it earlier throws UninitializedPropertyAccessException, so no
     * listener or initView call may run before init.
     */
    private lateinit var presenter: ActiveRideContract.Presenter

    private var baseUrl: String? = null

    /**
     * The dialog currently on screen, or null when none is shown. Only showLoading sets or clears
     * it.
     */
    private var progressDialog: Dialog? = null

    override fun init(presenter: ActiveRideContract.Presenter, activeRide: ActiveRideModel, baseUrl: String) {
        // The presenter has to be set before initView, because initView asks it for the emoji
        // resource and the click listeners call it.
        this.presenter = presenter
        this.baseUrl = baseUrl

        initView(baseUrl, activeRide)
    }

    private fun initView(baseUrl: String, activeRide: ActiveRideModel) {
        // The URL is joined with no separator: base, then photos path, then imageUrl. With "B/",
        // "p/" and "x.png" the result is "B/p/x.png", so each piece must carry its own slashes.
        GlideApp.with(viewRoot.context)
            .load(baseUrl + viewRoot.context.getString(R.string.photos_url) + activeRide.imageUrl)
            .into(viewRoot.findViewById<AppCompatImageView>(R.id.vehicleRentVehicleImage))

        initActiveRideInfo(activeRide)

        viewRoot.findViewById<AppCompatTextView>(R.id.vehicleRentVehicleName).text = activeRide.name
        viewRoot.findViewById<AppCompatTextView>(R.id.vehicleRentNumber).text = activeRide.number

        val emojiRes = presenter.getActiveRideEmojiResourceId()
        viewRoot.findViewById<AppCompatImageView>(R.id.vehicleRentEmoji).setBackgroundResource(emojiRes)

        initClickListeners()

        // The lock panel is chosen once, here. updateView, by contrast, runs again on every timer
        // tick.
        setScreenState(activeRide)
        updateView(activeRide)
    }

    private fun initActiveRideInfo(activeRide: ActiveRideModel) {
        // Only Scooter shows the battery and the scooter preview; every other type goes to the
        // else branch. The else branch sets the status title here because updateView calls
        // setTitle only for scooters, so non-scooters never get a title anywhere else.
        if (activeRide.type == VehicleModel.Type.Scooter) {
            viewRoot.findViewById<RoundedBatteryIndicator>(R.id.vehicleRentChargeIndicator).visible(true)
            viewRoot.findViewById<AppCompatTextView>(R.id.vehicleRentVideoPreviewText).text =
                viewRoot.context.getString(R.string.active_ride_scooter_preview)

            GlideApp
                .with(viewRoot.context)
                .load(R.drawable.ic_scooter_video_preview)
                .transform(CenterCrop(), RoundedCorners(16.toDp()))
                .into(viewRoot.findViewById<AppCompatImageView>(R.id.vehicleRentVideoPreviewImage))
        } else {
            viewRoot.findViewById<AppCompatTextView>(R.id.vehicleRentStatus)
                .setTextColor(ResourcesCompat.getColor(viewRoot.resources, R.color.design_black, null))
            viewRoot.findViewById<AppCompatTextView>(R.id.vehicleRentStatus).text =
                viewRoot.context.getString(R.string.active_ride_your_bike)

            viewRoot.findViewById<RoundedBatteryIndicator>(R.id.vehicleRentChargeIndicator).visible(false)
            viewRoot.findViewById<AppCompatTextView>(R.id.vehicleRentVideoPreviewText).text =
                viewRoot.context.getString(R.string.active_bike_scooter_preview)

            GlideApp
                .with(viewRoot.context)
                .load(R.drawable.ic_bike_video_preview)
                .transform(CenterCrop(), RoundedCorners(16.toDp()))
                .into(viewRoot.findViewById<AppCompatImageView>(R.id.vehicleRentVideoPreviewImage))
        }
    }

    /**
     * Each listener only forwards to the presenter and keeps no state in the view. Tapping the
     * cost text calls onActivePriraLioClicked.
     */
    private fun initClickListeners() {
        viewRoot.findViewById<ConstraintLayout>(R.id.vehicleRentElectronicLock)
            .setOnClickListener { presenter.onOpenLockClicked() }
        viewRoot.findViewById<ConstraintLayout>(R.id.vehicleRentHelp)
            .setOnClickListener { presenter.onHelpClicked() }
        viewRoot.findViewById<ConstraintLayout>(R.id.vehicleRentVideo)
            .setOnClickListener { presenter.onVideoClicked() }
        viewRoot.findViewById<AppCompatTextView>(R.id.vehicleRentCost)
            .setOnClickListener { presenter.onActivePriraLioClicked() }
        viewRoot.findViewById<ConstraintLayout>(R.id.vehicleRentBonusesContainer)
            .setOnClickListener { presenter.onBonusesClicked() }
    }

    override fun showErrorPlaceHolder(error: String?) {
        // The toast is launched on the lifecycle scope. A null error falls back to the
        // network_error string.
        lifecycleCoroutineScope.launch {
            UrentToastView.show(
                error ?: viewRoot.context.getString(R.string.network_error),
                ToastType.ERROR,
                ToastDurationType.FIXED
            )
        }
    }

    override fun updateView(activeRide: ActiveRideModel) {
        // Title and battery level are refreshed only for scooters; for other types they stay as
        // initActiveRideInfo left them.
        if (activeRide.type == VehicleModel.Type.Scooter) {
            setTitle(activeRide, viewRoot.context)

            viewRoot.findViewById<RoundedBatteryIndicator>(R.id.vehicleRentChargeIndicator)
                .setBatteryLevel(activeRide.charge)
        }

        viewRoot.findViewById<AppCompatTextView>(R.id.vehicleRentCost).text = activeRide.cost
        // The distance text is the model's string plus the km suffix, for example "2.5" followed
        // by the common_km text.
        viewRoot.findViewById<AppCompatTextView>(R.id.vehicleRentDistance).text =
            activeRide.distance + viewRoot.context.getString(R.string.common_km)

        // For enums, !== compares identity, which is the same as equality. BOOKING shows bonuses
        // and hides cost and distance; every other status shows cost and distance and hides
        // bonuses.
        if (activeRide.status !== ActivityStatus.BOOKING) {
            viewRoot.findViewById<AppCompatTextView>(R.id.vehicleRentCost).visible(true)
            viewRoot.findViewById<AppCompatTextView>(R.id.vehicleRentDistance).visible(true)
            viewRoot.findViewById<ConstraintLayout>(R.id.vehicleRentBonusesContainer).visible(false)
        } else {
            viewRoot.findViewById<AppCompatTextView>(R.id.vehicleRentCost).visible(false)
            viewRoot.findViewById<AppCompatTextView>(R.id.vehicleRentDistance).visible(false)
            viewRoot.findViewById<ConstraintLayout>(R.id.vehicleRentBonusesContainer).visible(true)
        }
    }

    override fun updateTimer(activeRide: ActiveRideModel) {
        // Ride mode shows the raw rentTime. The booking variant below puts the booked label and a
        // space in front of it.
        viewRoot.findViewById<AppCompatTextView>(R.id.vehicleRentTime).text = activeRide.rentTime
        updateView(activeRide)
    }

    override fun updateBookingTimer(activeRide: ActiveRideModel) {
        viewRoot.findViewById<AppCompatTextView>(R.id.vehicleRentTime).text =
            viewRoot.context.getString(R.string.active_ride_booked).plus(" ")
                .plus(activeRide.rentTime)
        updateView(activeRide)
    }

    override fun updateBonuses(bonuses: String?) {
        // A null value clears the bonuses text.
        viewRoot.findViewById<AppCompatTextView>(R.id.vehicleRentBonusesCount).text = bonuses
    }

    private fun setTitle(activeRide: ActiveRideModel, context: Context) {
        // Each call first resets to the default look: loader hidden, emoji fully opaque. Only
        // ORDERING and CLOSING show the loader again, and only ORDERING, WAITING and near-empty
        // ORDERED dim the emoji, so the look left by an earlier status never carries over.
        viewRoot.findViewById<ProgressBar>(R.id.vehicleRentStatusLoader)?.visible(false)
        viewRoot.findViewById<AppCompatImageView>(R.id.vehicleRentEmoji)?.alpha = EMOJI_ALPHA_ON

        var title = ""
        if (activeRide.type == VehicleModel.Type.Scooter) {
            // Scooter status maps to a title. ORDERING shows a loader and "starting", ORDERED
            // depends on the charge, WAITING shows "turned off", CLOSING shows a loader and
            // "shutdown", and anything else shows the generic scooter title.
            when (activeRide.status) {
                ActivityStatus.ORDERING -> {
                    viewRoot.findViewById<AppCompatImageView>(R.id.vehicleRentEmoji).alpha = EMOJI_ALPHA_OFF

                    viewRoot.findViewById<ProgressBar>(R.id.vehicleRentStatusLoader)?.visible(true)

                    title = context.getString(R.string.travel_status_starting)
                }
                ActivityStatus.ORDERED -> {
                    when (activeRide.chargeStatus) {
                        // When the charge is EMPTY or extremely low, the emoji is dimmed and the
                        // pause control is set to GONE. This method does not make it visible
                        // again.
                        ChargeStatus.EMPTY,
                        ChargeStatus.CHARGE_IS_EXTREMELY_LOW -> {
                            viewRoot.findViewById<AppCompatImageView>(R.id.vehicleRentEmoji)?.alpha = EMOJI_ALPHA_OFF
                            viewRoot.findViewById<DrawableCenterTextView>(R.id.activeRidePause)?.visibility = View.GONE
                            title = context.getString(R.string.travel_status_battery_is_empty)
                        }

                        ChargeStatus.CHARGE_IS_LOW -> {
                            title = context.getString(R.string.travel_status_battery_is_low)
                        }
                        else -> {
                            title = context.getString(R.string.travel_status_started)
                        }
                    }
                }
                ActivityStatus.WAITING -> {
                    viewRoot.findViewById<AppCompatImageView>(R.id.vehicleRentEmoji)?.alpha = EMOJI_ALPHA_OFF
                    title = context.getString(R.string.travel_status_turned_off)
                }
                ActivityStatus.CLOSING -> {
                    viewRoot.findViewById<ProgressBar>(R.id.vehicleRentStatusLoader)?.visible(true)

                    title = context.getString(R.string.travel_status_shutdown)
                }
                else -> {
                    title = context.getString(R.string.active_ride_your_scooter)
                }
            }
        } else {
            // updateView calls this method only for scooters, so this branch is reached only by a
            // direct call with another type.
            title = context.getString(R.string.active_ride_your_bike)
        }

        viewRoot.findViewById<AppCompatTextView>(R.id.vehicleRentStatus)?.text = title
        viewRoot.findViewById<AppCompatTextView>(R.id.vehicleRentStatus)?.setTextColor(getTitleColor(context, activeRide))
    }

    private fun getTitleColor(context: Context, activeRide: ActiveRideModel): Int {
        // The bordo colour is used only when the status is ORDERED, the type is not FreeFloat, and
        // the charge is EMPTY, extremely low or low. For example, a scooter that is ORDERED with
        // CHARGE_IS_LOW gets the "battery is low" title in bordo, while a WAITING scooter stays
        // design_black.
        return if (activeRide.status === ActivityStatus.ORDERED && activeRide.type != VehicleModel.Type.FreeFloat) {
            when (activeRide.chargeStatus) {
                ChargeStatus.EMPTY,
                ChargeStatus.CHARGE_IS_EXTREMELY_LOW,
                ChargeStatus.CHARGE_IS_LOW -> ResourcesCompat.getColor(context.resources, R.color.bordo, null)
                else -> ResourcesCompat.getColor(context.resources, R.color.design_black, null)
            }
        } else {
            ResourcesCompat.getColor(context.resources, R.color.design_black, null)
        }
    }

    private fun setScreenState(activeRide: ActiveRideModel) {
        // The checks run in order. FreeFloat wins over any lock type, then Electronic, then Code,
        // and any other lock type falls back to the no-lock panel.
        if (activeRide.type == VehicleModel.Type.FreeFloat) {
            setWithoutCodeLockScreen()
        } else if (activeRide.lockType === LockType.Electronic) {
            setElectronicLockScreen()
        } else if (activeRide.lockType === LockType.Code) {
            // When lockCode is null, an array of CODE_LENGTH is used so its size matches the four
            // digit views and the fill loop in setCodeLockScreen still runs.
            val code = activeRide.lockCode?.toCharArray() ?: CharArray(CODE_LENGTH)
            setCodeLockScreen(code)
        } else {
            setWithoutCodeLockScreen()
        }
    }

    private fun setCodeLockScreen(code: CharArray) {
        val codeNumberList = arrayOf<TextView>(
            viewRoot.findViewById<AppCompatTextView>(R.id.vehicleRentNum1),
            viewRoot.findViewById<AppCompatTextView>(R.id.vehicleRentNum2),
            viewRoot.findViewById<AppCompatTextView>(R.id.vehicleRentNum3),
            viewRoot.findViewById<AppCompatTextView>(R.id.vehicleRentNum4)
        )

        // The digits are written only when the lengths match. "1234" fills all four views; a
        // three-character code writes nothing, and the views keep whatever text they had.
        if (codeNumberList.size == code.size) {
            codeNumberList.forEachIndexed { ind, tv ->
                tv.text = code[ind].toString()
            }
        }

        // Each screen method hides the other two panels and shows its own, so exactly one lock
        // panel is visible after setScreenState.
        viewRoot.findViewById<ConstraintLayout>(R.id.vehicleRentWithoutLock).gone()
        viewRoot.findViewById<ConstraintLayout>(R.id.vehicleRentElectronicLock).gone()
        viewRoot.findViewById<ConstraintLayout>(R.id.vehicleRentCodeLock).show()
    }

    private fun setWithoutCodeLockScreen() {
        viewRoot.findViewById<ConstraintLayout>(R.id.vehicleRentCodeLock).gone()
        viewRoot.findViewById<ConstraintLayout>(R.id.vehicleRentElectronicLock).gone()
        viewRoot.findViewById<ConstraintLayout>(R.id.vehicleRentWithoutLock).show()
    }

    private fun setElectronicLockScreen() {
        viewRoot.findViewById<ConstraintLayout>(R.id.vehicleRentCodeLock).gone()
        viewRoot.findViewById<ConstraintLayout>(R.id.vehicleRentWithoutLock).gone()
        viewRoot.findViewById<ConstraintLayout>(R.id.vehicleRentElectronicLock).show()
    }

    override fun showLoading(show: Boolean) {
        // Any existing dialog is dismissed first, so repeated showLoading(true) calls never stack
        // dialogs. showLoading(false) only dismisses.
        progressDialog?.dismiss()
        progressDialog = null

        if (show) {
            progressDialog = DialogUtil.createProgressDialog(viewRoot.context)
            // The dialog cannot be cancelled, so the back button will not close it; only a later
            // showLoading call removes it.
            progressDialog?.setCancelable(false)
            progressDialog?.show()
        }
    }

    companion object {
        /**
         * Equals the number of digit views in setCodeLockScreen, which the length check there
         * depends on.
         */
        private const val CODE_LENGTH = 4

        /**
         * Full opacity for normal states. The 0.3 value below dims the emoji for starting,
         * turned-off and near-empty states.
         */
        private const val EMOJI_ALPHA_ON = 1f
        private const val EMOJI_ALPHA_OFF = 0.3f
    }
}
