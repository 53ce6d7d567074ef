/*
 * Drives the rent-finish screen on behalf of a presenter: it colours the window, routes button
 * taps to the presenter, fills the finish layout for the current finish state, plays the animated
 * card list, and handles dimming, a delayed progress dialog, error toasts and camera permission
 * checks. init must run first, because every click handler and several state methods read the
 * presenter it stores. setupAnimationCards must run before showAnimationCards, since the latter
 * fills only an adapter of the type the former installs. Each finish-state method builds its
 * colours and texts and passes them to setFinishRentState; some then replace the title or the
 * primary button's listener. The animation flag is shared across card animation runs, and the
 * pending dialog job and dialog are shared between showLoadingDialog and hideLoading.
 */
package ru.altavan.app.ui.main.ride.rent_finish

import android.app.Dialog
import android.content.Context
import android.content.res.Resources
import android.graphics.drawable.Drawable
import android.os.Build
import android.view.View
import android.view.Window
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import androidx.annotation.StringRes
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import ru.altavan.app.R
import ru.altavan.app.getLocalizedQuantityString
import ru.altavan.app.data.api.model.LockType
import ru.altavan.app.data.api.model.VehicleModel
import ru.altavan.app.ui.base.list.RecyclerAdapterItem
import ru.altavan.app.ui.base.list.SingleRecyclerViewAdapter
import ru.altavan.app.ui.main.ride.activation.data.ActivationEntity
import ru.altavan.app.ui.main.ride.activation.list.AnimationCardsDecorator
import ru.altavan.app.ui.main.ride.activation.list.end_rent.EndCardElectroRenderer
import ru.altavan.app.ui.main.ride.activation.list.end_rent.EndCardLockCodeRenderer
import ru.altavan.app.ui.main.ride.activation.list.end_rent.MainEndCardRenderer
import ru.altavan.app.ui.main.ride.activation.list.end_rent.ParkingEndCardRenderer
import ru.altavan.app.ui.main.ride.activation.list.end_rent.PhotoEndCardRenderer
import ru.altavan.app.ui.main.ride.activation.list.start_rent.CardStartRentCarbineLockRenderer
import ru.altavan.app.ui.main.ride.activation.list.start_rent.CardStartRentCodeLockRenderer
import ru.altavan.app.ui.main.ride.activation.list.start_rent.CardStartRentElectroLockRenderer
import ru.altavan.app.ui.main.ride.activation.list.start_rent.CardStartRentFindHintRenderer
import ru.altavan.app.ui.main.ride.activation.list.start_rent.CardStartRentParkingRenderer
import ru.altavan.app.ui.stories.StoriesScreen
import ru.altavan.app.ui.stories.Story
import ru.altavan.app.utils.DialogUtil
import ru.altavan.app.utils.PermissionUtils
import ru.altavan.app.utils.addImageToEndText
import ru.altavan.app.utils.fadeIn
import ru.altavan.app.utils.gone
import ru.altavan.app.utils.goneAll
import ru.altavan.app.utils.show
import ru.altavan.app.utils.visible
import ru.altavan.app.widget.toast.ToastType
import ru.altavan.app.widget.toast.UrentToastView

/**
 * Scope calls such as launch are delegated to the lifecycle coroutine scope, so coroutines started
 * here end when that lifecycle does.
 */
