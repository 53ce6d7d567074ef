/*
 * A full-screen dialog for controlling a rent that is already running. newInstance stores the
 * ActivityData as JSON, onViewCreated reads it back, hands it to the Moxy presenter and wires the
 * buttons. The RentControlView overrides below are how the presenter redraws the screen: vehicle
 * badge, image, waiting/resume/cancel buttons and the zone hint with its bonus or penalty badge.
 * Holding the finish button plays an animation, and when that animation ends while the button is
 * still held, the presenter is asked for the activated rent, which leads to openEndingScreen. The
 * last lock state reported by onNinebotLockClosed is kept in a field and applied again on every
 * condition update.
 */
package ru.altavan.app.ui.main.rentControlDialog

import android.animation.AnimatorInflater
import android.annotation.SuppressLint
import android.app.AlertDialog
import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.fragment.app.DialogFragment
import androidx.swiperefreshlayout.widget.CircularProgressDrawable
import androidx.vectordrawable.graphics.drawable.Animatable2Compat
import androidx.vectordrawable.graphics.drawable.AnimatedVectorDrawableCompat

import com.bumptech.glide.request.RequestOptions
import com.google.gson.Gson
import com.redmadrobot.inputmask.helper.Mask
import com.redmadrobot.inputmask.model.CaretString

import io.reactivex.disposables.Disposable

import kotlinx.android.synthetic.main.dialog_rent_control.*

import moxy.presenter.InjectPresenter

import org.jetbrains.anko.support.v4.startActivity

import ru.altavan.app.App
import ru.altavan.app.GlideApp
import ru.altavan.app.R
import ru.altavan.app.data.api.model.ActivityData
import ru.altavan.app.data.api.model.ActivityStatus
import ru.altavan.app.data.api.model.ChargeResponse
import ru.altavan.app.data.api.model.LockType
import ru.altavan.app.data.api.model.RentFinishingZoneCondition
import ru.altavan.app.data.api.model.VehicleModel
import ru.altavan.app.data.repository.ConfigRepositoryProvider
import ru.altavan.app.domain.EndpointResolver
import ru.altavan.app.ui.base.BaseDialogFragment
import ru.altavan.app.ui.dialog.DialogFragmentScooterLockCode
import ru.altavan.app.ui.main.activation.ActivationActivity
import ru.altavan.app.ui.main.activation.data.RentFinishAllowEntity
import ru.altavan.app.ui.main.activation.data.ScreenState
import ru.altavan.app.ui.main.alarmMode.AlarmPaymentActivity
import ru.altavan.app.ui.main.bicycleFinishRentHintDialog.BicycleFinishRentHintDialog
import ru.altavan.app.ui.main.scooterPrepareInstruction.DgFragmentScooterElectroStopRentInstruction
import ru.altavan.app.ui.main.scooterPrepareInstruction.ScooterPrepareHelpFragment
import ru.altavan.app.ui.main.scooterWaitingInstruction.DialogFragmentScooterElectroWaitingInstruction
import ru.altavan.app.ui.main.scooterWaitingInstruction.DialogFragmentScooterWaitingInstruction
import ru.altavan.app.utils.FlavorUtil
import ru.altavan.app.utils.NumberFormatter
import ru.altavan.app.utils.TraceIdUtil
import ru.altavan.app.utils.gone
import ru.altavan.app.utils.show

class DialogFragmentRentControl : BaseDialogFragment(), RentControlView {

    /**
     * Injected by Moxy before the view exists; every click handler and view callback here goes
     * through it.
     */
    @InjectPresenter
    lateinit var presenter: RentControlPresenter

