/*
 * Shows a full-screen dialog that guides a rider through closing the bicycle lock at the end of a
 * rent, and shows whether the current spot earns a bonus, costs a fine or is forbidden. The rent's
 * ActivityData travels as JSON in the fragment arguments. It is decoded in onViewCreated and
 * handed to a Moxy-injected presenter, which then drives the screen through the view callbacks
 * such as setup, showWaitForDevice and the bluetooth methods. When the Ofo controller handles the
 * lock, the dialog starts in a progress state instead of the looping instruction video, and
 * showWaitForDevice later switches it back. The video is resumed in onResume and suspended in
 * onPause.
 */
package ru.altavan.app.ui.main.bicycleFinishRentHintDialog

import android.animation.AnimatorInflater
import android.annotation.SuppressLint
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager

import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat

import com.google.gson.Gson

import kotlinx.android.synthetic.main.dialog_bicycle_finish_rent_hint.*

import moxy.presenter.InjectPresenter

import ru.altavan.app.App
import ru.altavan.app.R
import ru.altavan.app.data.api.model.ActivityData
import ru.altavan.app.data.api.model.LockDriver
import ru.altavan.app.data.api.model.RentFinishingZoneCondition
import ru.altavan.app.data.repository.OfoLockRepositoryProvider2
import ru.altavan.app.ui.base.BaseDialogFragment
import ru.altavan.app.utils.DialogUtil
import ru.altavan.app.utils.FlavorUtil
import ru.altavan.app.utils.NumberFormatter

class BicycleFinishRentHintDialog : BaseDialogFragment(), BicycleFinishRentHintView {

    @InjectPresenter
    lateinit var presenter: BicycleFinishRentHintPresenter

    companion object {
        /**
         * Key for the serialized ActivityData; newInstance writes it and onViewCreated reads it
         * back.
         */
        private const val EXTRA_ACTIVITY_DATA_JSON = "extra_activity_data_json"

        /**
         * Serializes the whole ActivityData with Gson so it survives fragment recreation through
         * the arguments Bundle; the dialog must be built here, otherwise the arguments!! read in
         * onViewCreated throws.
         */
        fun newInstance(
                activity: ActivityData
        ): BicycleFinishRentHintDialog = BicycleFinishRentHintDialog().also {
            it.arguments = Bundle().apply {
                putString(EXTRA_ACTIVITY_DATA_JSON, Gson().toJson(activity))
            }
        }
    }

    /**
     * Uses container as the inflate root; when it is null the inflated layout is simply returned
     * unattached.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?):
            View? =
            inflater.inflate(R.layout.dialog_bicycle_finish_rent_hint, container)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Reverses the Gson encoding done in newInstance, so both sides must keep using the same
        // ActivityData class.
        val activityData = Gson().fromJson(
                arguments!!.getString(EXTRA_ACTIVITY_DATA_JSON),
                ActivityData::class.java
        )
        // Read once here and captured by the help button listener, so later changes to the support
        // phone do not reach this dialog.
        val call = App.phoneForSupportMessage

        // The presenter is attached only after the layout exists, because it calls back into view
        // methods that touch these views.
        presenter.onAttach(activityData)

        helpButton.setOnClickListener { DialogUtil.showHelpDialog(requireContext(), activityData, call, true) }

        closeButton.setOnClickListener { presenter.onCloseClick() }

        openLockViaBluetoothButton.setOnClickListener { presenter.onOpenLockClick() }

        // The progress path is taken if either test holds: for example, a lock whose driver is not
        // OfoLockDriver still gets it when the repository reports an Ofo controller for this
        // identifier.
        val identifier = activityData.vehicle.vehicleInfo.identifier
        if (
                activityData.lockDriver == LockDriver.OfoLockDriver ||
                OfoLockRepositoryProvider2.getInstance()
                        .checkOfoBleController(identifier)
        ) {
            // In this state only the progress layout shows, until showWaitForDevice or
            // showBluetoothButton change the visibilities.
            lockCloseHelpText.visibility = View.GONE
            lockCloseHelpTextOFO.visibility = View.GONE
            bluetoothProgressLayout.visibility = View.VISIBLE
            helpButton.visibility = View.GONE
            openLockViaBluetoothButton.visibility = View.GONE
        } else {
            // The raw video is chosen by app flavor, and its URI is built from the package name
            // and the resource id.
            videoView.setVideoURI(Uri.parse("android.resource://" + requireContext().packageName + "/"
                    + (if (FlavorUtil.isUrentApp()) R.raw.lock_close_instruction else R.raw.jet_mock)))
            // Restarting on completion makes the instruction video loop for as long as the dialog
            // is shown.
            videoView.setOnCompletionListener { videoView.start() }
            videoView.start()
        }
    }

    override fun showOfoBleHelp() {

        // Shown only on the presenter's request, as a retry hint for the Ofo lock.
        lockCloseHelpTextOFO.text = getString(R.string.legacy_order_end_lock_try_again)
        lockCloseHelpTextOFO.visibility = View.VISIBLE
    }


    override fun onResume() {
        // Stretches the dialog window to full screen on every resume, before the base class
        // resumes.
        val params: WindowManager.LayoutParams? = dialog?.window?.attributes
        params?.width = WindowManager.LayoutParams.MATCH_PARENT
        params?.height = WindowManager.LayoutParams.MATCH_PARENT
        this.dialog?.window?.setAttributes(params)
        super.onResume()
        // Pairs with suspend in onPause so the video continues after the dialog comes back to the
        // foreground.
        videoView.resume()
    }

    override fun onPause() {
        videoView.suspend()
        super.onPause()
    }

    /**
     * For this dialog, the presenter's finish request means dismissing it.
     */
    override fun finish() {
        dismiss()
    }

