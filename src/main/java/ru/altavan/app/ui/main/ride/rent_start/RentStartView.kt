/*
 * Drives the rent-start screen by implementing RentStartContract.View: the presenter pushes state
 * into it, and taps go back to the presenter. init must run first, because it stores the presenter
 * and wires the system bars, the progress-bar timeout listener, both lists and the buttons.
 * setStartRentUI fills the tariff confirmation panel for a per-minute or fixed rate.
 * showAnimatedChangeActivationScreen cross-fades to the activation panel, and finishActivation,
 * showActivationFail, showBooked, showBusy and the timeout listener end that flow. Two scopes are
 * shared state: the lifecycle scope behind coroutineContext runs the loading dialog, toasts and
 * card timers, and cardsScope runs the delayed card carousel.
 */
package ru.altavan.app.ui.main.ride.rent_start

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.res.Resources
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Build
import android.text.Html
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.view.View
import android.view.Window
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.animation.DecelerateInterpolator
import android.widget.ProgressBar
import android.widget.TextSwitcher
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.transition.Slide
import androidx.transition.TransitionManager

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import ru.altavan.app.R
import ru.altavan.app.getLocalizedQuantityString
import ru.altavan.app.data.api.model.VehicleModel
import ru.altavan.app.ui.base.list.RecyclerAdapterItem
import ru.altavan.app.ui.base.list.SingleRecyclerViewAdapter
import ru.altavan.app.ui.main.ride.activation.cards.CardModel
import ru.altavan.app.ui.main.ride.activation.cards.CardsAdapter
import ru.altavan.app.ui.main.ride.activation.cards.CardsViewPager
import ru.altavan.app.ui.main.ride.activation.data.ActivationEntity
import ru.altavan.app.ui.main.ride.activation.list.ActivationChargeRenderer
import ru.altavan.app.ui.main.ride.activation.list.ActivationInsuranceModel
import ru.altavan.app.ui.main.ride.activation.list.ActivationInsuranceRenderer
import ru.altavan.app.ui.main.ride.activation.list.ActivationNumberRenderer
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
import ru.altavan.app.utils.RateUtil
import ru.altavan.app.utils.fadeIn
import ru.altavan.app.utils.fadeOut
import ru.altavan.app.utils.gone
import ru.altavan.app.utils.log
import ru.altavan.app.utils.makeLinks
import ru.altavan.app.utils.show
import ru.altavan.app.utils.visible
import ru.altavan.app.widget.ActivationProgressBar
import ru.altavan.app.widget.ShadowLayout

/**
 * Needs the activity window to recolour the system bars. The supplied CardsAdapter feeds the cards
 * pager, and the lifecycle scope becomes this object's own CoroutineScope.
 */