    /**
     * Stays empty until onNinebotLockClosed runs. Only the values "OPENED" and "CLOSED" change
     * button visibility; any other value leaves the buttons as the status and charge rules set
     * them.
     */
    private var ninebotLockState = ""
    /**
     * Disposed and reset to null in onPause, so a subscription held here does not keep running
     * while the dialog is paused.
     */
    private var finishRentTimer: Disposable? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.dialog_rent_control, container)

    @SuppressLint("ClickableViewAccessibility")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Needs the argument written by newInstance. Without it the string is null, Gson returns
        // null, and the first property access below throws.
        val activityData =
            Gson().fromJson(arguments?.getString(EXTRA_ACTIVITY_DATA_JSON), ActivityData::class.java)

        // The presenter gets the rent data before any listener can call back into it.
        presenter.onAttach(activityData)

        // Show lock button only for code and electronic locks and set its title
        if (activityData.lockType == LockType.Code) {
            titleBtnLockCode.text = getString(R.string.legacy_show_lock_code)
            show(showLockCodeButton)
        } else if(activityData.lockType == LockType.Electronic) {
            titleBtnLockCode.text = getString(R.string.legacy_open_lock)
            show(showLockCodeButton)
        } else {
            gone(showLockCodeButton)
        }

        // Electronic locks are opened through the presenter using the vehicle identifier. Every
        // other lock type asks for the code instead. The button is only visible for Code and
        // Electronic locks, although setup hides it again for FreeFloat vehicles.
        showLockCodeButton.setOnClickListener {
            when(activityData.lockType){
                LockType.Electronic -> presenter.openScooterElectronicLock(activityData.vehicle.vehicleInfo.identifier)
                else -> presenter.onShowLockCodeClick()
            }
        }

        resumeRentButton.setOnClickListener {
            presenter.onResumeRentClick()
        }

        waitingButton.setOnClickListener {
            presenter.onWaitingClick()
        }

        cancelButton.setOnClickListener {
            dismiss()
        }

        nextNinbotHintButton2.setOnClickListener {
            hideNinebotVideoInstruction()
        }

        // All five checks must hold. For example, alarm "Payment" with normal battery and the
        // config flag on opens the payment screen, while "PaymentZone" does not because it
        // contains "Zone". The null-or-empty check comes first, so the contains calls never see
        // null.
        val isShowPaymentAlert = !activityData.alarm.isNullOrEmpty() &&
                !activityData.isLowBattery &&
                activityData.alarm.contains("Payment") &&
                ConfigRepositoryProvider.instance.getIsShowPaymentAlert() &&
                !activityData.alarm.contains("Zone")

        if (isShowPaymentAlert) {
            // Runs once per view creation and passes the vehicle identifier to
            // AlarmPaymentActivity.
            startActivity(
                Intent(context, AlarmPaymentActivity::class.java)
                    .apply {
                        putExtra(
                            "ALARM_KEY_NUMBER_VEHICLE",
                            activityData.vehicle.vehicleInfo.identifier
                        )
                    }
            )
        }
    }

    /**
     * The end of the animation is what triggers finishing the rent. Each call creates a new
     * drawable, a new callback and a new press flag, and sets a new touch listener. Only the pair
     * from the latest call reacts to touches.
     */
    @SuppressLint("ClickableViewAccessibility")
    private fun setUpHoldToFinishButton() {
        // Shared by the touch listener and the animation callback. It tells a completed hold apart
        // from a release.
        var isFinishPressed = false
        val animatedFinishRentDrawable =
            AnimatedVectorDrawableCompat.create(
                requireContext(),
                R.drawable.ic_finish_rent_button_anim
            )

        animatedFinishRentDrawable?.registerAnimationCallback(object :
            Animatable2Compat.AnimationCallback() {
            override fun onAnimationEnd(drawable: Drawable?) {
                if (isFinishPressed) {
                    // Only reached when the finger stayed down for the whole animation.
                    presenter.getActivatedRent()
                }
            }
        })
        finishRentButton.setImageDrawable(animatedFinishRentDrawable)

        // Returning true for ACTION_DOWN keeps the gesture on this view, so the matching ACTION_UP
        // arrives here.
        finishRentButton.setOnTouchListener { _, motionEvent ->
            when (motionEvent.action) {
                MotionEvent.ACTION_DOWN -> {
                    Toast.makeText(
                        requireActivity(),
                        R.string.transport_action_hold_to_end,
                        Toast.LENGTH_LONG
                    ).apply {
                        show()
                    }.show()

                    isFinishPressed = true
                    finishRentButtonLabel.text = getString(R.string.transport_action_hold_to_end)
                    animatedFinishRentDrawable?.start()
                    true
                }
                MotionEvent.ACTION_UP -> {
                    // The flag is cleared before stop(). If stopping fires the end callback, that
                    // callback finds the flag false and does not finish the rent.
                    isFinishPressed = false
                    // Puts back the normal label that ACTION_DOWN replaced with the hold hint.
                    finishRentButtonLabel.text = getString(R.string.finish_rent_button_label)
                    animatedFinishRentDrawable?.stop()
                    true
                }
                else -> false
            }
        }
    }

    override fun onResume() {
        // The window attributes are changed before super.onResume so the dialog fills the screen
        // in both directions.
        val window = dialog?.window
        val params = window?.attributes
        params?.width = ViewGroup.LayoutParams.MATCH_PARENT
        params?.height = ViewGroup.LayoutParams.MATCH_PARENT
        dialog?.window?.attributes = params
        super.onResume()
    }

    override fun onPause() {
        // Stops the looping video and drops the timer, so neither keeps running while the dialog
        // is in the background.
        hideNinebotVideoInstruction()
        finishRentTimer?.dispose()
        finishRentTimer = null
        super.onPause()
    }

    override fun setup(
        activityData: ActivityData,
        rentFinishingCondition: RentFinishingZoneCondition
    ) {
        // Замена иконки транспортного средства
        when (activityData.vehicle.model.type) {
            VehicleModel.Type.FreeFloat -> {
                // The mask groups the identifier into two blocks of four digits, with the caret at
                // the end. For example, "12345678" becomes "1234-5678".
                vehicleNumberTextView.text = Mask("[0000]-[0000]")
                    .apply(
                        CaretString(
                            activityData.vehicle.vehicleInfo.identifier,
                            activityData.vehicle.vehicleInfo.identifier.length
                        ), false
                    )
                    .formattedText
                    .string
                vehicleIconImageView.setImageResource(R.drawable.ic_bike)
                // Bicycles never show the lock button, even if onViewCreated made it visible for
                // their lock type.
                showLockCodeButton.visibility = View.GONE
            }
            VehicleModel.Type.Scooter -> {
                vehicleIconImageView.setImageResource(R.drawable.ic_scooter)
                // Scooters are shown as a single block of up to six digits.
                vehicleNumberTextView.text = Mask("[000000]")
                    .apply(
                        CaretString(
                            activityData.vehicle.vehicleInfo.identifier,
                            activityData.vehicle.vehicleInfo.identifier.length
                        ), false
                    )
                    .formattedText
                    .string
            }
        }

        when (activityData.status) {
            // ORDERED uses the "ordered" frames. Every other status falls into the "booked" frames
            // below.
            ActivityStatus.ORDERED -> {
                vehicleIconImageView.background =
                    ContextCompat.getDrawable(
                        requireContext(),
                        R.drawable.vehicle_number_frame_icon_ordered
                    )
                vehicleNumberTextView.background =
                    ContextCompat.getDrawable(
                        requireContext(),
                        R.drawable.vehicle_number_frame_text_ordered
                    )
            }
            else -> {
                vehicleIconImageView.background =
                    ContextCompat.getDrawable(
                        requireContext(),
                        R.drawable.vehicle_number_frame_icon_booked
                    )
                vehicleNumberTextView.background =
                    ContextCompat.getDrawable(
                        requireContext(),
                        R.drawable.vehicle_number_frame_text_booked
                    )
            }
        }

        // The first render goes through the same path as later updates, so the buttons and zone
        // hint are built in one place.
        updateRentConditionState(activityData, rentFinishingCondition)
    }

    @SuppressLint("StringFormatMatches")
    override fun updateRentConditionState(
        activityData: ActivityData,
        rentFinishingCondition: RentFinishingZoneCondition
    ) {

        val serverUrl = EndpointResolver.getServerUrl()
        val imgUrl = activityData.vehicle.model.imgUrl

        // With no image URL the current image is left as it is. With a URL, the address is the
        // server URL, then the photos path, then the image path.
        if (imgUrl != null) {
            // Only used as the Glide placeholder while loading. The flavor branch below that shows
            // the bundled photo does not use it.
            val circularProgressDrawable = CircularProgressDrawable(vehicleImage.context).apply {
                setColorFilter(
                    ContextCompat.getColor(vehicleImage.context, R.color.colorPrimary),
                    android.graphics.PorterDuff.Mode.SRC_IN
                )
                strokeWidth = 5f
                centerRadius = 30f
                start()
            }

            if (FlavorUtil.isJetApp()) {
                vehicleImage.setImageDrawable(
                    ContextCompat.getDrawable(
                        vehicleImage.context,
                        R.drawable.jet_photo
                    )
                )
            } else {
                GlideApp.with(vehicleImage.context)
                    .load(
                        serverUrl + App.context.getString(R.string.photos_url) + imgUrl
                    )
                    .apply(
                        RequestOptions()
                            .placeholder(circularProgressDrawable)
                            .error(R.drawable.ic_error)
                    )
                    .into(vehicleImage)
            }
        }

        // WAITING keeps the hold-to-finish button. An unconfirmed wait on a bicycle makes the
        // dialog non-cancelable and swaps cancel for the waiting button; otherwise cancel is
        // shown. A discharged battery then hides both resume and waiting. Other statuses hide
        // resume and show waiting unless the battery is discharged.
        when (activityData.status) {
            ActivityStatus.WAITING -> {
                if (activityData.waitingNotConfirmed && activityData.vehicle.model.type == VehicleModel.Type.FreeFloat) {
                    isCancelable = false
                    setUpHoldToFinishButton()
                    show(waitingButton)
                    gone(cancelButton)
                } else {
                    setUpHoldToFinishButton()
                    gone(waitingButton)
                    show(cancelButton)
                }

                if (activityData.vehicle.vehicleInfo.charge.isDischarged()) {
                    gone(resumeRentButton)
                    gone(waitingButton)
                } else {
                    show(resumeRentButton)
                }
            }
            else -> {
                setUpHoldToFinishButton()
                gone(resumeRentButton)
                if (activityData.vehicle.vehicleInfo.charge.isDischarged()) {
                    gone(waitingButton)
                } else {
                    show(waitingButton)
                }
            }
        }

        // Applied after the status and charge rules, so a reported lock state overrides them,
        // including the discharged case.
        when (ninebotLockState) {
            "OPENED" -> {
                resumeRentButton.visibility = View.GONE
                waitingButton.visibility = View.VISIBLE
            }
            "CLOSED" -> {
                resumeRentButton.visibility = View.VISIBLE
                waitingButton.visibility = View.GONE
            }
        }

        // Reset to visible on every update. Only a bonus of exactly 0.0 makes it INVISIBLE again,
        // which keeps its space in the layout.
        zoneFinishConditionHintText.visibility = View.VISIBLE
        // Inside the end zone the badge group is hidden. A scooter with a non-empty zone
        // description shows that description in bold; anything else gets the standard end-zone
        // text in normal weight.
        if (rentFinishingCondition is RentFinishingZoneCondition.InRentEndZone) {
            zoneFinishConditionGroup.visibility = View.GONE
            zoneFinishConditionHintText.text = if (rentFinishingCondition.descriptionEndZone.isNotEmpty() &&
                VehicleModel.Type.Scooter == rentFinishingCondition.transportType) {
                zoneFinishConditionHintText.setTypeface(null, Typeface.BOLD)
                rentFinishingCondition.descriptionEndZone
            } else {
                zoneFinishConditionHintText.setTypeface(null, Typeface.NORMAL)
                getString(R.string.finish_rent_zone_condition_end_zone)
            }
        } else if (rentFinishingCondition is RentFinishingZoneCondition.InBonusZone) {
            zoneFinishConditionGroup.visibility = View.VISIBLE

            bonusBadgeTextView.text = rentFinishingCondition.bonusData.getValueFormatted()
            // A zero bonus still shows the badge, but hides the hint line.
            if (rentFinishingCondition.bonusData.value == 0.0) {
                zoneFinishConditionHintText.visibility = View.INVISIBLE
            }
            DrawableCompat.setTint(bonusBadgeTextView.background, ContextCompat.getColor(requireContext(), R.color.green))
            DrawableCompat.setTint(bonusBadgeHighlightView.background, ContextCompat.getColor(requireContext(), R.color.green))
            bonusBadgeHighlightView.scaleX = 1.62f
            bonusBadgeHighlightView.scaleY = 1.9f

            val animator = AnimatorInflater
                .loadAnimator(
                    bonusBadgeHighlightView.context,
                    R.animator.bagde_bonus_animator
                )
            animator.setTarget(bonusBadgeHighlightView)
            animator.start()

            // The plural form is picked from the value cut to an Int, so 2.5 uses the form for 2.
            // The formatted number with its decimals is what gets inserted into the text.
            val bonusValue =
                NumberFormatter.format("###,###.##", rentFinishingCondition.bonusData.value)
            val res = resources.getQuantityString(
                R.plurals.bonuses_plural,
                rentFinishingCondition.bonusData.value.toInt(),
                bonusValue.toString()
            )

            val hint = if (
                rentFinishingCondition.descriptionEndZone.isNotEmpty() &&
                VehicleModel.Type.Scooter == rentFinishingCondition.transportType) {
                zoneFinishConditionHintText.setTypeface(null, Typeface.BOLD)
                rentFinishingCondition.descriptionEndZone
            } else {
                zoneFinishConditionHintText.setTypeface(null, Typeface.NORMAL)
                getString(R.string.zone_info_bonus_zone_android, res)
            }

            // Colors the last res.length + 1 characters white. For a hint of 30 characters and res
            // of 8, the span starts at 29 - 8 = 21 and ends at 30. The coercion keeps the start at
            // 0 when the hint is shorter, for example when the scooter zone description replaces
            // the standard text.
            val hintWithColorText =
                SpannableString(hint).apply {
                    setSpan(
                        ForegroundColorSpan(Color.WHITE),
                        (hint.lastIndex - res.length).coerceAtLeast(0),
                        hint.length,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    );
                }
            zoneFinishConditionHintText.text = hintWithColorText

        } else if (rentFinishingCondition is RentFinishingZoneCondition.InPenaltyZone) {
            zoneFinishConditionGroup.visibility = View.VISIBLE

            // Penalty zones reuse the bonus badge views, tinted red and given the penalty
            // animator.
            bonusBadgeTextView.text = rentFinishingCondition.fineData.getValueFormatted()
            DrawableCompat.setTint(
                bonusBadgeTextView.background,
                ContextCompat.getColor(
                    requireContext(),
                    R.color.red
                )
            )
            DrawableCompat.setTint(
                bonusBadgeHighlightView.background,
                ContextCompat.getColor(
                    requireContext(),
                    R.color.red
                )
            )

            val animator = AnimatorInflater
                .loadAnimator(
                    bonusBadgeHighlightView.context,
                    R.animator.bagde_cut_penalty_animator
                )
            animator.setTarget(bonusBadgeHighlightView)
            animator.start()

            // Goes into the standard hint text and also sets the length of the white span at the
            // end, calculated the same way as in the bonus branch.
            val fineValueWithCurrency = rentFinishingCondition.fineData.getValueFormatted()
            val hint = if (
                rentFinishingCondition.descriptionEndZone.isNotEmpty() &&
                VehicleModel.Type.Scooter == rentFinishingCondition.transportType
            ) {
                zoneFinishConditionHintText.setTypeface(null, Typeface.BOLD)
                rentFinishingCondition.descriptionEndZone
            } else {
                zoneFinishConditionHintText.setTypeface(null, Typeface.NORMAL)
                getString(
                    R.string.finish_rent_zone_condition_in_penalty_zone,
                    fineValueWithCurrency
                )
            }

            val hintWithColorText =
                SpannableString(hint).apply {
                    setSpan(
                        ForegroundColorSpan(Color.WHITE),
                        (hint.lastIndex - fineValueWithCurrency.length).coerceAtLeast(0),
                        hint.length,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    );
                }
            zoneFinishConditionHintText.text = hintWithColorText

        } else if (rentFinishingCondition == RentFinishingZoneCondition.OutsideOfEndZone ||
            rentFinishingCondition == RentFinishingZoneCondition.OutsideOfUseZone ||
            rentFinishingCondition == RentFinishingZoneCondition.AlarmZone
        ) {
            zoneFinishConditionGroup.visibility = View.VISIBLE
            bonusBadgeTextView.text = getText(R.string.zone_info_out_of_zone)
            DrawableCompat.setTint(
                bonusBadgeTextView.background,
                ContextCompat.getColor(
                    requireContext(),
                    R.color.red
                )
            )
            DrawableCompat.setTint(
                bonusBadgeHighlightView.background,
                ContextCompat.getColor(
                    requireContext(),
                    R.color.red
                )
            )
            val animator = AnimatorInflater
                .loadAnimator(
                    bonusBadgeHighlightView.context,
                    R.animator.bagde_cut_penalty_animator
                )
            animator.setTarget(bonusBadgeHighlightView)
            animator.start()
            zoneFinishConditionHintText.text = getString(R.string.zone_info_forbidden_zone)
            zoneFinishConditionHintText.setTypeface(null, Typeface.NORMAL)
        }
    }

    /**
     * Shown on the activity's fragment manager, not as a child of this dialog. Completing it tells
     * the presenter that the scooter wait was confirmed.
     */
    override fun showWaitingConfirmationInstruction() {
        DialogFragmentScooterWaitingInstruction().apply {
            setStyle(STYLE_NO_TITLE, R.style.Dialog_FullScreen)
        }.apply {
            setCompleteListener {
                presenter.onScooterWaitingConfirmed()
            }
        }.show(
            requireActivity().supportFragmentManager,
            ScooterPrepareHelpFragment::class.java.simpleName
        )
    }

    /**
     * Same flow as the non-electric instruction, with the electric version of the dialog.
     */
    override fun showWaitingElectroConfirmationInstruction() {
        DialogFragmentScooterElectroWaitingInstruction().apply {
            setStyle(STYLE_NO_TITLE, R.style.Dialog_FullScreen)
        }.apply {
            setCompleteListener {
                presenter.onScooterWaitingConfirmed()
            }
        }.show(
            requireActivity().supportFragmentManager,
            DgFragmentScooterElectroStopRentInstruction::class.java.simpleName
        )
    }

    /**
     * The code is displayed in its own full-screen dialog on the activity's fragment manager.
     */
    override fun showLockCode(lockCode: String) {
        requireContext().let {
            val lockCodeDialog = DialogFragmentScooterLockCode.newInstance(lockCode)
                .apply { setStyle(STYLE_NORMAL, R.style.Dialog_FullScreen) }
            lockCodeDialog.show(
                requireActivity().supportFragmentManager,
                DialogFragmentScooterLockCode::class.java.simpleName
            )
        }
    }

    override fun showBicycleRentFinishHelp(activityData: ActivityData) {
        // The parent fragment manager is null when this fragment is detached. In that case no hint
        // dialog is shown.
        val fragmentManager = fragmentManager
        if (fragmentManager != null) {
            BicycleFinishRentHintDialog.newInstance(activityData)
                .apply {
                    setStyle(DialogFragment.STYLE_NO_TITLE, R.style.Dialog_FullScreen_TranslucentStatusBar)
                }
                .show(fragmentManager, BicycleFinishRentHintDialog::class.java.simpleName)
        }
    }

    override fun showBluetoothProgress(need: Boolean) {
        // The progress bar and the lock icon always appear and disappear together.
        if (need) {
            progressBarIndeterminate2.visibility = View.VISIBLE
            imageViewLock2.visibility = View.VISIBLE
        } else {
            progressBarIndeterminate2.visibility = View.GONE
            imageViewLock2.visibility = View.GONE
        }
    }

    override fun showLocationError() {
        // The alert message has a trace id appended, and the OK button only closes the alert.
        AlertDialog.Builder(context)
            .setTitle(R.string.common_attention)
            .setMessage(
                TraceIdUtil.appendTraceId(
                    getString(R.string.ble_lock_open_error_message)
                )
            )
            .setPositiveButton(android.R.string.ok, null)
            .show()
    }

    override fun showNinebotVideoInstruction() {
        ninebotVideoHintContainerOnRentCtrl.visibility = View.VISIBLE
        // The second setVideoURI replaces this one. It uses an android.resource URI that points to
        // jet_mock unless the app is the urent flavor.
        ninebotVideoHintViewOnRentCtrl.setVideoURI(
            Uri.parse(
                R.raw.ninebot_hint.toString()
            )
        )
        ninebotVideoHintViewOnRentCtrl.setVideoURI(
            Uri.parse(
                "android.resource://${context?.packageName}/${if (!FlavorUtil.isUrentApp()) R.raw.jet_mock else R.raw.ninebot_hint}"
            )
        )
        // Restarting on completion makes the video loop until hideNinebotVideoInstruction stops
        // it.
        ninebotVideoHintViewOnRentCtrl.setOnCompletionListener {
            ninebotVideoHintViewOnRentCtrl.start()
        }
        ninebotVideoHintViewOnRentCtrl.start()
    }

    override fun hideNinebotVideoInstruction() {
        // The null check covers calls where the synthetic lookup finds no view, such as the call
        // from onPause. The container is only hidden when the video is actually playing.
        if (ninebotVideoHintViewOnRentCtrl != null && ninebotVideoHintViewOnRentCtrl.isPlaying) {
            ninebotVideoHintViewOnRentCtrl.stopPlayback()
            ninebotVideoHintContainerOnRentCtrl.visibility = View.GONE
        }
    }

    override fun prepareBluetooth() {
    }

    override fun finish() {
        dismiss()
    }

    /**
     * The value is stored so that every later updateRentConditionState applies it again after its
     * own button rules, as well as applying it right away here.
     */
    override fun onNinebotLockClosed(value: String) {
        ninebotLockState = value
        when (ninebotLockState) {
            "OPENED" -> {
                resumeRentButton.visibility = View.GONE
                waitingButton.visibility = View.VISIBLE
            }
            "CLOSED" -> {
                resumeRentButton.visibility = View.VISIBLE
                waitingButton.visibility = View.GONE
            }
        }
    }

    /**
     * The vehicle id comes from the presenter's copy of the rent data, and the flags come from the
     * presenter's answer. This dialog closes after the finish screen is launched.
     */
    override fun openEndingScreen(activatedRate: RentFinishAllowEntity) {
        startActivity<ActivationActivity>(
            "extra_screen_state" to ScreenState(
                vehicleId = presenter.getActivityData().vehicle.vehicleInfo.identifier,
                state = ScreenState.State.FINISH,
                isFixed = activatedRate.isFixed,
                isActive = activatedRate.isActive,
                locationState = activatedRate.locationState
            )
        )
        dismiss()
    }

    /**
     * A null or blank status counts as discharged, as do "ChargeIsExtremelyLow" and "Empty". Any
     * other status, such as "Low", does not.
     */
    private fun ChargeResponse.isDischarged(): Boolean =
            status.isNullOrBlank() || status == "ChargeIsExtremelyLow" || status == "Empty"

    companion object {
        private const val EXTRA_ACTIVITY_DATA_JSON = "extra_activity_data_json"

        /**
         * This is the way to create the dialog that onViewCreated expects. The data is carried as
         * a JSON string in the arguments, and the style is set to no-title full screen with a
         * translucent status bar.
         */
        fun newInstance(activity: ActivityData) =
            DialogFragmentRentControl().also {
                it.arguments = Bundle().apply {
                    putString(EXTRA_ACTIVITY_DATA_JSON, Gson().toJson(activity))
                }
                it.setStyle(
                    DialogFragment.STYLE_NO_TITLE,
                    R.style.Dialog_FullScreen_TranslucentStatusBar
                )
            }
    }

}