class RentFinishView(
    private val viewRoot: View,
    private val window: Window,
    private val fragment: Fragment,
    private val coroutineScope: LifecycleCoroutineScope,
) : CoroutineScope by coroutineScope,
    RentFinishContract.View {

    val context: Context = viewRoot.context
    private val resources: Resources = viewRoot.resources

    /**
     * Job waiting to show the progress dialog; it is cancelled and replaced on each
     * showLoadingDialog call and cancelled by hideLoading.
     */
    private var progressBarJob: Job? = null
    /**
     * Progress dialog last created by showLoadingDialog, kept so a later call or a cancelled wait
     * can dismiss it.
     */
    private var dialog: Dialog? = null
    /**
     * False until the first card layout animation ends. It decides which buttons fade in at the
     * end of a run and whether the electronic-lock buttons are hidden at the start of a run.
     */
    private var isAnimationRestart = false

    /**
     * Set only in init; any presenter access before init throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var presenter: RentFinishContract.Presenter

    override fun init(presenter: RentFinishContract.Presenter) {
        this.presenter = presenter

        // Paints both system bars with the purple used by the per-minute finish state;
        // setFinishRentState later recolours them per state.
        window.apply {
            statusBarColor = ResourcesCompat.getColor(resources, R.color.purple, null)
            navigationBarColor = ResourcesCompat.getColor(resources, R.color.purple, null)

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // From API 23 the layout is asked to extend under the status bar with stable
                // insets, so the coloured backgrounds reach the top of the screen.
                decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            }
        }

        setupClickListeners()
    }

    private fun setupClickListeners() {
        viewRoot.findViewById<AppCompatImageButton>(R.id.buttonPhoto).setOnClickListener { presenter.onTakePhotoClicked() }
        // Both the "no" button and the close button only leave the screen; neither finishes the
        // rent.
        viewRoot.findViewById<AppCompatTextView>(R.id.buttonFinishNo).setOnClickListener { presenter.finish() }
        // The argument passed to onFinishRentClick is false for the finish-layout button and true
        // for the ready button below. The outside-zone, restricted-zone and far-from-zone states
        // later replace this listener with presenter.finish().
        viewRoot.findViewById<AppCompatTextView>(R.id.buttonFinishYes).setOnClickListener { presenter.onFinishRentClick(false) }
        viewRoot.findViewById<View>(R.id.buttonCloseFinishScreen).setOnClickListener { presenter.finish() }
        viewRoot.findViewById<AppCompatImageButton>(R.id.buttonReady).setOnClickListener { presenter.onFinishRentClick(true) }
        viewRoot.findViewById<AppCompatImageButton>(R.id.buttonToRide).setOnClickListener { presenter.onBackToRideFromElectronicClicked() }
        viewRoot.findViewById<AppCompatImageButton>(R.id.buttonReady).setOnClickListener { presenter.onFinishRentClick(true) }
    }

    override fun showFinishingPreLoading(show: Boolean) {
        // Dims the whole screen to 60% opacity while the blocker view is shown, and restores full
        // opacity when it is hidden.
        viewRoot.alpha = if (show) 0.6f else 1.0f
        viewRoot.findViewById<View>(R.id.clickBlocker).visible(show)
    }

    override fun setupAnimationCards(viewModel: RentFinishContract.ViewModel) {
        // One adapter holds renderers for both end-rent and start-rent cards, so any card list
        // passed to showAnimationCards can be drawn.
        val adapter = SingleRecyclerViewAdapter().apply {
            registerRenderer(
                listOf(
                    MainEndCardRenderer(),
                    EndCardLockCodeRenderer(),
                    EndCardElectroRenderer(),
                    ParkingEndCardRenderer(),
                    PhotoEndCardRenderer(),
                    CardStartRentCarbineLockRenderer(),
                    CardStartRentCodeLockRenderer(),
                    CardStartRentElectroLockRenderer(),
                    CardStartRentFindHintRenderer(),
                    CardStartRentParkingRenderer()
                )
            )
        }

        viewRoot.findViewById<RecyclerView>(R.id.animationCardsList).adapter = adapter
        viewRoot.findViewById<RecyclerView>(R.id.animationCardsList).layoutManager = LinearLayoutManager(context)
        viewRoot.findViewById<RecyclerView>(R.id.animationCardsList).addItemDecoration(AnimationCardsDecorator())

        viewRoot.findViewById<RecyclerView>(R.id.animationCardsList)
            .setLayoutAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation?) {
                    // Only on the second and later runs: the electronic-lock controls shown by the
                    // first run are hidden before the cards animate again.
                    if (isAnimationRestart) {
                        goneAll(
                            viewRoot.findViewById<AppCompatImageButton>(R.id.buttonToRide),
                            viewRoot.findViewById<AppCompatTextView>(R.id.toRideText),
                            viewRoot.findViewById<AppCompatImageButton>(R.id.buttonReady),
                            viewRoot.findViewById<AppCompatTextView>(R.id.readyText)
                        )
                    }
                }

                override fun onAnimationEnd(animation: Animation?) {
                    // Worked case: a scooter with an electronic lock fades in the to-ride and
                    // ready buttons after the first run. On every later run the flag is already
                    // true, so the else branch fades in the photo button and its label instead.
                    // Bikes and other lock types always take the else branch.
                    if (!isAnimationRestart && viewModel.type == VehicleModel.Type.Scooter && viewModel.lock.lockType == LockType.Electronic) {
                        // Анимация для электронного замка
                        viewRoot.findViewById<AppCompatImageButton>(R.id.buttonToRide).fadeIn(500)
                        viewRoot.findViewById<AppCompatTextView>(R.id.toRideText).fadeIn(500)
                        viewRoot.findViewById<AppCompatImageButton>(R.id.buttonReady).fadeIn(500)
                        viewRoot.findViewById<AppCompatTextView>(R.id.readyText).fadeIn(500)
                    } else {
                        // Анимация для обычного замка и велосипеда
                        viewRoot.findViewById<AppCompatImageButton>(R.id.buttonPhoto).fadeIn(500)
                        viewRoot.findViewById<AppCompatTextView>(R.id.cameraText).fadeIn(500)
                    }
                    // Set after the first run ends, so every later run takes the restart path at
                    // its start and its end.
                    isAnimationRestart = true
                }

                override fun onAnimationRepeat(animation: Animation?) = Unit
            })
    }

    override fun setFinishRentUI(viewModel: RentFinishContract.ViewModel) {
        // Picks the layout for the finish state. Any state not listed leaves the screen as it was.
        when (viewModel.state) {
            ActivationEntity.ActivationState.FINISH_PERMINUTE -> onFinishPerMinute(viewModel.type)
            ActivationEntity.ActivationState.FINISH_FIXED_A_LOT_OF_CHARGE -> onFinishFixedALotOfCharge(viewModel.charge)
            ActivationEntity.ActivationState.FINISH_FIXED_LITTLE_CHARGE -> onFinishFixedLittleCharge()
            ActivationEntity.ActivationState.FINISH_OUTSIDE_ZONE -> onFinishOutsideZone()
            ActivationEntity.ActivationState.FINISH_INSIDE_DISABLE_ZONE -> onFinishInsideDisableZone(viewModel.type)
            ActivationEntity.ActivationState.FINISH_FAR_FROM_ZONE -> onFinishFarFromZone(viewModel.type)
            ActivationEntity.ActivationState.FINISH_FIXED_NEAR_ZONE_A_LOT_OF_CHARGE -> onFinishFixedNearZoneALotOfCharge(
                viewModel.charge
            )
            ActivationEntity.ActivationState.FINISH_NEAR_ZONE -> onFinishNearZone()
            else -> Unit
        }
    }

    override fun showAnimationCards(state: ActivationEntity.ActivationState, cards: List<RecyclerAdapterItem>) {
        // Both backgrounds come from the state itself, so the card screen is coloured to match the
        // state being animated.
        viewRoot.findViewById<ConstraintLayout>(R.id.layoutAnimationCards).background = state.getCardsBg(resources)
        viewRoot.findViewById<View>(R.id.scroll_bg).background = state.getScrollBg(resources)

        // Swaps the finish layout for the card layout; the two are not shown together by this
        // method.
        viewRoot.findViewById<ConstraintLayout>(R.id.layoutFinishRent).gone()
        viewRoot.findViewById<ConstraintLayout>(R.id.layoutAnimationCards).show()

        val controller = AnimationUtils.loadLayoutAnimation(context, R.anim.card_end_layout_animation)
        // The layout animation is assigned before the data change and scheduled after it, so the
        // new cards animate in on the next layout pass. If the list has no
        // SingleRecyclerViewAdapter, the cards are not set, but the animation is still scheduled.
        viewRoot.findViewById<RecyclerView>(R.id.animationCardsList).layoutAnimation = controller
        (viewRoot.findViewById<RecyclerView>(R.id.animationCardsList).adapter as? SingleRecyclerViewAdapter)?.notifyData(cards)
        viewRoot.findViewById<RecyclerView>(R.id.animationCardsList).scheduleLayoutAnimation()
    }

    override fun showLoadingProgress(show: Boolean) {
        // Copies the finish layout's current background onto the loader, so the loader takes the
        // colour that setFinishRentState chose for this state.
        viewRoot.findViewById<ConstraintLayout>(R.id.layFinishRentLoaderParent).background =
            viewRoot.findViewById<ConstraintLayout>(R.id.layoutFinishRent).background
        viewRoot.findViewById<ConstraintLayout>(R.id.layFinishRentLoaderParent).visible(show)
    }

    override fun showBikeEndInstruction() {
        (context as? AppCompatActivity)?.let {
            StoriesScreen().apply {
                storiesRawList.add(Story.STORY_BIKE_CLOSE_LOCK)
            }.showDialog(it)
        }
    }

    override fun showLoadingDialog(delay: Long) {
        // The dim and click blocker take effect at once; only the dialog waits for the delay.
        viewRoot.alpha = 0.6f
        viewRoot.findViewById<View>(R.id.clickBlocker).show()

        // Cancels any earlier pending wait, so at most one wait is live at a time.
        progressBarJob?.cancel()
        progressBarJob = launch {
            try {
                withContext(Dispatchers.IO) {
                    // The wait runs on the IO dispatcher, then the dialog code resumes on the
                    // scope's own dispatcher.
                    delay(delay)
                }

                // Dismisses any dialog held from an earlier call before creating a new one, so
                // only the newest dialog is kept.
                dialog?.dismiss()
                dialog = DialogUtil.createProgressDialog(context)
                // Back press and outside taps cannot close the dialog; only a dismiss call can.
                dialog?.setCancelable(false)
                dialog?.show()
            } catch (e: Exception) {
                // A cancellation during the wait arrives here as an exception. The job is marked
                // cancelled and whatever dialog is currently held is dismissed.
                coroutineContext[Job]?.cancel()
                dialog?.dismiss()
            }
        }
    }

    /**
     * Resets the dim and the click blocker and cancels a pending progress dialog; a dialog already
     * shown is left as it is.
     */
    override fun hideLoading() {
        progressBarJob?.cancel()
        viewRoot.alpha = 1.0f
        viewRoot.findViewById<View>(R.id.clickBlocker).gone()
    }

    override fun showErrorPlaceHolder(show: Boolean, error: String?) {
        coroutineScope.launch {
            // Shows an error toast with the given text, or the generic network error string when
            // the text is null.
            UrentToastView.show((error ?: context.getString(R.string.network_error)), ToastType.ERROR)
        }
    }

    override fun takeGeneralPhoto() {
        // Camera permission is checked first and storage permission second; each request uses its
        // own request code. The photo step runs only when both are already granted, and a call
        // that makes a request ends without taking a photo.
        if (!PermissionUtils.isPermissionGranted(context, android.Manifest.permission.CAMERA)) {
            PermissionUtils.requestPermission(fragment, android.Manifest.permission.CAMERA, 3332)
        } else {
            if (!PermissionUtils.isPermissionGranted(context, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                PermissionUtils.requestPermission(fragment, android.Manifest.permission.WRITE_EXTERNAL_STORAGE, 3334)
            } else presenter.onTakeEndRentPhotoClick()
        }
    }

    /**
     * Установка UI в зависимости от состояния окончания аренды
     *
     * @param statusBarColor            цвет статус бара
     * @param bgColor                   фон экрана
     * @param buttonCancelFinishVisible кнопка отмены видимость
     * @param title                     заголовок о завершении поездки
     * @param description               подзаголовок о завершении поездки
     * @param buttonFinishText          текст для кнопки завершения заказа
     * @param buttonCancelFinishText    текст для кнопки отмены завершения заказа
     */
    private fun setFinishRentState(
        statusBarColor: Int,
        bgColor: Drawable?,
        buttonCancelFinishVisible: Boolean,
        title: String,
        description: String,
        buttonFinishText: String,
        buttonCancelFinishText: String
    ) {
        // The state colour is applied to both the status bar and the navigation bar.
        window.statusBarColor = statusBarColor
        window.navigationBarColor = statusBarColor

        viewRoot.findViewById<ConstraintLayout>(R.id.layoutFinishRent).background = bgColor
        viewRoot.findViewById<ConstraintLayout>(R.id.layoutFinishRent).show()

        // The cancel button is shown or hidden on every call, unlike the texts below.
        if (buttonCancelFinishVisible) viewRoot.findViewById<AppCompatTextView>(R.id.buttonFinishNo).show() else viewRoot.findViewById<AppCompatTextView>(
            R.id.buttonFinishNo
        ).gone()
        // A blank string leaves that view's current text as it is. So states that pass "" keep
        // whatever text was already there, from the layout or from an earlier state.
        if (title.isNotBlank()) viewRoot.findViewById<AppCompatTextView>(R.id.finishTitle).text = title
        if (description.isNotBlank()) viewRoot.findViewById<AppCompatTextView>(R.id.finishInfo).text = description
        if (buttonFinishText.isNotBlank()) viewRoot.findViewById<AppCompatTextView>(R.id.buttonFinishYes).text = buttonFinishText
        if (buttonCancelFinishText.isNotBlank()) viewRoot.findViewById<AppCompatTextView>(R.id.buttonFinishNo).text = buttonCancelFinishText
    }

    /**
     * Возвращает форматированную строку для подзаголовка о поездки с детальной информацией о заряде
     *
     * @param source базовая строка для форматирования
     * @param charge информация по заряду
     */
    private fun getChargeForFinishRent(
        @StringRes source: Int,
        charge: ActivationEntity.Charge
    ): String {
        // With hours left, the format arguments are percent, hours plural and minutes plural;
        // otherwise they are percent and minutes plural. Example: 80% and 2 h 15 min gives (80,
        // plural for 2, plural for 15), while 0 h 40 min gives (80, plural for 40). The source
        // string must expect the matching number of arguments.
        return if (charge.remainHours > 0) {
            context.getString(
                source,
                charge.batteryPercent,
                context.getLocalizedQuantityString(R.plurals.plurals_hours, charge.remainHours, charge.remainHours),
                context.getLocalizedQuantityString(R.plurals.plurals_minutes, charge.remainMinutes, charge.remainMinutes)
            )
        } else {
            context.getString(
                source,
                charge.batteryPercent,
                context.getLocalizedQuantityString(R.plurals.plurals_minutes, charge.remainMinutes, charge.remainMinutes)
            )
        }
    }

    /**
     * Per-minute finish: purple bars and background, cancel button visible, and a description for
     * scooter or bike. Title and button texts are passed blank, so they keep their current values.
     */
    private fun onFinishPerMinute(type: VehicleModel.Type) {
        val statusBarColor = ResourcesCompat.getColor(context.resources, R.color.purple, null)
        val bgColor = ResourcesCompat.getDrawable(context.resources, R.color.purple, null)
        val description = if (type == VehicleModel.Type.Scooter) {
            context.getString(R.string.order_end_info_scooter)
        } else {
            context.getString(R.string.order_end_info_bike)
        }
        setFinishRentState(
            statusBarColor,
            bgColor,
            true, "",
            description,
            "",
            ""
        )
    }

    /**
     * Fixed-price finish with plenty of charge. The colour comes from a colour resource and is
     * used both as an int for the bars and as a drawable for the background.
     */
    private fun onFinishFixedALotOfCharge(charge: ActivationEntity.Charge) {
        val statusBarColor =
            ResourcesCompat.getColor(context.resources, R.color.activation_confirm_perminute_bg, null)
        val bgColor = ResourcesCompat.getDrawable(context.resources, R.color.activation_confirm_perminute_bg, null)
        val title = context.getString(R.string.order_end_title_confirm)
        // Uses the same hours test as getChargeForFinishRent, so a string with an hours
        // placeholder is chosen exactly when hours are passed.
        val description = if (charge.remainHours > 0) {
            getChargeForFinishRent(R.string.order_end_info_scooter_high_battery_hours_android, charge)
        } else {
            getChargeForFinishRent(R.string.order_end_info_scooter_high_battery_minutes_android, charge)
        }
        setFinishRentState(
            statusBarColor,
            bgColor,
            true,
            title,
            description,
            "",
            ""
        )
    }

    /**
     * Fixed-price finish with little charge: same colours and title as the high-charge case, but a
     * plain description without charge details.
     */
    private fun onFinishFixedLittleCharge() {
        val statusBarColor =
            ResourcesCompat.getColor(context.resources, R.color.activation_confirm_perminute_bg, null)
        val bgColor = ResourcesCompat.getDrawable(context.resources, R.color.activation_confirm_perminute_bg, null)
        val title = context.getString(R.string.order_end_title_confirm)
        val description = context.getString(R.string.order_end_info_scooter)
        setFinishRentState(
            statusBarColor,
            bgColor,
            true,
            title,
            description,
            "",
            ""
        )
    }

    /**
     * Outside the zone: black screen, cancel button hidden, and only the description and primary
     * button text set through setFinishRentState.
     */
    private fun onFinishOutsideZone() {
        val statusBarColor = ResourcesCompat.getColor(context.resources, R.color.design_black, null)
        val bgColor = ResourcesCompat.getDrawable(context.resources, R.color.design_black, null)

        val description = context.getString(R.string.order_end_info_out_of_zone)
        val buttonFinishText = context.getString(R.string.order_end_button_primary_out_of_zone)
        setFinishRentState(
            statusBarColor,
            bgColor,
            false,
            "",
            description,
            buttonFinishText,
            ""
        )
        // The title is set after setFinishRentState, with an emoji drawable appended, because that
        // method can only set plain text.
        viewRoot.findViewById<AppCompatTextView>(R.id.finishTitle).addImageToEndText(
            context,
            context.getString(R.string.order_end_title_out_of_zone_android),
            R.drawable.ic_disable_finish_rent_emoji
        )
        // Here the primary button just leaves the screen instead of finishing the rent. The
        // replacement stays until setupClickListeners runs again.
        viewRoot.findViewById<AppCompatTextView>(R.id.buttonFinishYes).setOnClickListener { presenter.finish() }
    }

    /**
     * Restricted zone: black screen, no cancel button, and a primary button that leaves the
     * screen.
     */
    private fun onFinishInsideDisableZone(type: VehicleModel.Type) {
        val statusBarColor = ResourcesCompat.getColor(context.resources, R.color.design_black, null)
        val bgColor = ResourcesCompat.getDrawable(context.resources, R.color.design_black, null)
        val description = context.getString(R.string.order_end_info_restricted_zone)
        val buttonFinishText = context.getString(R.string.order_end_button_primary_restricted_zone)
        setFinishRentState(
            statusBarColor,
            bgColor,
            false,
            "",
            description,
            buttonFinishText,
            ""
        )
        // The title depends on vehicle type and gets the sad emoji appended after the shared
        // setup.
        val title = if (type == VehicleModel.Type.Scooter) {
            context.getString(R.string.order_end_title_restricted_zone_scooter_android)
        } else {
            context.getString(R.string.order_end_title_restricted_zone_bike_android)
        }
        viewRoot.findViewById<AppCompatTextView>(R.id.finishTitle).addImageToEndText(
            context,
            title,
            R.drawable.sad_emoji
        )
        viewRoot.findViewById<AppCompatTextView>(R.id.buttonFinishYes).setOnClickListener { presenter.finish() }
    }

    /**
     * Far from parking: black screen, no cancel button, and a description chosen by vehicle type.
     */
    private fun onFinishFarFromZone(type: VehicleModel.Type) {
        val statusBarColor = ResourcesCompat.getColor(context.resources, R.color.design_black, null)
        val bgColor = ResourcesCompat.getDrawable(context.resources, R.color.design_black, null)
        val title = context.getString(R.string.order_end_title_far_for_parking)
        val description = if (type == VehicleModel.Type.Scooter) {
            context.getString(R.string.order_end_info_far_for_parking)
        } else {
            context.getString(R.string.activation_finish_far_description_bicycle)
        }
        val buttonFinishText = context.getString(R.string.order_end_button_primary_far_for_parking)
        setFinishRentState(
            statusBarColor,
            bgColor,
            false,
            title,
            description,
            buttonFinishText,
            ""
        )
        // As in the other refusal states, the primary button now calls presenter.finish() rather
        // than finishing the rent.
        viewRoot.findViewById<AppCompatTextView>(R.id.buttonFinishYes).setOnClickListener { presenter.finish() }
    }

    /**
     * Near a zone at a fixed price: both buttons are shown, and the description includes a fine
     * line and a charge tail.
     */
    private fun onFinishFixedNearZoneALotOfCharge(charge: ActivationEntity.Charge) {
        val statusBarColor = ResourcesCompat.getColor(context.resources, R.color.design_black, null)
        val bgColor = ResourcesCompat.getDrawable(context.resources, R.color.design_black, null)
        val title = context.getString(R.string.order_end_title_next_to_parking)
        // The description is built as head + fine (only when the presenter's penalty is above 0) +
        // charge tail. Example: penalty 50 gives head, then the fine text with 50 and the
        // currency, then the hours or minutes tail. Penalty 0 gives head + tail.
        val description: String = if (presenter.finishingPenalty.penalty > 0) {
            context.getString(R.string.order_end_info_next_to_parking_head_android) +
                    context.getString(
                        R.string.order_end_info_next_to_parking_fine_android,
                        presenter.finishingPenalty.penalty,
                        presenter.finishingPenalty.currency
                    ) + if (charge.remainHours > 0) {
                getChargeForFinishRent(R.string.order_end_info_next_to_parking_tail_hours_android, charge)
            } else {
                getChargeForFinishRent(R.string.order_end_info_next_to_parking_tail_minutes_android, charge)
            }
        } else {
            context.getString(R.string.order_end_info_next_to_parking_head_android) +
                    if (charge.remainHours > 0) {
                        getChargeForFinishRent(R.string.order_end_info_next_to_parking_tail_hours_android, charge)
                    } else {
                        getChargeForFinishRent(R.string.order_end_info_next_to_parking_tail_minutes_android, charge)
                    }
        }
        val buttonFinishText = context.getString(R.string.order_end_button_primary_next_to_parking)
        val buttonCancelText = context.getString(R.string.order_end_button_secondary_next_to_parking)

        setFinishRentState(
            statusBarColor,
            bgColor,
            true,
            title,
            description,
            buttonFinishText,
            buttonCancelText
        )
        // The cancel button gets its own translucent white background in this state. Nothing in
        // this class restores the previous background afterwards.
        viewRoot.findViewById<AppCompatTextView>(R.id.buttonFinishNo).background =
            ResourcesCompat.getDrawable(context.resources, R.drawable.button_white20_bg, null)
    }

    /**
     * Near-zone case without charge details: the head text, plus the fine line when the penalty is
     * above 0.
     */
    private fun onFinishNearZone() {
        val statusBarColor = ResourcesCompat.getColor(context.resources, R.color.design_black, null)
        val bgColor = ResourcesCompat.getDrawable(context.resources, R.color.design_black, null)
        val title = context.getString(R.string.order_end_title_next_to_parking)
        val description: String = if (presenter.finishingPenalty.penalty > 0) {
            context.getString(R.string.order_end_info_next_to_parking_head_android) +
                    context.getString(
                        R.string.order_end_info_next_to_parking_fine_android,
                        presenter.finishingPenalty.penalty,
                        presenter.finishingPenalty.currency
                    )
        } else {
            context.getString(R.string.order_end_info_next_to_parking_head_android)
        }
        val buttonFinishText = context.getString(R.string.order_end_button_primary_next_to_parking)
        val buttonCancelText = context.getString(R.string.order_end_button_secondary_next_to_parking)
        setFinishRentState(
            statusBarColor,
            bgColor,
            true,
            title,
            description,
            buttonFinishText,
            buttonCancelText
        )
        // The same cancel button background as the fixed-price near-zone state.
        viewRoot.findViewById<AppCompatTextView>(R.id.buttonFinishNo).background =
            ResourcesCompat.getDrawable(context.resources, R.drawable.button_white20_bg, null)
    }
}