class RentStartView(
    val viewRoot: View,
    private val window: Window,
    private val cardsAdapter: CardsAdapter,
    private val coroutineScope: LifecycleCoroutineScope
) : RentStartContract.View, CoroutineScope {

    /**
     * Set only by init; any call that reaches the presenter earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var presenter: RentStartContract.Presenter
    /**
     * Delegating to the lifecycle scope means every plain launch here is cancelled together with
     * that lifecycle.
     */
    override val coroutineContext: CoroutineContext
        get() = coroutineScope.coroutineContext

    val context: Context = viewRoot.context
    private val resources: Resources = viewRoot.resources

    /**
     * A SupervisorJob lets one failing card coroutine leave its siblings running. Cancelling it
     * stops every pending card display at once.
     */
    private val cardsCompositeJob = SupervisorJob()
    /**
     * This scope is not tied to the lifecycle; only the explicit cancel calls in this class stop
     * it. Once its job is cancelled it stays cancelled, so any later launch in it is cancelled
     * before its body runs.
     */
    private val cardsScope = CoroutineScope(Dispatchers.Main + cardsCompositeJob)

    /**
     * Points at the most recently started card-paging timer, so the next one can cancel it.
     */
    private var cardsTimerJob: Job? = null
    /**
     * Holds the last TextView the insurance TextSwitcher factory created.
     */
    private var insuranceTextView: TextView? = null

    /**
     * Progress dialog that showLoading creates after its delay and hideLoading dismisses.
     */
    var dialog: Dialog? = null
    /**
     * Pending coroutine that will open the progress dialog; cancelling it before the delay ends
     * means no dialog appears.
     */
    var progressBarJob: Job? = null

    /**
     * Wait before the first card shows. It defaults to 10 seconds until setAnimationTimes
     * overrides it.
     */
    private var firstCardVisibleDelay: Long = 10000

    /**
     * Shared by the close, quit and cancel buttons, so all of them end the screen through
     * presenter.finish().
     */
    private val backClickListener = View.OnClickListener {
        presenter.finish()
    }

    /**
     * The presenter is stored before anything else, because every listener installed below calls
     * it.
     */
    override fun init(presenter: RentStartContract.Presenter) {
        this.presenter = presenter
        window.statusBarColor = ResourcesCompat.getColor(resources, R.color.purple, null)
        window.navigationBarColor = ResourcesCompat.getColor(resources, R.color.purple, null)
        // The stable and fullscreen layout flags need API 23 or later here; older devices keep the
        // default layout with only the colours changed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            window.decorView.systemUiVisibility =
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        }
        // The progress bar reports when its loading phase ends. Only an unsuccessful end (a
        // timeout) changes the screen here.
        viewRoot.findViewById<ActivationProgressBar>(R.id.progressBarActivationLoading)
            .loadingListener = object : ActivationProgressBar.OnLoadingListener {
                override fun onLoadingEnd(success: Boolean) {
                    // Mirrors showActivationFail, except that the progress bar's result state is
                    // left unchanged. Pending cards are cancelled so a late card cannot slide over
                    // the error text.
                    if (!success) {
                        cardsCompositeJob.cancel()
                        changeTextWithFade(
                            viewRoot.findViewById(R.id.titleLayoutActivation),
                            context.getString(R.string.order_start_error_timeout_title)
                        )
                        changeTextWithFade(
                            viewRoot.findViewById(R.id.hintLayoutActivation),
                            context.getString(R.string.order_start_error_timeout_info)
                        )
                        viewRoot.findViewById<AppCompatTextView>(R.id.quitButton).fadeIn(QUIT_BUTTON_DURATION)
                        viewRoot.findViewById<CardsViewPager>(R.id.cardsInfo).gone()
                        viewRoot.findViewById<View>(R.id.buttonCancelActivation)
                            .setOnClickListener { presenter.finish() }
                    }
                }
            }
        // Both lists get their adapters here, so the later notify and changeInsurance calls find a
        // SingleRecyclerViewAdapter and their safe casts succeed.
        initFooterRecycler()
        setupAnimationCardsRecycler()
        setupClickListeners()
    }

    /**
     * The start button sends the presenter into activation. Close, quit and informer each route to
     * their own presenter callback.
     */
    private fun setupClickListeners() {
        viewRoot.findViewById<CardsViewPager>(R.id.cardsInfo).offscreenPageLimit = 1
        viewRoot.findViewById<AppCompatTextView>(R.id.startButton).setOnClickListener {
            presenter.onStartRentClick()
        }
        viewRoot.findViewById<View>(R.id.buttonCloseConfirm).setOnClickListener(backClickListener)
        viewRoot.findViewById<AppCompatTextView>(R.id.quitButton).setOnClickListener(backClickListener)
        viewRoot.findViewById<View>(R.id.buttonInformer).setOnClickListener { presenter.onInformerClick() }
        viewRoot.findViewById<AppCompatTextView>(R.id.buttonCloseStartRentCards).setOnClickListener {
            presenter.onCloseStartRentCardsClick()
        }
    }

    /**
     * Builds the list that plays the end-of-rent and start-rent instruction cards;
     * showAnimationCards later fills it and runs its layout animation.
     */
    private fun setupAnimationCardsRecycler() {
        val singleAdapter = SingleRecyclerViewAdapter()
        singleAdapter.registerRenderer(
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
        viewRoot.findViewById<RecyclerView>(R.id.animationCardsList).adapter = singleAdapter
        viewRoot.findViewById<RecyclerView>(R.id.animationCardsList).layoutManager =
            LinearLayoutManager(context)
        viewRoot.findViewById<RecyclerView>(R.id.animationCardsList)
            .addItemDecoration(AnimationCardsDecorator())
        // After the entry layout animation finishes, the close-cards button fades in over 500 ms,
        // so it appears only once every card is on screen.
        viewRoot.findViewById<RecyclerView>(R.id.animationCardsList).layoutAnimationListener =
            object : Animation.AnimationListener {
                override fun onAnimationEnd(p0: Animation?) {
                    viewRoot.findViewById<AppCompatTextView>(R.id.buttonCloseStartRentCards).fadeIn(500L)
                }

                override fun onAnimationRepeat(p0: Animation?) {
                }

                override fun onAnimationStart(p0: Animation?) {
                }

            }
    }

    /**
     * Fades the view out and back in, and the text is replaced at the midpoint.
     */
    private fun changeTextWithFade(textView: TextView, text: String) {
        val fadeOut = AlphaAnimation(1.0f, 0.0f)
        // The duration covers each half, so with one reversed repeat a full change takes 2 × 200 =
        // 400 ms.
        fadeOut.duration = TEXT_CHANGE_DURATION
        fadeOut.repeatCount = 1
        fadeOut.repeatMode = Animation.REVERSE
        // The text is swapped while the view is fully faded out, before it fades back in
        fadeOut.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation?) {
            }

            override fun onAnimationEnd(animation: Animation?) {
            }

            override fun onAnimationRepeat(animation: Animation?) {
                textView.text = text
            }
        })
        textView.startAnimation(fadeOut)
    }

    /**
     * Holds the footer items: insurance, vehicle number and charge. changeInsurance expects the
     * insurance model at position 0.
     */
    private fun initFooterRecycler() {
        val singleAdapter = SingleRecyclerViewAdapter()
        viewRoot.findViewById<RecyclerView>(R.id.recyclerActivationInfo).adapter = singleAdapter
        singleAdapter.registerRenderer(ActivationInsuranceRenderer())
        singleAdapter.registerRenderer(ActivationNumberRenderer())
        singleAdapter.registerRenderer(ActivationChargeRenderer())
    }

    /**
     * Only START_PERMINUTE and START_FIXED change anything; any other state leaves the panel,
     * colours and legal link untouched.
     */
    override fun setStartRentUI(model: RentStartContract.ViewModel) {
        val rate = model.rate
        val charge = model.charge
        val state = model.state
        val isPlusActivated = model.isPlusActivated
        val isSolteTiaActive = model.isSolteTiaActivated
        val insuranceCost = rate.insuranceCost

        // Per-minute uses the purple background and a progress bar without background. Fixed uses
        // the fixed-tariff colour, a progress bar with background, and charge info in place of
        // hold-cost info.
        when (state) {
            ActivationEntity.ActivationState.START_PERMINUTE -> {
                window.statusBarColor = ResourcesCompat.getColor(resources, R.color.purple, null)
                window.navigationBarColor = ResourcesCompat.getColor(resources, R.color.purple, null)
                viewRoot.background = ResourcesCompat.getDrawable(resources, R.color.purple, null)
                setTariffInfo(rate)
                setInsurance(insuranceCost, model.activationInsurance)
                setPrice(false, rate, isSolteTiaActive, model.solteTiaFreeMinutes)
                // The hold-cost line is shown only when the rate has a hold cost. The daily-tariff
                // branch below may overwrite the same text view.
                if (rate.holdCost.isNotEmpty()) {
                    viewRoot.findViewById<AppCompatTextView>(R.id.activationInfo).text = context.getString(
                        R.string.order_start_sub_info_per_minute_tariff_android,
                        rate.holdCost
                    )
                    viewRoot.findViewById<AppCompatTextView>(R.id.activationInfo).show()
                }
                // The informer button and icon appear only when the rate has a description link,
                // since that button opens it.
                if (rate.descriptionLink.isNotEmpty()) {
                    viewRoot.findViewById<View>(R.id.buttonInformer).show()
                    viewRoot.findViewById<AppCompatImageView>(R.id.iconInformer).show()
                }
                viewRoot.findViewById<ActivationProgressBar>(R.id.progressBarActivationLoading)
                    .setBackground(false)
                // The subscription badge container shows when either Plus or the daily tariff is
                // active. When both are active, the daily tariff wins in the branch below.
                viewRoot.findViewById<ShadowLayout>(R.id.activationContainer)
                    .visible(isPlusActivated || isSolteTiaActive)
                if (isSolteTiaActive) {
                    viewRoot.findViewById<AppCompatImageView>(R.id.activationIcon)
                        .setImageDrawable(
                            ContextCompat.getDrawable(
                                context,
                                R.drawable.ic_daily_label_tariff
                            )
                        )
                    viewRoot.findViewById<AppCompatTextView>(R.id.activationTitle).text =
                        context.getString(R.string.daily_label)
                    // In the daily case this info line is shown even when holdCost is empty,
                    // replacing any text set above.
                    viewRoot.findViewById<AppCompatTextView>(R.id.activationInfo).text =
                        context.getString(
                            R.string.order_start_sub_info_daily_tariff_android,
                            rate.holdCost
                        )
                    viewRoot.findViewById<AppCompatTextView>(R.id.activationInfo).show()
                } else if (isPlusActivated) {
                    // Plus changes only the badge icon and title; the info line keeps whatever the
                    // hold-cost check above left.
                    viewRoot.findViewById<AppCompatImageView>(R.id.activationIcon)
                        .setImageDrawable(
                            ContextCompat.getDrawable(
                                context,
                                R.drawable.ic_plus_label_main
                            )
                        )
                    viewRoot.findViewById<AppCompatTextView>(R.id.activationTitle).text =
                        context.getString(R.string.subscription_plus_free_start)
                }
            }
            ActivationEntity.ActivationState.START_FIXED -> {
                window.statusBarColor = ResourcesCompat.getColor(
                    resources,
                    R.color.activation_confirm_perminute_bg,
                    null
                )
                window.navigationBarColor = ResourcesCompat.getColor(
                    resources,
                    R.color.activation_confirm_perminute_bg,
                    null
                )
                viewRoot.background = ResourcesCompat.getDrawable(
                    resources,
                    R.color.activation_confirm_perminute_bg,
                    null
                )
                setTariffInfo(rate)
                setInsurance(insuranceCost, model.activationInsurance)
                // Passing true selects the fixed-price wording in setPrice, so the daily-tariff
                // flag has no effect for this state.
                setPrice(true, rate, isSolteTiaActive, model.solteTiaFreeMinutes)
                // The remaining charge fills the same activationInfo view that the per-minute
                // branch uses for the hold cost.
                setChargeInfo(charge)
                if (rate.descriptionLink.isNotEmpty()) {
                    viewRoot.findViewById<View>(R.id.buttonInformer).show()
                    viewRoot.findViewById<AppCompatImageView>(R.id.iconInformer).show()
                }
                viewRoot.findViewById<ActivationProgressBar>(R.id.progressBarActivationLoading)
                    .setBackground(true)
            }
            else -> {
            }
        }
        // Turns the agreement phrase in the hint into a link to the legal text. Any exception
        // thrown by the presenter's handler is caught and dropped, so a tap cannot crash the
        // screen.
        if (state == ActivationEntity.ActivationState.START_PERMINUTE || state == ActivationEntity.ActivationState.START_FIXED) {
            viewRoot.findViewById<AppCompatTextView>(R.id.hintText).makeLinks(
                Pair(
                    context.getString(R.string.order_start_accept_agreement_link),
                    View.OnClickListener {
                        try {
                            presenter.onLegalClick()
                        } catch (e: Exception) {
                        }
                    }
                )
            )
        }
    }

    /**
     * The spinner time goes straight to the progress bar. setCommonActivationTime relies on it, so
     * this should run before that call.
     */
    override fun setAnimationTimes(spinnerTimeMs: Long, cardDelayMs: Long) {
        viewRoot.findViewById<ActivationProgressBar>(R.id.progressBarActivationLoading)
            .progressBarVisibleTimeMs = spinnerTimeMs
        firstCardVisibleDelay = cardDelayMs
    }

    /**
     * RESULT_OK is set only when the context is an AppCompatActivity. Pending cards are then
     * cancelled, the hint hidden, and the bar and title switched to the success state.
     */
    override fun finishActivation() {
        (context as? AppCompatActivity?)?.setResult(Activity.RESULT_OK)
        cardsCompositeJob.cancel()
        viewRoot.findViewById<AppCompatTextView>(R.id.hintLayoutActivation).gone()
        viewRoot.findViewById<ActivationProgressBar>(R.id.progressBarActivationLoading)
            .showResultActivation(true)
        changeTextWithFade(
            viewRoot.findViewById(R.id.titleLayoutActivation),
            context.getString(R.string.success_activation)
        )
    }

    /**
     * The message shown is chosen from the model's previous flag, before it is overwritten with
     * the new value. A model that was insured shows the "insurance off" text; otherwise the
     * clickable "insurance on" text is built.
     */
    override fun changeInsurance(insurance: Boolean, rate: ActivationEntity.RateEntity) {
        val adapter = viewRoot.findViewById<RecyclerView>(R.id.recyclerActivationInfo).adapter
        val singleAdapter = if (adapter is SingleRecyclerViewAdapter) {
            adapter
        } else {
            null
        }
        // If the adapter is missing or item 0 is not an ActivationInsuranceModel, this is null.
        // The "on" text is then chosen and no flag is changed.
        val insuranceModel = singleAdapter?.data?.first() as? ActivationInsuranceModel
        val result = if (insuranceModel?.insurance == true) {
            Html.fromHtml(context.getString(R.string.order_start_insurance_off_info))
        } else {
            getInsuranceSpan(rate.insuranceCost)
        }
        insuranceModel?.insurance = insurance
        // Rebinds only position 0, which setStartRentUI's list layout reserves for the insurance
        // row.
        singleAdapter?.notifyItemChanged(0)
        // TextSwitcher.setText puts the text on its hidden child and swaps it in with the slide
        // animations installed by setInsurance.
        viewRoot.findViewById<TextSwitcher>(R.id.insuranceInfo).setText(result)
    }

    /**
     * Replaces the footer items; nothing happens if the footer adapter is not a
     * SingleRecyclerViewAdapter.
     */
    override fun notifyActivationInfoList(items: List<RecyclerAdapterItem>) {
        val activationInfoRVAdapter = viewRoot.findViewById<RecyclerView>(R.id.recyclerActivationInfo).adapter
        (activationInfoRVAdapter as? SingleRecyclerViewAdapter)?.notifyData(items)
    }

    /**
     * Hides the swipeable cards and shows the animated card list. The backgrounds are picked per
     * state by the two helpers below.
     */
    override fun showAnimationCards(state: ActivationEntity.ActivationState, cards: List<RecyclerAdapterItem>) {
        viewRoot.findViewById<CardsViewPager>(R.id.cardsInfo).visible(false)
        viewRoot.findViewById<ConstraintLayout>(R.id.layoutAnimationCards).background =
            getAnimationCardsBg(state)
        viewRoot.findViewById<View>(R.id.scroll_bg).background = getScrollBg(state)
        viewRoot.findViewById<ConstraintLayout>(R.id.layoutAnimationCards).show()
        // The layout animation must be set before new data arrives and scheduled afterwards, so
        // that it runs over the freshly bound cards.
        val controller = AnimationUtils.loadLayoutAnimation(context, R.anim.card_end_layout_animation)
        viewRoot.findViewById<RecyclerView>(R.id.animationCardsList).layoutAnimation = controller
        ((viewRoot.findViewById<RecyclerView>(R.id.animationCardsList).adapter as? SingleRecyclerViewAdapter?)?.notifyData(
            cards
        ))
        viewRoot.findViewById<RecyclerView>(R.id.animationCardsList).scheduleLayoutAnimation()
    }

    /**
     * An empty list launches nothing. Otherwise the cards appear only after firstCardVisibleDelay,
     * and only if cardsScope has not been cancelled by a success, failure, booked or busy result.
     */
    override fun showCards(cards: List<CardModel>) {
        if (cards.isNotEmpty()) {
            cardsScope.launch {
                try {
                    // Cancelling cardsScope during this wait throws CancellationException, and the
                    // catch below logs it like any other error.
                    delay(firstCardVisibleDelay)
                    cardsAdapter.setData(cards)
                    viewRoot.findViewById<CardsViewPager>(R.id.cardsInfo).adapter = cardsAdapter
                    viewRoot.findViewById<CardsViewPager>(R.id.cardsInfo)
                        .setCurrentItem(0, true)
                    startCardAnimation(cards)
                } catch (e: Exception) {
                    log(e)
                }
            }
        }
    }

    /**
     * Cross-fades in two 100 ms steps: the confirmation panel fades out and is removed, then the
     * titles are set and the activation panel fades in from alpha 0. The info list stays hidden
     * until the fade-in ends.
     */
    override fun showAnimatedChangeActivationScreen(type: VehicleModel.Type) {
        viewRoot.findViewById<RecyclerView>(R.id.recyclerActivationInfo).visible(false)
        viewRoot.findViewById<ConstraintLayout>(R.id.layoutConfirmTariff)
            .animate()
            .alpha(0f)
            .setDuration(100)
            .setListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    viewRoot.findViewById<ConstraintLayout>(R.id.layoutConfirmTariff).gone()
                    // Only the scooter type gets the scooter title; every other vehicle type uses
                    // the bike text.
                    viewRoot.findViewById<AppCompatTextView>(R.id.titleLayoutActivation).text =
                        if (type == VehicleModel.Type.Scooter) {
                            context.getString(R.string.order_start_activation_title_scooter)
                        } else {
                            context.getString(R.string.activation_bike_running)
                        }
                    viewRoot.findViewById<AppCompatTextView>(R.id.hintLayoutActivation).text =
                        context.getString(R.string.order_start_activation_info)
                    // Alpha is set to 0 before the panel is made visible, so it never flashes at
                    // full opacity before the fade starts.
                    viewRoot.findViewById<ConstraintLayout>(R.id.layoutActivation).alpha = 0f
                    viewRoot.findViewById<ConstraintLayout>(R.id.layoutActivation).show()
                    viewRoot.findViewById<ConstraintLayout>(R.id.layoutActivation)
                        .animate()
                        .alpha(1f)
                        .setDuration(100)
                        .setListener(object : AnimatorListenerAdapter() {
                            override fun onAnimationEnd(animation: Animator) {
                                viewRoot.findViewById<RecyclerView>(R.id.recyclerActivationInfo).visible(true)
                            }
                        })
                }
            })
    }

    /**
     * The root is dimmed and the click blocker appears at once. The progress dialog appears only
     * if the call takes longer than the delay, and it cannot be cancelled by the user.
     */
    override fun showLoading(delay: Long) {
        viewRoot.alpha = 0.6f
        viewRoot.findViewById<View>(R.id.clickBlocker).show()
        // Cancelling the earlier pending job keeps repeated calls from opening two dialogs from
        // timers that are still waiting.
        progressBarJob?.cancel()
        progressBarJob = launch {
            delay(delay)
            dialog = Dialog(context).apply {
                setContentView(ProgressBar(context))
                setCancelable(false)
                show()
            }
        }
    }

    /**
     * Cancelling the job first stops a dialog that has not appeared yet, and dismiss closes one
     * that already has.
     */
    override fun hideLoading() {
        progressBarJob?.cancel()
        dialog?.dismiss()
        viewRoot.alpha = 1f
        viewRoot.findViewById<View>(R.id.clickBlocker).gone()
    }

    /**
     * Replaces the hint only; the title keeps its previous text. The quit and cancel buttons
     * appear at once, without waiting for the 100 ms fade of the confirmation panel.
     */
    override fun showBooked(type: VehicleModel.Type) {
        cardsCompositeJob.cancel()
        val info = if (type == VehicleModel.Type.Scooter) {
            viewRoot.context.getString(R.string.order_start_error_booked_info_scooter)
        } else {
            viewRoot.context.getString(R.string.order_start_error_booked_info_bike)
        }
        viewRoot.findViewById<ConstraintLayout>(R.id.layoutConfirmTariff)
            .animate()
            .alpha(0f)
            .setDuration(100)
            .setListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    viewRoot.findViewById<ConstraintLayout>(R.id.layoutConfirmTariff).gone()
                    viewRoot.findViewById<AppCompatTextView>(R.id.hintLayoutActivation).text = info
                    viewRoot.findViewById<ConstraintLayout>(R.id.layoutActivation).show()
                }
            })
        viewRoot.findViewById<View>(R.id.buttonCancelActivation).show()
        viewRoot.findViewById<AppCompatTextView>(R.id.quitButton).show()
        viewRoot.findViewById<CardsViewPager>(R.id.cardsInfo).gone()
        viewRoot.findViewById<View>(R.id.buttonCancelActivation).setOnClickListener(backClickListener)
    }

    /**
     * Fades the cancel button in or out over 200 ms.
     */
    override fun showCancelActivationButton(visible: Boolean) {
        if (visible) {
            viewRoot.findViewById<View>(R.id.buttonCancelActivation).fadeIn(200)
        } else {
            viewRoot.findViewById<View>(R.id.buttonCancelActivation).fadeOut(200)
        }
    }

    /**
     * Used for a reported failure. Unlike the timeout path in init, it also tells the progress bar
     * to show its result state.
     */
    override fun showActivationFail() {
        cardsCompositeJob.cancel()
        viewRoot.findViewById<ActivationProgressBar>(R.id.progressBarActivationLoading)
            .showResultActivation()
        changeTextWithFade(
            viewRoot.findViewById(R.id.titleLayoutActivation),
            viewRoot.context.getString(R.string.order_start_error_timeout_title)
        )
        changeTextWithFade(
            viewRoot.findViewById(R.id.hintLayoutActivation),
            viewRoot.context.getString(R.string.order_start_error_timeout_info)
        )
        viewRoot.findViewById<AppCompatTextView>(R.id.quitButton).fadeIn(QUIT_BUTTON_DURATION)
        viewRoot.findViewById<CardsViewPager>(R.id.cardsInfo).gone()
        viewRoot.findViewById<View>(R.id.buttonCancelActivation).setOnClickListener(backClickListener)
    }

    /**
     * Gives the progress bar the loading time left after the spinner phase. For example, 30 s with
     * a 5000 ms spinner gives 30 × 1000 − 5000 = 25000 ms. Zero or negative seconds leave the
     * loading time unchanged.
     */
    override fun setCommonActivationTime(seconds: Int) {
        if (seconds > 0) {
            val estimatedLoadingTime = (seconds * 1000 -
                    viewRoot.findViewById<ActivationProgressBar>(R.id.progressBarActivationLoading)
                        .progressBarVisibleTimeMs)
            viewRoot.findViewById<ActivationProgressBar>(R.id.progressBarActivationLoading)
                .progressBarLoadingTimeMs = estimatedLoadingTime
        }
    }

    /**
     * Like showBooked, but it replaces both title and hint with scooter or bike texts.
     */
    override fun showBusy(type: VehicleModel.Type) {
        cardsCompositeJob.cancel()
        val title: String
        val info: String
        if (type == VehicleModel.Type.Scooter) {
            title = viewRoot.context.getString(R.string.order_start_error_not_available_title_scooter)
            info = viewRoot.context.getString(R.string.order_start_error_not_available_info_scooter)
        } else {
            title = viewRoot.context.getString(R.string.order_start_error_not_available_title_bike)
            info = viewRoot.context.getString(R.string.order_start_error_not_available_info_bike)
        }
        viewRoot.findViewById<ConstraintLayout>(R.id.layoutConfirmTariff)
            .animate()
            .alpha(0f)
            .setDuration(100)
            .setListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    viewRoot.findViewById<ConstraintLayout>(R.id.layoutConfirmTariff).gone()
                    viewRoot.findViewById<AppCompatTextView>(R.id.titleLayoutActivation).text = title
                    viewRoot.findViewById<AppCompatTextView>(R.id.hintLayoutActivation).text = info
                    viewRoot.findViewById<ConstraintLayout>(R.id.layoutActivation).show()
                }
            })
        viewRoot.findViewById<View>(R.id.buttonCancelActivation).show()
        viewRoot.findViewById<AppCompatTextView>(R.id.quitButton).show()
        viewRoot.findViewById<CardsViewPager>(R.id.cardsInfo).gone()
        viewRoot.findViewById<View>(R.id.buttonCancelActivation).setOnClickListener(backClickListener)
    }

    /**
     * Adds the five-story first-ride sequence for the vehicle type, in the order listed.
     */
    override fun showFirstStartInstructions(isBike: Boolean) {
        val dataList = StoriesScreen()
        if (isBike) {
            dataList.storiesRawList.addAll(
                listOf(
                    Story.STORY_BIKE_CHECK_WHEEL,
                    Story.STORY_BIKE_SCAN_QR,
                    Story.STORY_BIKE_OPEN_AUTO,
                    Story.STORY_BIKE_HELP_WITH_HAND,
                    Story.STORY_BIKE_CLOSE_LOCK
                )
            )
        } else {
            dataList.storiesRawList.addAll(
                listOf(
                    Story.STORY_SCOOTER_PUSH_AND_RIDE,
                    Story.STORY_SCOOTER_GAS,
                    Story.STORY_SCOOTER_BRAKE,
                    Story.STORY_SCOOTER_BORDER,
                    Story.STORY_SCOOTER_PARKING
                )
            )
        }
        // The hard cast throws ClassCastException if the view's context is not an
        // AppCompatActivity, for example a wrapped context.
        dataList.showDialog(activity = viewRoot.context as AppCompatActivity)
    }

    /**
     * Opens the one-story code-lock guide; it has the same activity-context requirement as above.
     */
    override fun showCodeLockInstruction() {
        val dataList = StoriesScreen()
        dataList.storiesRawList.add(Story.STORY_BIKE_CODE_LOCK)
        dataList.showDialog(activity = viewRoot.context as AppCompatActivity)
    }

    /**
     * Opens the one-story carabiner-lock guide.
     */
    override fun showCarbineLockInstruction() {
        val dataList = StoriesScreen()
        dataList.storiesRawList.add(Story.STORY_CARABIN_LOCK)
        dataList.showDialog(activity = viewRoot.context as AppCompatActivity)
    }

    /**
     * Opens the two bike stories about opening the lock automatically and helping by hand.
     */
    override fun showBikeStartInstruction() {
        val dataList = StoriesScreen()
        dataList.storiesRawList.add(Story.STORY_BIKE_OPEN_AUTO)
        dataList.storiesRawList.add(Story.STORY_BIKE_HELP_WITH_HAND)
        dataList.showDialog(activity = viewRoot.context as AppCompatActivity)
    }

    /**
     * The toast runs inside the lifecycle scope, so it is dropped once that scope is cancelled.
     */
    override fun showSuccessToast(msg: String) {
        launch { Toast.makeText(context, msg, Toast.LENGTH_SHORT).show() }
    }

    /**
     * Long-duration variant for errors; the message comes through unchanged.
     */
    override fun showErrorToast(msg: String?) {
        launch { Toast.makeText(context, msg, Toast.LENGTH_LONG).show() }
    }

    /**
     * Slides the card pager up from the bottom over 800 ms with deceleration.
     * beginDelayedTransition must come before show(), so that the visibility change is what
     * animates.
     */
    private fun startCardAnimation(cards: List<CardModel>) {
        val transition = Slide(Gravity.BOTTOM)
        with(transition) {
            duration = CARD_OPENING_ANIM_DURATION
            addTarget(R.id.slider)
            interpolator = DecelerateInterpolator()
        }

        TransitionManager.beginDelayedTransition(
            viewRoot.findViewById<ConstraintLayout>(R.id.fragmentRentStart),
            transition
        )
        viewRoot.findViewById<CardsViewPager>(R.id.cardsInfo).show()
        // Each card gets a coroutine that waits CARD_OPENING_DELAY and then pages to that card.
        // The timer job itself runs in the lifecycle scope rather than cardsScope.
        cards.forEach { cardModel ->
            cardsTimerJob?.cancel()
            cardsScope.launch {
                cardsTimerJob = this@RentStartView.launch {
                    delay(CARD_OPENING_DELAY)
                    // indexOf returns the first equal model, so equal cards all map to the
                    // earliest position. A card that is no longer found (-1) is skipped.
                    val position = cards.indexOf(cardModel)
                    if (position != NO_POSITION) {
                        viewRoot.findViewById<CardsViewPager>(R.id.cardsInfo).setCurrentItem(position, true)
                    }
                }
            }
        }
    }

    /**
     * Fixed-tariff states use the fixed colour and near-zone finish states use black. Every other
     * state, including per-minute, falls back to purple.
     */
    private fun getAnimationCardsBg(state: ActivationEntity.ActivationState): Drawable? {
        val colorRes = when (state) {
            ActivationEntity.ActivationState.START_FIXED,
            ActivationEntity.ActivationState.FINISH_FIXED_LITTLE_CHARGE,
            ActivationEntity.ActivationState.FINISH_FIXED_A_LOT_OF_CHARGE -> R.color.activation_confirm_perminute_bg
            ActivationEntity.ActivationState.FINISH_NEAR_ZONE,
            ActivationEntity.ActivationState.FINISH_FIXED_NEAR_ZONE_A_LOT_OF_CHARGE -> R.color.design_black
            else -> R.color.purple
        }
        // Loading a colour resource as a drawable gives a plain colour fill for the background.
        return ResourcesCompat.getDrawable(resources, colorRes, null)
    }

    /**
     * Uses the same state grouping as getAnimationCardsBg, with matching scroll-background
     * drawables.
     */
    private fun getScrollBg(state: ActivationEntity.ActivationState): Drawable? {
        val drawableRes = when (state) {
            ActivationEntity.ActivationState.START_FIXED,
            ActivationEntity.ActivationState.FINISH_FIXED_LITTLE_CHARGE,
            ActivationEntity.ActivationState.FINISH_FIXED_A_LOT_OF_CHARGE -> R.drawable.end_card_fixed_tariff_scroll_bg
            ActivationEntity.ActivationState.FINISH_NEAR_ZONE,
            ActivationEntity.ActivationState.FINISH_FIXED_NEAR_ZONE_A_LOT_OF_CHARGE -> R.drawable.end_card_dark_scroll_bg
            else -> R.drawable.end_card_perminute_scroll_bg
        }
        return ResourcesCompat.getDrawable(resources, drawableRes, null)
    }

    private fun setTariffInfo(rate: ActivationEntity.RateEntity) {
        viewRoot.findViewById<AppCompatTextView>(R.id.tariffName).text =
            resources.getString(R.string.confirm_activation_tariff_name, rate.displayName)
    }

    /**
     * The switcher is removed when insurance is not offered or has no cost. Otherwise it gets
     * slide-in-from-top and slide-out-to-bottom animations.
     */
    private fun setInsurance(insuranceCost: String, activationInsurance: Boolean) {
        if (activationInsurance && insuranceCost.isNotEmpty()) {
            val animIn = AnimationUtils.loadAnimation(context, R.anim.slide_in_top)
            val animOut = AnimationUtils.loadAnimation(context, R.anim.slide_out_bottom)
            viewRoot.findViewById<TextSwitcher>(R.id.insuranceInfo).inAnimation = animIn
            viewRoot.findViewById<TextSwitcher>(R.id.insuranceInfo).outAnimation = animOut
            // A ViewSwitcher holds at most two children, and setFactory fills both. The check
            // skips the factory once it is full, so later setStartRentUI calls do not add a third.
            if (viewRoot.findViewById<TextSwitcher>(R.id.insuranceInfo).childCount < TEXT_SWITCHER_MAX_SIZE) {
                viewRoot.findViewById<TextSwitcher>(R.id.insuranceInfo).setFactory {
                    TextView(context).apply {
                        insuranceTextView = this
                        textSize = 17f
                        setTextColor(Color.WHITE)
                        text = getInsuranceSpan(insuranceCost)
                        // LinkMovementMethod is what lets the ClickableSpan from getInsuranceSpan
                        // receive taps.
                        movementMethod =
                            LinkMovementMethod.getInstance()
                        setLineSpacing(resources.getDimension(R.dimen.margin_4), 1f)
                    }
                }
            }
        } else {
            viewRoot.findViewById<TextSwitcher>(R.id.insuranceInfo).gone()
        }
    }

    /**
     * Writes the cost line: the fixed price with its period and overtime rate; the daily tariff's
     * free minutes and per-period rate; or the per-minute start and period price.
     */
    private fun setPrice(
        fixed: Boolean,
        rate: ActivationEntity.RateEntity,
        isSolteTiaActive: Boolean,
        dailyFreeMinutes: Long?
    ) {
        val minuteInfo = if (fixed) {
            rate.activationCost
        } else {
            // Forms "period cost/period", with the period wording produced by
            // RateUtil.checkPeriodMinute.
            rate.periodCost + "/" + RateUtil().checkPeriodMinute(context, rate.periodMinute)
        }
        if (fixed) {
            viewRoot.findViewById<AppCompatTextView>(R.id.costInfo).text =
                resources.getString(
                    R.string.order_start_info_fix_tariff_android,
                    minuteInfo,
                    getHoursAndMinutesFromMinutes(rate.periodActivation),
                    rate.periodCost + "/" + RateUtil().checkPeriodMinute(context, rate.periodMinute)
                )
        } else if (isSolteTiaActive) {
            viewRoot.findViewById<AppCompatTextView>(R.id.costInfo).text =
                resources.getString(
                    R.string.order_start_info_daily_tariff_android,
                    dailyFreeMinutes.toString(),
                    rate.periodCost + "/" + RateUtil().checkPeriodMinute(context, rate.periodMinute)
                )
        } else {
            val costInfo = resources.getString(
                R.string.order_start_info_per_minute_tariff_android,
                rate.activationCost,
                minuteInfo
            )
            with(viewRoot.findViewById<AppCompatTextView>(R.id.costInfo)) {
                val spannable = SpannableString(costInfo)

                // With an active subscription, everything before the first comma turns rose. For
                // "A, B" that is "A"; if there is no comma, nothing is coloured.
                val startIndex = costInfo.indexOf(',')

                if (startIndex != -1 && rate.subscriptionActive) {
                    spannable.setSpan(
                        ForegroundColorSpan(
                            ContextCompat.getColor(
                                this@RentStartView.context,
                                R.color.rose
                            )
                        ), 0, startIndex, Spanned.SPAN_MARK_MARK
                    )
                }
                text = spannable
            }
        }
    }

    /**
     * Splits minutes into localized hours and minutes: 90 gives 1 hour 30 minutes, and 120 gives
     * just 2 hours. 45 gives 0 hours 45 minutes, because the hours part is always included.
     */
    private fun getHoursAndMinutesFromMinutes(minutes: Int): String {
        val fpHours = minutes / 60
        val fpMinutes = minutes % 60
        return if (fpMinutes != 0) {
            String.format(
                "%s %s", context.getLocalizedQuantityString(R.plurals.plurals_hours, fpHours, fpHours),
                context.getLocalizedQuantityString(R.plurals.plurals_minutes, fpMinutes, fpMinutes)
            )
        } else {
            String.format("%s", context.getLocalizedQuantityString(R.plurals.plurals_hours, fpHours, fpHours))
        }
    }

    /**
     * The hours form is used only when remainHours is above zero. For example, 2 h 15 m shows both
     * units, while 0 h 40 m shows only the minutes.
     */
    private fun setChargeInfo(charge: ActivationEntity.Charge) {
        val chargeText = if (charge.remainHours > 0) {
            context.getString(
                R.string.order_start_sub_info_fix_tariff_hour_android,
                context.getLocalizedQuantityString(
                    R.plurals.plurals_hours,
                    charge.remainHours, charge.remainHours
                ),
                context.getLocalizedQuantityString(
                    R.plurals.plurals_minutes,
                    charge.remainMinutes, charge.remainMinutes
                )
            )
        } else {
            context.getString(
                R.string.order_start_sub_info_fix_tariff_minutes_android,
                context.getLocalizedQuantityString(
                    R.plurals.plurals_minutes,
                    charge.remainMinutes, charge.remainMinutes
                )
            )
        }
        viewRoot.findViewById<AppCompatTextView>(R.id.activationInfo).text = chargeText
        viewRoot.findViewById<AppCompatTextView>(R.id.activationInfo).show()
    }

    /**
     * Renders the HTML insurance text with the cost and makes the link phrase a white, underlined
     * span. A tap on it goes to presenter.onInsuranceLinkClick.
     */
    private fun getInsuranceSpan(insuranceCost: String): SpannableString {
        val content = context.getString(R.string.order_start_insurance_on_info_android, insuranceCost)
        val result = SpannableString(Html.fromHtml(content))
        val clickableSpan: ClickableSpan = object : ClickableSpan() {
            override fun onClick(textView: View) {
                presenter.onInsuranceLinkClick()
            }

            override fun updateDrawState(ds: TextPaint) {
                ds.color = resources.getColor(R.color.white)
                ds.isUnderlineText = true
            }
        }
        val linkText = context.getString(R.string.order_start_insurance_on_link)
        // The link is located by its plain text within the rendered string. If the translated
        // phrase is not found there, the text stays unclickable.
        val indexOfLink = result.indexOf(linkText)
        if (indexOfLink != -1) {
            result.setSpan(
                clickableSpan, indexOfLink,
                indexOfLink + context.getString(R.string.order_start_insurance_on_link).length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        return result
    }

    companion object {
        /**
         * Wait before each card-paging timer fires.
         */
        private const val CARD_OPENING_DELAY = 10000L
        private const val CARD_OPENING_ANIM_DURATION = 800L
        private const val QUIT_BUTTON_DURATION = 400L
        private const val TEXT_CHANGE_DURATION = 200L
        /**
         * The child limit of a ViewSwitcher, used by setInsurance to avoid refilling the insurance
         * switcher.
         */
        private const val TEXT_SWITCHER_MAX_SIZE = 2
        /**
         * Equal to the result indexOf returns for a missing card.
         */
        private const val NO_POSITION = -1
    }
}