    @SuppressLint("SetTextI18n")
    override fun setup(activityData: ActivityData, rentFinishingCondition: RentFinishingZoneCondition) {
        // Each branch sets the badge group visibility, the badge text and tint, an optional badge
        // animation and the hint text.
        when (rentFinishingCondition) {
            is RentFinishingZoneCondition.InRentEndZone -> {
                // Inside the end zone no badge is shown, only the plain hint.
                zoneFinishConditionGroup.visibility = View.GONE
                zoneFinishConditionHintText.text = getString(R.string.finish_rent_zone_condition_end_zone)
            }

            is RentFinishingZoneCondition.InBonusZone -> {
                zoneFinishConditionGroup.visibility = View.VISIBLE

                // The bonus amount is shown with a leading plus.
                bonusBadgeTextView.text = "+${rentFinishingCondition.bonusData.getValueFormatted()}"
                DrawableCompat.setTint(
                        bonusBadgeTextView.background,
                        ContextCompat.getColor(context!!, R.color.green)
                )
                DrawableCompat.setTint(
                        bonusBadgeHighlightView.background,
                        ContextCompat.getColor(context!!, R.color.green)
                )

                // The highlight is enlarged before the bonus animator starts; the penalty branches
                // do not reset this scale.
                bonusBadgeHighlightView.scaleX = 1.95f
                bonusBadgeHighlightView.scaleY = 2.1f
                (AnimatorInflater.loadAnimator(bonusBadgeHighlightView.context, R.animator.bagde_bonus_animator)).apply {
                    setTarget(bonusBadgeHighlightView)
                    start()
                }

                // The plural form is picked from the value truncated to Int, while the number
                // shown keeps the full value; for example, 2.5 picks the form for 2 and displays
                // the formatted 2.5.
                val bonuses = resources.getQuantityString(
                        R.plurals.bonuses_plural,
                        rentFinishingCondition.bonusData.value.toInt(),
                        NumberFormatter.format(value = rentFinishingCondition.bonusData.value).toString()
                )
                val content = getString(R.string.zone_info_bonus_zone_android, bonuses)
                val spannable: Spannable = SpannableString(content)
                // The white span starts at lastIndex minus the amount length, which is one
                // character before the amount, and it assumes the amount ends the string. For
                // example, a 16-character content with a 9-character amount gives a span from
                // index 6 to 16.
                spannable.setSpan(
                        ForegroundColorSpan(Color.WHITE),
                        content.lastIndex - bonuses.length,
                        content.length,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                zoneFinishConditionHintText.text = spannable
            }

            is RentFinishingZoneCondition.InPenaltyZone -> {
                zoneFinishConditionGroup.visibility = View.VISIBLE

                // The fine amount is shown with a leading minus in the red badge.
                bonusBadgeTextView.text = "-${rentFinishingCondition.fineData.getValueFormatted()}"
                DrawableCompat.setTint(
                        bonusBadgeTextView.background,
                        ContextCompat.getColor(context!!, R.color.red)
                )
                DrawableCompat.setTint(
                        bonusBadgeHighlightView.background,
                        ContextCompat.getColor(context!!, R.color.red)
                )

                (AnimatorInflater.loadAnimator(bonusBadgeHighlightView.context, R.animator.bagde_cut_penalty_animator)).apply {
                    setTarget(bonusBadgeHighlightView)
                    start()
                }

                // The same span arithmetic as the bonus case applies, so the formatted fine must
                // be the last part of the string.
                val penalty = rentFinishingCondition.fineData.getValueFormatted()
                val content = getString(R.string.finish_rent_zone_condition_in_penalty_zone, penalty)
                val spannable: Spannable = SpannableString(content)
                spannable.setSpan(
                        ForegroundColorSpan(Color.WHITE),
                        content.lastIndex - penalty.length,
                        content.length,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                zoneFinishConditionHintText.text = spannable
            }

            // All three conditions share a red badge with fixed text and no amount.
            RentFinishingZoneCondition.OutsideOfEndZone,
            RentFinishingZoneCondition.OutsideOfUseZone,
            RentFinishingZoneCondition.AlarmZone
                -> {
                zoneFinishConditionGroup.visibility = View.VISIBLE

                bonusBadgeTextView.text = getText(R.string.zone_info_out_of_zone)
                DrawableCompat.setTint(
                        bonusBadgeTextView.background,
                        ContextCompat.getColor(context!!, R.color.red)
                )
                DrawableCompat.setTint(
                        bonusBadgeHighlightView.background,
                        ContextCompat.getColor(context!!, R.color.red)
                )

                (AnimatorInflater.loadAnimator(bonusBadgeHighlightView.context, R.animator.bagde_cut_penalty_animator)).apply {
                    setTarget(bonusBadgeHighlightView)
                    start()
                }

                zoneFinishConditionHintText.text = getString(R.string.zone_info_forbidden_zone)
            }
        }
    }

    /**
     * Declared by the view contract, but this dialog takes no action on it.
     */
    override fun prepareBluetooth() {
        /* No-op */
    }

    /**
     * Declared by the view contract, but location errors are not shown here.
     */
    override fun showLocationError() {
        /* No-op */
    }

    /**
     * Showing the button also hides the progress layout; hiding it leaves the progress layout as
     * it is.
     */
    override fun showBluetoothButton(needShow: Boolean) {
        if (needShow) {
            try {
                openLockViaBluetoothButton.visibility = View.VISIBLE
                bluetoothProgressLayout.visibility = View.GONE
            } catch (E: Exception) {

            }

        } else {
            openLockViaBluetoothButton.visibility = View.GONE
        }
    }

    /**
     * Progress here is handled by showBluetoothConnectionProgress instead.
     */
    override fun showBluetoothProgress(need: Boolean) {
        /* No-op */
    }

    /**
     * The needShow flag is not read: every call restores the instruction state, with help texts
     * and buttons visible, progress hidden and the video looping from the start.
     */
    override fun showWaitForDevice(needShow: Boolean) {
        lockCloseHelpText.visibility = View.VISIBLE
        lockCloseHelpTextOFO.visibility = View.VISIBLE

        bluetoothProgressLayout.visibility = View.GONE
        helpButton.visibility = View.VISIBLE
        openLockViaBluetoothButton.visibility = View.VISIBLE
        lockCloseHelpTextOFO.visibility = View.VISIBLE
        videoView.setVideoURI(Uri.parse("android.resource://" + requireContext().packageName + "/"
                + (if (FlavorUtil.isUrentApp()) R.raw.lock_close_instruction else R.raw.jet_mock)))
        videoView.setOnCompletionListener { videoView.start() }
        videoView.start()
    }

    /**
     * Toggles only the progress layout and leaves the buttons and help texts unchanged.
     */
    override fun showBluetoothConnectionProgress(needShow: Boolean) {
        if (needShow) {
            bluetoothProgressLayout.visibility = View.VISIBLE
        } else {
            bluetoothProgressLayout.visibility = View.GONE
        }
    }
}
