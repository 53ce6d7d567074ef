/*
 * Drives the rent screen through three flows: starting a rent (per-minute or fixed tariff, or
 * booking), finishing it, and the summary with rating or zero-rent cause. The presenter decides
 * which state applies and calls the view methods here; click handlers send user actions back to
 * it. While activation runs, info cards are paged on timers. Those timers live in
 * `cardsCompositeDisposable`, which every success, busy, booked or failure path disposes so no
 * card appears after the outcome. Finishing plays a layout animation over the end cards, then
 * shows ride/ready or photo buttons. The photo button opens a capture screen whose OK result
 * returns to the presenter.
 */
package ru.altavan.app.ui.main.activation

import android.Manifest
import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.Gravity
import android.view.View
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.animation.DecelerateInterpolator
import android.widget.TextView

import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.transition.Slide
import androidx.transition.Transition
import androidx.transition.TransitionManager

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.internal.disposables.EmptyDisposable

import java.util.concurrent.TimeUnit

import kotlinx.android.synthetic.main.activity_activation.*

import moxy.presenter.InjectPresenter
import moxy.presenter.ProvidePresenter

import org.jetbrains.anko.startActivity
import org.jetbrains.anko.startActivityForResult
import org.jetbrains.anko.textColor

import ru.altavan.app.R
import ru.altavan.app.getLocalizedQuantityString
import ru.altavan.app.data.api.model.ActivityData
import ru.altavan.app.data.api.model.LockType
import ru.altavan.app.data.api.model.Order
import ru.altavan.app.data.api.model.VehicleModel
import ru.altavan.app.data.repository.AnalyticServiceProvider
import ru.altavan.app.data.repository.LocationRepositoryProvider
import ru.altavan.app.data.repository.OrderingRepositoryProvider
import ru.altavan.app.data.repository.ScooterOrderingRepositoryProvider
import ru.altavan.app.data.repository.SocketRepositoryProvider
import ru.altavan.app.ui.base.BaseActivity
import ru.altavan.app.ui.base.list.RecyclerAdapterItem
import ru.altavan.app.ui.base.list.SingleRecyclerViewAdapter
import ru.altavan.app.ui.legal.LegalActivity
import ru.altavan.app.ui.main.activation.cards.CardModel
import ru.altavan.app.ui.main.activation.cards.CardsAdapter
import ru.altavan.app.ui.main.activation.data.ActivationEntity
import ru.altavan.app.ui.main.activation.data.ScreenState
import ru.altavan.app.ui.main.activation.di.ActivationUseCaseProvider
import ru.altavan.app.ui.main.activation.list.ActivationChargeRenderer
import ru.altavan.app.ui.main.activation.list.ActivationInsuranceModel
import ru.altavan.app.ui.main.activation.list.ActivationInsuranceRenderer
import ru.altavan.app.ui.main.activation.list.ActivationNumberRenderer
import ru.altavan.app.ui.main.activation.list.EndCardElectroRenderer
import ru.altavan.app.ui.main.activation.list.EndCardItemDecorator
import ru.altavan.app.ui.main.activation.list.EndCardLockCodeRenderer
import ru.altavan.app.ui.main.activation.list.MainEndCardRenderer
import ru.altavan.app.ui.main.activation.list.ParkingEndCardRenderer
import ru.altavan.app.ui.main.activation.list.PhotoEndCardRenderer
import ru.altavan.app.ui.main.activation.list.RentFinishCauseModel
import ru.altavan.app.ui.main.activation.list.RentFinishCauseRenderer
import ru.altavan.app.ui.main.activation.list.RentFinishHeaderRenderer
import ru.altavan.app.ui.main.activation.list.ZeroRentCauseItemDecorator
import ru.altavan.app.ui.main.bicycleFinishRentHintDialog.BicycleFinishRentHintDialog
import ru.altavan.app.ui.main.faq.FaqActivity
import ru.altavan.app.ui.main.scooterRentFinish.VehiclePhotoCaptureActivity
import ru.altavan.app.utils.PermissionUtils
import ru.altavan.app.utils.RateUtil
import ru.altavan.app.utils.subscribeWithErrorLogConsumer
import ru.altavan.app.utils.makeLinks
import ru.altavan.app.utils.addImageToEndText
import ru.altavan.app.utils.fadeIn
import ru.altavan.app.utils.fadeOut
import ru.altavan.app.utils.gone
import ru.altavan.app.utils.goneAll
import ru.altavan.app.utils.show
import ru.altavan.app.widget.ActivationProgressBar

/**
 * Activity to activate rent
 */
class ActivationActivity : BaseActivity(), ActivationView {

    /**
     * Moxy injects this presenter using the instance built by `providePresenter`.
     */
    @InjectPresenter
    lateinit var presenter: ActivationPresenter

    /**
     * Gives the presenter its analytics, use-case, ordering, location and socket dependencies from
     * their singleton providers.
     */
    @Suppress("unused")
    @ProvidePresenter
    fun providePresenter(): ActivationPresenter {
        return ActivationPresenter(
            AnalyticServiceProvider.instance,
            ActivationUseCaseProvider.get,
            ScooterOrderingRepositoryProvider.instance,
            OrderingRepositoryProvider.instance,
            LocationRepositoryProvider.instance,
            SocketRepositoryProvider.instance
        )
    }

    /**
     * Holds the activation info list rows. `changeInsurance` expects the insurance row, if there
     * is one, at position 0.
     */
    private var adapter: SingleRecyclerViewAdapter? = null
    /**
     * Adapter for the end-of-rent cards, shown through a layout animation in `showEndCards`.
     */
    private var adapterEndingCards: SingleRecyclerViewAdapter? = null
    /**
     * Adapter for the zero-rent header and cause rows. `changeZeroRentCause` updates their
     * selection.
     */
    private var adapterFinishRentCauses: SingleRecyclerViewAdapter? = null
    /**
     * Selected rating from 1 to 5, set by `changeRating`. It stays 0 until the user taps a rating
     * circle, and `buttonRating` sends it as is.
     */
    private var changeRating = 0

    /**
     * Passed to `presenter.activateRent`. `setInsurance` sets it to true when the tariff offers
     * insurance and to false otherwise, and `changeInsurance` flips it.
     */
    private var insuranceSwitch = false
    /**
     * Text view made by the insurance switcher factory in `setInsurance`.
     */
    private var insuranceTextView: TextView? = null
    /**
     * Created lazily so the adapter exists only once `showCards` actually has cards to show.
     */
    private val cardsAdapter: CardsAdapter by lazy {
        CardsAdapter(this)
    }

    /**
     * False until the first end-card layout animation ends. After that, every later run takes the
     * photo-button branch and first hides the ride/ready controls.
     */
    private var isAnimationRestart = false

    /**
     * Collects the first-card timer and the paging chain. Once disposed, RxJava also disposes
     * anything added later, so later `showCards` calls do nothing.
     */
    private val cardsCompositeDisposable = CompositeDisposable()

    /**
     * Shared by every close, cancel and quit button, so all of them act like the system back key.
     */
    private val backClickListener = View.OnClickListener { onBackPressed() }

    /**
     * Starts as an empty disposable so `startCardAnimation` can call `dispose` before any chain
     * exists.
     */
    private var cardsTimerDisposable: Disposable = EmptyDisposable.INSTANCE

    /**
     * Задержка перед показом первой карточки, в мс (меняется в [setAnimationTimes])
     */
    private var firstCardVisibleDelay = CARD_OPENING_DELAY

    /**
     * The layout must be set before `initViews`, because the synthetic view references resolve
     * against it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_activation)

        initViews()
        // The presenter is told the initial screen state only when the launching intent carries
        // one under `EXTRA_SCREEN_STATE`.
        intent.getParcelableExtra<ScreenState>(EXTRA_SCREEN_STATE)?.let {
            presenter.onFirstAttach(it)
        }
    }

    override fun onResume() {
        super.onResume()
        presenter.onResume()
    }

    override fun onPause() {
        super.onPause()
        presenter.onPause()
    }

    override fun onBackPressed() {
        super.onBackPressed()
    }

    /**
     * Only `RESULT_OK` results are dispatched. A cancelled legal or photo screen leaves the
     * presenter untouched. Accepting the legal screen activates the rent with the current
     * insurance choice, and either photo code reports the end-of-rent photo.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                REQUEST_LEGAL -> presenter.activateRent(insuranceSwitch)
                REQUEST_CODE_BIKE_GENERAL -> presenter.onReturnEndRentPhoto()
                REQUEST_CODE_SCOOTER_GENERAL -> presenter.onReturnEndRentPhoto()
                else -> super.onActivityResult(requestCode, resultCode, data)
            }
        }
    }

    /**
     * Applies the purple default theme, wires the three adapters, and attaches every click and
     * loading listener. It runs once, from `onCreate`.
     */
    private fun initViews() {
        window.statusBarColor = ResourcesCompat.getColor(resources, R.color.purple, null)
        window.navigationBarColor = ResourcesCompat.getColor(resources, R.color.purple, null)

        // On API 23 and up, lets the layout extend under the status and navigation bars.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            window.decorView.systemUiVisibility =
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        }

        adapter = SingleRecyclerViewAdapter()
        recyclerActivationInfo.adapter = adapter
        adapter?.registerRenderer(ActivationInsuranceRenderer())
        adapter?.registerRenderer(ActivationNumberRenderer())
        adapter?.registerRenderer(ActivationChargeRenderer())

        adapterEndingCards = SingleRecyclerViewAdapter()
        adapterEndingCards?.registerRenderer(MainEndCardRenderer())
        adapterEndingCards?.registerRenderer(EndCardLockCodeRenderer())
        adapterEndingCards?.registerRenderer(EndCardElectroRenderer())
        adapterEndingCards?.registerRenderer(ParkingEndCardRenderer())
        adapterEndingCards?.registerRenderer(PhotoEndCardRenderer())
        endCardList.adapter = adapterEndingCards
        endCardList.layoutManager = LinearLayoutManager(this)
        endCardList.addItemDecoration(EndCardItemDecorator())
        // First run: a scooter with an electronic lock gets the ride/ready controls faded in over
        // 500 ms, and any other vehicle gets the photo button. Because `isAnimationRestart` is
        // then set, later runs always show the photo button, hiding the ride/ready controls at
        // their start.
        endCardList.setLayoutAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationEnd(animation: Animation?) {
                if (!isAnimationRestart
                    && presenter.dataModelUi?.type == VehicleModel.Type.Scooter
                    && presenter.dataModelUi?.lock?.lockType == LockType.Electronic
                ) {
                    buttonToRide.fadeIn(500L)
                    toRideText.fadeIn(500L)
                    buttonReady.fadeIn(500L)
                    readyText.fadeIn(500L)
                } else {
                    buttonPhoto.fadeIn(500L)
                    cameraText.fadeIn(500L)
                }
                isAnimationRestart = true
            }

            override fun onAnimationStart(animation: Animation?) {
                if (isAnimationRestart) {
                    goneAll(buttonToRide, toRideText, buttonReady, readyText)
                }
            }

            override fun onAnimationRepeat(animation: Animation?) {
            }
        })

        adapterFinishRentCauses = SingleRecyclerViewAdapter()
        adapterFinishRentCauses?.registerRenderer(RentFinishHeaderRenderer())
        adapterFinishRentCauses?.registerRenderer(RentFinishCauseRenderer())
        zeroRentCausesList.adapter = adapterFinishRentCauses
        zeroRentCausesList.layoutManager = LinearLayoutManager(this)
        zeroRentCausesList.addItemDecoration(ZeroRentCauseItemDecorator())

        cardsInfo.offscreenPageLimit = 1

        // Legal terms are shown first when the presenter requires them. The rent then starts from
        // `onActivityResult` instead of here.
        startButton.setOnClickListener {
            if (presenter.isNeedShowLegal) {
                startActivityForResult<LegalActivity>(REQUEST_LEGAL)
            } else {
                presenter.activateRent(insuranceSwitch)
            }
        }

        /* clicks */
        buttonCloseConfirm.setOnClickListener(backClickListener)
        quitButton.setOnClickListener(backClickListener)
        buttonCancelFinish.setOnClickListener(backClickListener)

        // Only booking cancellation goes to the presenter; the other booking buttons simply close
        // the screen.
        buttonCancelBooking.setOnClickListener { presenter.onCancelBooking() }
        buttonBookingOk.setOnClickListener(backClickListener)
        buttonCloseBooking.setOnClickListener(backClickListener)

        buttonCloseFinishScreen.setOnClickListener(backClickListener)

        // Opens the FAQ screen with the tariff's description link. The link is null when no data
        // model is loaded.
        buttonInformer.setOnClickListener { startActivity<FaqActivity>("url_extra" to presenter.dataModelUi?.rate?.descriptionLink) }

        // Does nothing until the presenter has a data model, since the photo screen depends on the
        // vehicle type.
        buttonPhoto.setOnClickListener {
            presenter.dataModelUi?.let { activationDataModel ->
                takeGeneralPhoto(activationDataModel.type)
            }
        }

        buttonToRide.setOnClickListener { presenter.onBackToRideFromElectronicClicked() }

        // `buttonFinish` passes false and `buttonReady` passes true. Some finish states in
        // `setFinishRentUI` replace the `buttonFinish` listener with a plain back action.
        buttonFinish.setOnClickListener { presenter.onFinishRentClick(false) }
        buttonReady.setOnClickListener { presenter.onFinishRentClick(true) }

        buttonRating.setOnClickListener { presenter.sendRentRating(changeRating) }
        buttonZeroRentNext.setOnClickListener { presenter.sendZeroRentCause() }

        //rating bg ids
        listOf(
            bgRating1,
            bgRating2,
            bgRating3,
            bgRating4,
            bgRating5
        ).forEach {
            // Each circle passes its own view id, which `changeRating` maps to a 1-based score.
            it.setOnClickListener { v ->
                changeRating(v.id)
            }
        }

        // An unsuccessful end of the progress bar is handled as a timeout, the same as
        // `showActivationFail` but without the result display on the bar. Card paging is stopped,
        // the error texts fade in, and the cards are hidden.
        progressBarActivationLoading.setLoadingListener(object :
                ActivationProgressBar.OnLoadingListener {
            override fun onLoadingEnd(success: Boolean) {
                if (!success) {
                    cardsCompositeDisposable.dispose()
                    titleLayoutActivation.changeTextWithFade(getString(R.string.order_start_error_timeout_title))
                    hintLayoutActivation.changeTextWithFade(getString(R.string.order_start_error_timeout_info))
                    quitButton.fadeIn(QUIT_BUTTON_DURATION)
                    cardsInfo.gone()

                    buttonCancelActivation.setOnClickListener(backClickListener)
                }
            }
        })
    }

    /**
     * Colors the window and container for the tariff kind and fills in tariff, insurance and price
     * texts. `START_FIXED` also shows remaining charge, and `BOOK` shows the booking layout and
     * starts the presenter's countdown. Other states change nothing here.
     */
    override fun setStartRentUI(entity: ActivationEntity) {
        when (entity.state) {
            ActivationEntity.ActivationState.START_PERMINUTE -> {
                window.statusBarColor = ResourcesCompat.getColor(resources, R.color.purple, null)
                window.navigationBarColor = ResourcesCompat.getColor(resources, R.color.purple, null)
                container.background = ResourcesCompat.getDrawable(resources, R.color.purple, null)

                setTariffInfo(entity.rate)
                setInsurance(entity.rate)
                setPrice(false, entity.rate)

                // The hold-cost line is shown only when the tariff has a hold cost.
                if (entity.rate.holdCost.isNotEmpty()) {
                    activationInfo.text = getString(
                        R.string.order_start_sub_info_per_minute_tariff_android,
                        entity.rate.holdCost
                    )
                    activationInfo.show()
                }

                // The info button and icon appear only when the tariff has a description link.
                if (entity.rate.descriptionLink.isNotEmpty()) {
                    buttonInformer.show()
                    iconInformer.show()
                }

                progressBarActivationLoading.setBackground(false)
            }
            ActivationEntity.ActivationState.START_FIXED -> {
                window.statusBarColor = ResourcesCompat.getColor(resources, R.color.activation_confirm_perminute_bg, null)
                window.navigationBarColor =
                    ResourcesCompat.getColor(resources, R.color.activation_confirm_perminute_bg, null)
                container.background = ResourcesCompat.getDrawable(resources, R.color.activation_confirm_perminute_bg, null)

                setTariffInfo(entity.rate)
                setInsurance(entity.rate)
                setPrice(true, entity.rate)
                setChargeInfo(entity.charge)

                if (entity.rate.descriptionLink.isNotEmpty()) {
                    buttonInformer.show()
                    iconInformer.show()
                }

                progressBarActivationLoading.setBackground(true)
            }
            ActivationEntity.ActivationState.BOOK -> {
                window.statusBarColor = ResourcesCompat.getColor(resources, R.color.grey80, null)
                window.navigationBarColor = ResourcesCompat.getColor(resources, R.color.grey80, null)
                layoutBooking.show()

                presenter.startBookingTimer()
            }
            else -> {
            }
        }

        // In both start states, the agreement phrase inside `hintText` becomes a link to the legal
        // page. Any failure to open it is swallowed.
        if (entity.state == ActivationEntity.ActivationState.START_PERMINUTE || entity.state == ActivationEntity.ActivationState.START_FIXED) {
            hintText.makeLinks(
                Pair(
                    getString(R.string.order_start_accept_agreement_link),
                    View.OnClickListener {
                        try {
                            startActivity<FaqActivity>("url_extra" to presenter.legalLink)
                        } catch (e: Exception) {
                        }
                    })
            )
        }
    }

    /**
     * Picks colors and texts for each finish state and applies them through `setFinishRentState`.
     * An empty string keeps whatever text the layout already has. Zone-error states hide the
     * cancel button and rebind `buttonFinish` to close the screen.
     */
    override fun setFinishRentUI(entity: ActivationEntity) {
        when (entity.state) {
            ActivationEntity.ActivationState.FINISH_PERMINUTE -> {
                val bgPurpleColor = ResourcesCompat.getColor(resources, R.color.purple, null)
                val bgPurpleDrawable = ResourcesCompat.getDrawable(resources, R.color.purple, null)
                val description = if (presenter.dataModelUi?.type == VehicleModel.Type.Scooter) {
                    getString(R.string.order_end_info_scooter)
                } else {
                    getString(R.string.order_end_info_bike)
                }
                // Empty title and button texts keep the layout's own labels. Only the description
                // is set, chosen by vehicle type.
                setFinishRentState(bgPurpleColor, bgPurpleDrawable, true, "", description, "", "")
            }
            ActivationEntity.ActivationState.FINISH_FIXED_A_LOT_OF_CHARGE -> {
                val color = ResourcesCompat.getColor(resources, R.color.activation_confirm_perminute_bg, null)
                val drawable = ResourcesCompat.getDrawable(resources, R.color.activation_confirm_perminute_bg, null)
                val title = getString(R.string.order_end_title_confirm)
                // Text with hours is used when at least one hour of charge remains. Otherwise the
                // minutes-only text is used.
                val description = when {
                    entity.charge.remainHours > 0 ->
                        getChargeForFinishRent(R.string.order_end_info_scooter_high_battery_hours_android, entity.charge)
                    else ->
                        getChargeForFinishRent(R.string.order_end_info_scooter_high_battery_minutes_android, entity.charge)
                }
                val primary = ""
                val secondary = ""
                setFinishRentState(color, drawable, true, title, description, primary, secondary)
            }
            ActivationEntity.ActivationState.FINISH_FIXED_LITTLE_CHARGE -> {
                val color = ResourcesCompat.getColor(resources, R.color.activation_confirm_perminute_bg, null)
                val drawable = ResourcesCompat.getDrawable(resources, R.color.activation_confirm_perminute_bg, null)
                val title = getString(R.string.order_end_title_confirm)
                val description = getString(R.string.order_end_info_scooter)
                val primary = ""
                val secondary = ""
                setFinishRentState(color, drawable, true, title, description, primary, secondary)
            }
            ActivationEntity.ActivationState.FINISH_OUTSIDE_ZONE -> {
                val color = ResourcesCompat.getColor(resources, R.color.design_black, null)
                val drawable = ResourcesCompat.getDrawable(resources, R.color.design_black, null)
                val title = ""
                val description = getString(R.string.order_end_info_out_of_zone)
                val primary = getString(R.string.order_end_button_primary_out_of_zone)
                val secondary = ""
                setFinishRentState(color, drawable, false, title, description, primary, secondary)
                // The title gets an emoji image appended at its end instead of plain text.
                finishTitle.addImageToEndText(this, getString(R.string.order_end_title_out_of_zone_android), R.drawable.ic_disable_finish_rent_emoji)
                // Here finishing is impossible, so the main button only closes the screen instead
                // of calling `onFinishRentClick`.
                buttonFinish.setOnClickListener(backClickListener)
            }
            ActivationEntity.ActivationState.FINISH_INSIDE_DISABLE_ZONE -> {
                val color = ResourcesCompat.getColor(resources, R.color.design_black, null)
                val drawable = ResourcesCompat.getDrawable(resources, R.color.design_black, null)
                val title = ""
                val description = getString(R.string.order_end_info_restricted_zone)
                val primary = getString(R.string.order_end_button_primary_restricted_zone)
                val secondary = ""
                setFinishRentState(color, drawable, false, title, description, primary, secondary)
                finishTitle.addImageToEndText(
                    this,
                    when {
                        entity.type == VehicleModel.Type.Scooter ->
                            getString(R.string.order_end_title_restricted_zone_scooter_android)
                        else ->
                            getString(R.string.order_end_title_restricted_zone_bike_android)
                    },
                    R.drawable.sad_emoji
                )
                buttonFinish.setOnClickListener(backClickListener)
            }
            ActivationEntity.ActivationState.FINISH_FAR_FROM_ZONE -> {
                val color = ResourcesCompat.getColor(resources, R.color.design_black, null)
                val drawable = ResourcesCompat.getDrawable(resources, R.color.design_black, null)
                val title = getString(R.string.order_end_title_far_for_parking)
                val description = when {
                    entity.type == VehicleModel.Type.Scooter -> getString(R.string.order_end_info_far_for_parking)
                    else -> getString(R.string.activation_finish_far_description_bicycle)
                }
                val primary = getString(R.string.order_end_button_primary_far_for_parking)
                val secondary = ""
                setFinishRentState(color, drawable, false, title, description, primary, secondary)
                buttonFinish.setOnClickListener(backClickListener)
            }
            ActivationEntity.ActivationState.FINISH_FIXED_NEAR_ZONE_A_LOT_OF_CHARGE -> {
                val color = ResourcesCompat.getColor(resources, R.color.design_black, null)
                val drawable = ResourcesCompat.getDrawable(resources, R.color.design_black, null)
                val title = getString(R.string.order_end_title_next_to_parking)
                // Built as head + fine (only when the penalty is above 0) + charge tail. For
                // example, a penalty of 50 with 2 h 10 min left gives head, then the fine text
                // with 50 and the currency, then the hours tail.
                val description = when {
                    presenter.finishingPenalty.penalty > 0 ->
                        getString(R.string.order_end_info_next_to_parking_head_android) +
                                getString(
                                    R.string.order_end_info_next_to_parking_fine_android,
                                    presenter.finishingPenalty.penalty,
                                    presenter.finishingPenalty.currency
                                ) +
                                if (entity.charge.remainHours > 0) {
                                    getChargeForFinishRent(R.string.order_end_info_next_to_parking_tail_hours_android, entity.charge)
                                } else {
                                    getChargeForFinishRent(R.string.order_end_info_next_to_parking_tail_minutes_android, entity.charge)
                                }
                    else ->
                        getString(R.string.order_end_info_next_to_parking_head_android) +
                            if (entity.charge.remainHours > 0) {
                                getChargeForFinishRent(R.string.order_end_info_next_to_parking_tail_hours_android, entity.charge)
                            } else {
                                getChargeForFinishRent(R.string.order_end_info_next_to_parking_tail_minutes_android, entity.charge)
                            }
                }
                val primary = getString(R.string.order_end_button_primary_next_to_parking)
                val secondary = getString(R.string.order_end_button_secondary_next_to_parking)
                setFinishRentState(color, drawable, true, title, description, primary, secondary)
                buttonCancelFinish.background = ResourcesCompat.getDrawable(resources, R.drawable.button_white20_bg, null)
            }
            ActivationEntity.ActivationState.FINISH_NEAR_ZONE -> {
                val color = ResourcesCompat.getColor(resources, R.color.design_black, null)
                val drawable = ResourcesCompat.getDrawable(resources, R.color.design_black, null)
                val title = getString(R.string.order_end_title_next_to_parking)
                // Same head and optional fine as the charged variant, without any battery tail.
                val description = when {
                    presenter.finishingPenalty.penalty > 0 ->
                        getString(R.string.order_end_info_next_to_parking_head_android) + getString(
                            R.string.order_end_info_next_to_parking_fine_android,
                            presenter.finishingPenalty.penalty,
                            presenter.finishingPenalty.currency
                        )
                    else ->
                        getString(
                            R.string.order_end_info_next_to_parking_head_android
                        )
                }
                val primary = getString(R.string.order_end_button_primary_next_to_parking)
                val secondary = getString(R.string.order_end_button_secondary_next_to_parking)
                setFinishRentState(color, drawable, true, title, description, primary, secondary)
                buttonCancelFinish.background = ResourcesCompat.getDrawable(resources, R.drawable.button_white20_bg, null)
            }
            else -> {
            }
        }
    }

    /**
     * Replaces the rows of the activation info list.
     */
    override fun notifyActivationInfoList(items: List<RecyclerAdapterItem>) {
        adapter?.notifyData(items)
    }

    /**
     * Reads the insurance row at position 0, if it is one. If it is currently on, the switch goes
     * off and the off text is used. Otherwise the switch goes on and the linked insurance text is
     * used. With no loaded rate, the method returns before touching the row. The row's flag is
     * then set to the inverse of `insurance`, and the switcher animates to the new text.
     */
    override fun changeInsurance(insurance: Boolean) {
        val insuranceModel: ActivationInsuranceModel? =
            when {
                adapter?.data?.get(0) is ActivationInsuranceModel -> adapter?.data?.get(0) as ActivationInsuranceModel?
                else -> null
            }
        val spanned = if (insuranceModel?.insurance == true) {
            insuranceSwitch = false
            getString(R.string.order_start_insurance_off_info)
        } else {
            insuranceSwitch = true
            presenter.dataModelUi?.rate?.let {
                getInsuranceSpan(it)
            } ?: return
        }
        if (insuranceModel != null) {
            insuranceModel.insurance = !insurance
        }
        adapter?.notifyItemChanged(0)
        insuranceInfo.setText(spanned)
    }

    /**
     * Stops card paging, reports `RESULT_OK` to the caller, and shows success on the progress bar
     * with a fading title change.
     */
    override fun finishActivation() {
        cardsCompositeDisposable.dispose()
        setResult(Activity.RESULT_OK)
        hintLayoutActivation.gone()
        progressBarActivationLoading.showResultActivation(true)
        titleLayoutActivation.changeTextWithFade(getString(R.string.success_activation))
    }

    /**
     * Fades the confirm layout out over 100 ms. Only after that does it set the booked texts and
     * fade the activation layout in over another 100 ms, so the text change is never visible
     * mid-fade.
     */
    override fun showBooked(type: VehicleModel.Type) {
        cardsCompositeDisposable.dispose()
        val hint =
            if (type == VehicleModel.Type.Scooter)
                getString(R.string.order_start_error_booked_info_scooter)
            else
                getString(R.string.order_start_error_booked_info_bike)

        layoutConfirmTariff.animate().alpha(0f)
            .setDuration(100)
            .setListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator?) {
                    titleLayoutActivation.text = getString(R.string.order_start_error_booked_title)
                    hintLayoutActivation.text = hint
                    layoutActivation.alpha = 0f
                    layoutActivation.show()
                    layoutActivation.animate().alpha(1f)
                        .setDuration(100)
                }
            })

        buttonCancelActivation.show()
        quitButton.show()
        cardsInfo.gone()

        buttonCancelActivation.setOnClickListener(backClickListener)
    }

    /**
     * Same two-step fade as `showBooked`, with the not-available title and hint chosen by vehicle
     * type.
     */
    override fun showBusy(type: VehicleModel.Type) {
        cardsCompositeDisposable.dispose()
        val title: String
        val hint: String

        if (type == VehicleModel.Type.Scooter) {
            title = getString(R.string.order_start_error_not_available_title_scooter)
            hint = getString(R.string.order_start_error_not_available_info_scooter)
        } else {
            title = getString(R.string.order_start_error_not_available_title_bike)
            hint = getString(R.string.order_start_error_not_available_info_bike)
        }
        layoutConfirmTariff.animate().alpha(0f)
            .setDuration(100)
            .setListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator?) {
                    titleLayoutActivation.text = title
                    hintLayoutActivation.text = hint
                    layoutActivation.alpha = 0f
                    layoutActivation.show()
                    layoutActivation.animate().alpha(1f)
                        .setDuration(100)
                }
            })

        buttonCancelActivation.show()
        quitButton.show()
        cardsInfo.gone()

        buttonCancelActivation.setOnClickListener(backClickListener)
    }

    /**
     * Called by the presenter on failure. It matches the progress bar's unsuccessful-end handler,
     * plus the result display on the bar.
     */
    override fun showActivationFail() {
        cardsCompositeDisposable.dispose()
        progressBarActivationLoading.showResultActivation()
        titleLayoutActivation.changeTextWithFade(getString(R.string.order_start_error_timeout_title))
        hintLayoutActivation.changeTextWithFade(getString(R.string.order_start_error_timeout_info))
        quitButton.fadeIn(QUIT_BUTTON_DURATION)
        cardsInfo.gone()

        buttonCancelActivation.setOnClickListener(backClickListener)
    }

    /**
     * Fades the cancel button in or out over 200 ms.
     */
    override fun showCancelActivationButton(visible: Boolean) {
        if (visible) {
            buttonCancelActivation.fadeIn(TEXT_CHANGE_DURATION)
        } else {
            buttonCancelActivation.fadeOut(TEXT_CHANGE_DURATION)
        }
    }

    /**
     * The bar's loading phase gets what remains after its visible phase. For example, 30 s with a
     * 5000 ms visible phase gives 30000 − 5000 = 25000 ms. Zero or negative input leaves the bar
     * unchanged.
     */
    override fun setCommonActivationTime(seconds: Int) {
        if (seconds > 0) {
            progressBarActivationLoading.setProgressBarLoadingTimeMs(seconds * 1000 - progressBarActivationLoading.getProgressBarVisibleTimeMs())
        }
    }

    /**
     * Sets the card area and scroll backgrounds for the finish state, swaps the finish layout for
     * the card layout, then loads new data and schedules the layout animation. The animation is
     * what triggers the end-card listener from `initViews`.
     */
    override fun showEndCards(state: ActivationEntity.ActivationState, cards: List<RecyclerAdapterItem>) {
        when (state) {
            ActivationEntity.ActivationState.FINISH_FIXED_A_LOT_OF_CHARGE -> {
                layoutAnimationCards.background =
                    ResourcesCompat.getDrawable(resources, R.color.activation_confirm_perminute_bg, null)
                scroll_bg.background =
                    ResourcesCompat.getDrawable(resources, R.drawable.end_card_fixed_tariff_scroll_bg, null)
            }
            ActivationEntity.ActivationState.FINISH_FIXED_LITTLE_CHARGE -> {
                layoutAnimationCards.background =
                    ResourcesCompat.getDrawable(resources, R.color.activation_confirm_perminute_bg, null)
                scroll_bg.background =
                    ResourcesCompat.getDrawable(resources, R.drawable.end_card_fixed_tariff_scroll_bg, null)
            }
            ActivationEntity.ActivationState.FINISH_FIXED_NEAR_ZONE_A_LOT_OF_CHARGE -> {
                layoutAnimationCards.background =
                    ResourcesCompat.getDrawable(resources, R.color.design_black, null)
                scroll_bg.background =
                    ResourcesCompat.getDrawable(resources, R.drawable.end_card_dark_scroll_bg, null)
            }
            ActivationEntity.ActivationState.FINISH_NEAR_ZONE -> {
                layoutAnimationCards.background =
                    ResourcesCompat.getDrawable(resources, R.color.design_black, null)
                scroll_bg.background =
                    ResourcesCompat.getDrawable(resources, R.drawable.end_card_dark_scroll_bg, null)
            }
            else -> {
                layoutAnimationCards.background =
                    ResourcesCompat.getDrawable(resources, R.color.purple, null)
                scroll_bg.background =
                    ResourcesCompat.getDrawable(resources, R.drawable.end_card_perminute_scroll_bg, null)
            }
        }
        layoutFinishRent.gone()
        layoutAnimationCards.show()
        val controller = AnimationUtils.loadLayoutAnimation(this, R.anim.card_end_layout_animation)
        endCardList.layoutAnimation = controller
        adapterEndingCards?.notifyData(cards)
        endCardList.scheduleLayoutAnimation()
    }

    /**
     * Shows the bicycle finish hint as a full-screen dialog with no title, tagged with its class
     * name.
     */
    override fun showBicycleRentFinishHelp(activityData: ActivityData) {
        BicycleFinishRentHintDialog.newInstance(activityData).apply {
            setStyle(
                DialogFragment.STYLE_NO_TITLE,
                R.style.Dialog_FullScreen_TranslucentStatusBar
            )
        }.show(supportFragmentManager, BicycleFinishRentHintDialog::class.java.simpleName)
    }

    /**
     * An empty list does nothing. Otherwise, after `firstCardVisibleDelay` (10000 ms unless
     * `setAnimationTimes` changed it), the cards are bound on the main thread, paged to the first,
     * and animated in.
     */
    override fun showCards(cards: List<CardModel>) {
        if (cards.isNotEmpty()) {
            cardsCompositeDisposable.add(
                Observable.timer(firstCardVisibleDelay, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                    .subscribeWithErrorLogConsumer {
                        cardsAdapter.setData(cards)
                        cardsInfo.adapter = cardsAdapter
                        cardsInfo.setCurrentItem(0, true)
                        startCardAnimation(cards)
                    }
            )
        }
    }

    /**
     * Formats seconds as minutes:seconds with two digits each; for example, 125 gives "02:05". The
     * title wording depends on vehicle type.
     */
    override fun updateBookingTimer(seconds: Int) {
        val time = String.format("%02d:%02d", seconds / 60, seconds % 60)
        bookingTitle.text = if (presenter.dataModelUi?.type == VehicleModel.Type.Scooter) {
            getString(R.string.order_start_title_booking_scooter_android, time)
        } else {
            getString(R.string.confirm_activation_book_title_bike, time)
        }
    }

    /**
     * A null error falls back to the network error text. When shown, the placeholder plays its
     * animation and hides itself when the animation ends. Hiding takes effect immediately, with no
     * animation.
     */
    override fun showErrorPlaceHolder(show: Boolean, error: String?) {
        val inError = error ?: getString(R.string.network_error)
        val animation = AnimationUtils.loadAnimation(this, R.anim.error_place_holder_anim)
        animation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationEnd(animation: Animation?) {
                error_place_holder.gone()
            }

            override fun onAnimationRepeat(animation: Animation?) {}

            override fun onAnimationStart(animation: Animation?) {}

        })

        if (show) {
            tv_error_holder.text = inError
            error_place_holder.show()
            error_place_holder.startAnimation(animation)
        } else {
            error_place_holder.visibility = View.GONE
        }
    }

    /**
     * The same 100 ms fade-out and fade-in as the booked and busy screens, with no text change.
     */
    override fun showAnimatedChangeActivationScreen() {
        layoutConfirmTariff.animate().alpha(0f)
            .setDuration(100)
            .setListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator?) {
                    layoutActivation.alpha = 0f
                    layoutActivation.show()
                    layoutActivation.animate().alpha(1f)
                        .setDuration(100)
                }
            })
    }

    /**
     * Both values must arrive before `showCards` and `setCommonActivationTime` run, because those
     * read them.
     */
    override fun setAnimationTimes(spinnerTimeMs: Long, cardDelayMs: Long) {
        progressBarActivationLoading.setProgressBarVisibleTimeMs(spinnerTimeMs)
        firstCardVisibleDelay = cardDelayMs
    }

    /**
     * Reuses the backgrounds that `showEndCards` set, so the report matches the finish-state
     * colors only if that method ran first.
     */
    override fun showRentReport(order: Order) {
        costSum.text = order.summaryWithdrawn.valueFormatted
        bonusSum.text = order.bonusWithdrawnMoney.valueFormatted
        cardSum.text = order.personalWithdrawnMoney.valueFormatted

        layoutRentReport.background = layoutAnimationCards.background
        reportRentScrollBg.background = scroll_bg.background

        buttonRating.addImageToEndText(this, getString(R.string.ride_summary_button_android), R.drawable.emoji_hand)

        layoutRentReport.show()
    }

    /**
     * Takes the card layout's background, as the rent report does, so it depends on `showEndCards`
     * having run.
     */
    override fun showZeroRent(causes: List<RecyclerAdapterItem>) {
        adapterFinishRentCauses?.notifyData(causes)

        buttonZeroRentNext.addImageToEndText(this, getString(R.string.ride_summary_button_android), R.drawable.emoji_hand)

        layoutZeroRent.background = layoutAnimationCards.background
        layoutZeroRent.show()
    }

    /**
     * Only the row at `position` becomes selected, and header rows are skipped by the type check.
     * The whole list is then redrawn.
     */
    override fun changeZeroRentCause(position: Int) {
        adapterFinishRentCauses?.data?.forEachIndexed { index, any ->
            (any as? RecyclerAdapterItem)?.let {
                if (it is RentFinishCauseModel) {
                    it.setSelect(index == position)
                }
            }
        }
        adapterFinishRentCauses?.notifyDataSetChanged()
    }

    /**
     * Dims the container and blocks clicks. The base loader always gets 1500 ms, whatever `delay`
     * is passed.
     */
    override fun showLoading(delay: Long) {
        container.alpha = 0.6f
        clickBlocker.show()
        super.showLoading(1500L)
    }

    /**
     * Reverses `showLoading`: the base loader hides, full opacity returns, and clicks are
     * unblocked.
     */
    override fun hideLoading() {
        super.hideLoading()
        container.alpha = 1f
        clickBlocker.gone()
    }

    /**
     * Disposing here also stops card timers, so none fire on a destroyed activity.
     */
    override fun onDestroy() {
        presenter.onDestroy()
        cardsCompositeDisposable.dispose()
        super.onDestroy()
    }

    /**
     * Анимация сдвига из области карточки
     */
    private fun startCardAnimation(cards: List<CardModel>) {
        // The slide from the bottom targets only the cards pager, so other views in the container
        // change without it.
        val transition: Transition = Slide(Gravity.BOTTOM).apply {
            duration = CARD_OPENING_ANIM_DURATION
            addTarget(R.id.cardsInfo)
            interpolator = DecelerateInterpolator()
        }

        TransitionManager.beginDelayedTransition(container, transition)
        cardsInfo.show()
        // Cancels any earlier paging chain so only one advances the pager at a time.
        cardsTimerDisposable.dispose()
        // Waits each card's time in seconds in sequence and moves the pager forward one page after
        // each wait. For cards of 3 s and 5 s, it advances at 3 s and again at 8 s.
        cardsTimerDisposable = Observable.fromIterable(cards)
            .concatMap { card -> Observable.timer(card.time, TimeUnit.SECONDS, AndroidSchedulers.mainThread()) }
            .doFinally {
                cardsTimerDisposable.dispose()
            }.subscribeWithErrorLogConsumer {
                cardsInfo.setCurrentItem(cardsInfo.currentItem + 1)
            }.also { disposable ->
                cardsCompositeDisposable.add(disposable)
            }
    }

    /**
     * Fills the tariff name into its template.
     */
    private fun setTariffInfo(rate: ActivationEntity.RateEntity) {
        tariffName.text = resources.getString(R.string.confirm_activation_tariff_name, rate.displayName)
    }

    /**
     * With an insurance cost, the switcher gets slide animations and a factory for white 17sp
     * linked text, and insurance starts enabled. Without one, the switcher is hidden and insurance
     * stays off.
     */
    private fun setInsurance(rate: ActivationEntity.RateEntity) {
        if (rate.insuranceCost.isNotEmpty()) {
            val inAnimation = AnimationUtils.loadAnimation(this, R.anim.slide_in_top)
            val outAnimation = AnimationUtils.loadAnimation(this, R.anim.slide_out_bottom)
            insuranceInfo.inAnimation = inAnimation
            insuranceInfo.outAnimation = outAnimation
            insuranceInfo.setFactory {
                insuranceTextView = TextView(this)
                insuranceTextView?.textSize = 17f
                insuranceTextView?.textColor = resources.getColor(R.color.white)
                insuranceTextView?.text = getInsuranceSpan(rate)
                // Without the link movement method, taps on the insurance span would not reach
                // `ClickableSpan.onClick`.
                insuranceTextView?.movementMethod = LinkMovementMethod.getInstance()
                insuranceTextView?.setLineSpacing(resources.getDimension(R.dimen.margin_4), 1f)
                insuranceTextView
            }
            insuranceSwitch = true
        } else {
            insuranceInfo.gone()
            insuranceSwitch = false
        }
    }

    /**
     * For a fixed tariff, the text takes activation cost, activation period and the per-period
     * price. For per-minute, it takes activation cost and "periodCost/period"; for example, a cost
     * of 5 per one-minute period becomes "5/" followed by the text from `RateUtil`.
     */
    private fun setPrice(fixed: Boolean, rate: ActivationEntity.RateEntity) {
        val activationCost = if (fixed) {
            rate.activationCost
        } else {
            "${rate.periodCost}/${RateUtil().checkPeriodMinute(this, rate.periodMinute)}"
        }
        costInfo.text = if (fixed) {
            resources.getString(
                R.string.order_start_info_fix_tariff_android,
                activationCost,
                getHoursAndMinutesFromMinutes(rate.periodActivation),
                "${rate.periodCost}/${RateUtil().checkPeriodMinute(this, rate.periodMinute)}"
            )
        } else {
            resources.getString(
                R.string.order_start_info_per_minute_tariff_android,
                rate.activationCost,
                activationCost
            )
        }
    }

    /**
     * Splits minutes into hours and remainder; for example, 90 gives 1 hour and 30 minutes, and
     * 120 gives only "2 hours". Any value under 60 still shows an hours part, such as 0 hours.
     */
    private fun getHoursAndMinutesFromMinutes(minutes: Int): String {
        val hours = minutes / 60
        val restMinutes = minutes % 60
        return if (restMinutes != 0) {
            String.format(
                "%s %s",
                getLocalizedQuantityString(R.plurals.plurals_hours, hours, hours),
                getLocalizedQuantityString(R.plurals.plurals_minutes, restMinutes, restMinutes)
            )
        } else {
            String.format("%s", getLocalizedQuantityString(R.plurals.plurals_hours, hours, hours))
        }
    }

    /**
     * At least one hour remaining shows hours and minutes. Otherwise only minutes are shown.
     */
    private fun setChargeInfo(charge: ActivationEntity.Charge) {
        val info = if (charge.remainHours > 0) {
            getString(
                R.string.order_start_sub_info_fix_tariff_hour_android,
                getLocalizedQuantityString(R.plurals.plurals_hours, charge.remainHours, charge.remainHours),
                getLocalizedQuantityString(R.plurals.plurals_minutes, charge.remainMinutes, charge.remainMinutes)
            )
        } else {
            getString(
                R.string.order_start_sub_info_fix_tariff_minutes_android,
                getLocalizedQuantityString(R.plurals.plurals_minutes, charge.remainMinutes, charge.remainMinutes)
            )
        }
        activationInfo.text = info
        activationInfo.show()
    }

    /**
     * Fills `source` with the battery percentage, then hours and minutes or minutes alone. Callers
     * must pass a string resource whose placeholders match the branch taken.
     */
    private fun getChargeForFinishRent(source: Int, charge: ActivationEntity.Charge): String {
        return if (charge.remainHours > 0) {
            getString(
                source,
                charge.batteryPercent,
                getLocalizedQuantityString(R.plurals.plurals_hours, charge.remainHours, charge.remainHours),
                getLocalizedQuantityString(R.plurals.plurals_minutes, charge.remainMinutes, charge.remainMinutes)
            )
        } else {
            getString(
                source,
                charge.batteryPercent,
                getLocalizedQuantityString(R.plurals.plurals_minutes, charge.remainMinutes, charge.remainMinutes)
            )
        }
    }

    /**
     * Текст о страховке, в котором ссылка открывает условия страхования
     */
    private fun getInsuranceSpan(rate: ActivationEntity.RateEntity): SpannableString {
        // The clickable range covers the first place where the link phrase appears inside the full
        // insurance text.
        val spannable = SpannableString(getString(R.string.order_start_insurance_on_info_android, rate.insuranceCost))
        val clickableSpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
                try {
                    // Opens the insurance link in whatever app handles the view intent. Any
                    // failure, such as no handler, is swallowed.
                    startActivity(Intent(Intent.ACTION_VIEW).setData(Uri.parse(presenter.insuranceLink)))
                } catch (e: Exception) {
                }
            }

            // The link is drawn white and underlined instead of in the default link color.
            override fun updateDrawState(textPaint: TextPaint) {
                textPaint.color = resources.getColor(R.color.white)
                textPaint.isUnderlineText = true
            }
        }
        spannable.setSpan(
            clickableSpan,
            spannable.indexOf(getString(R.string.order_start_insurance_on_link)),
            spannable.indexOf(getString(R.string.order_start_insurance_on_link)) +
                    getString(R.string.order_start_insurance_on_link).length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        return spannable
    }

    /**
     * Плавная смена текста: затухание, подмена текста, появление
     */
    private fun TextView.changeTextWithFade(text: String) {
        val textView = this
        // Fades to transparent, then repeats once in reverse. The text is swapped at the turn,
        // while the view is invisible, so the whole change takes 2 × 200 = 400 ms.
        val animation = AlphaAnimation(1f, 0f)
        animation.duration = TEXT_CHANGE_DURATION
        animation.repeatCount = 1
        animation.repeatMode = Animation.REVERSE
        animation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationRepeat(animation: Animation?) {
                textView.text = text
            }

            override fun onAnimationEnd(animation: Animation?) {}

            override fun onAnimationStart(animation: Animation?) {}
        })
        textView.startAnimation(animation)
    }

    /**
     * Colors the system bars and finish layout, replaces the confirm layout with the finish
     * layout, and sets cancel-button visibility. Each text is applied only when not blank, so
     * callers pass "" to keep the current label.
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
        window.statusBarColor = statusBarColor
        window.navigationBarColor = statusBarColor
        layoutFinishRent.background = bgColor
        layoutConfirmTariff.gone()
        layoutFinishRent.show()
        if (buttonCancelFinishVisible) {
            buttonCancelFinish.show()
        } else {
            buttonCancelFinish.gone()
        }
        if (title.isNotBlank()) {
            finishTitle.text = title
        }
        if (description.isNotBlank()) {
            finishInfo.text = description
        }
        if (buttonFinishText.isNotBlank()) {
            buttonFinish.text = buttonFinishText
        }
        if (buttonCancelFinishText.isNotBlank()) {
            buttonCancelFinish.text = buttonCancelFinishText
        }
    }

    /**
     * Выделить выбранную оценку (от 1 до 5) и показать её описание
     */
    private fun changeRating(viewId: Int) {
        // Maps the tapped circle to a 1-based score; for example, `bgRating3` sits at index 2, so
        // the score is 3. The chosen circle and its emoji get full opacity and a purple ring, the
        // others 0.5 and grey. The description comes from the rating array at score − 1.
        val backgrounds = listOf(bgRating1, bgRating2, bgRating3, bgRating4, bgRating5)
        val selected = backgrounds.indexOfFirst { it.id == viewId } + 1
        val emojies = listOf(rating1, rating2, rating3, rating4, rating5)
        changeRating = selected
        backgrounds.forEachIndexed { index, view ->
            val alpha = if (index + 1 == changeRating) 1f else 0.5f
            val background = if (index + 1 == changeRating) {
                R.drawable.purple_circle_without_solid
            } else {
                R.drawable.circle_gray4_bg
            }
            view.background = ResourcesCompat.getDrawable(resources, background, null)
            view.alpha = alpha
            emojies[index].alpha = alpha
        }
        ratingText.text = resources.getStringArray(R.array.order_end_rating_array)[changeRating - 1]
    }

    /**
     * Константы, переменные
     */
    companion object {
        /**
         * Intent extra key read in `onCreate` for the initial screen state.
         */
        const val EXTRA_SCREEN_STATE: String = "extra_screen_state"
        // продолжительность анимации изменения текста, в мс
        private const val TEXT_CHANGE_DURATION = 200L

        // продолжительность анимации финального отображения кнопки "выйти в идл", в мс
        private const val QUIT_BUTTON_DURATION = 400L

        const val CANCEL_ACTIVATION_VISIBLE_TIME_MS = 30000L

        const val QUIT_TIME_MS = 2800L

        /**
         * Request code matched in `onActivityResult` to start the rent after the legal screen.
         */
        private const val REQUEST_LEGAL = 3
        /**
         * Default delay before the first info card appears, used until `setAnimationTimes`
         * replaces it.
         */
        private const val CARD_OPENING_DELAY = 10000L
        private const val CARD_OPENING_ANIM_DURATION = 800L
        /**
         * Distinct request codes for the scooter and bicycle photo screens. Both lead to
         * `presenter.onReturnEndRentPhoto`.
         */
        private const val REQUEST_CODE_SCOOTER_GENERAL = 101
        private const val REQUEST_CODE_BIKE_GENERAL = 102
    }

    /**
     * Запустить физическое фото конкретного транспорта.
     *
     * @param vehicleType транспорт, для которого запускается испульзование экрана с фото.
     */
    private fun takeGeneralPhoto(vehicleType: VehicleModel.Type) {
        val appContext = this as Context
        val activity = this as Activity

        // Camera permission is requested first. Storage permissions are requested only once the
        // camera is granted, so a fresh install may need several taps before the capture screen
        // opens.
        if (!PermissionUtils.isPermissionGranted(appContext, Manifest.permission.CAMERA)) {
            PermissionUtils.requestPermission(activity, Manifest.permission.CAMERA, 3332)
        } else if (!PermissionUtils.isPermissionGranted(appContext, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            // Write and read storage are requested together.
            PermissionUtils.requestPermission(
                activity,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, 3334
            )
            PermissionUtils.requestPermission(
                activity,
                Manifest.permission.READ_EXTERNAL_STORAGE, 3335
            )

        } else {
            // Both vehicle kinds open the same capture screen with a different page key, request
            // code and the current order id. Other types open nothing.
            when (vehicleType) {
                VehicleModel.Type.FreeFloat -> {
                    startActivityForResult<VehiclePhotoCaptureActivity>(
                        REQUEST_CODE_BIKE_GENERAL,
                        "extra_key_requested_page" to "bike_general_photo",
                        "order_id" to presenter.dataModelUi?.orderId
                    )
                }
                VehicleModel.Type.Scooter -> {
                    startActivityForResult<VehiclePhotoCaptureActivity>(
                        REQUEST_CODE_SCOOTER_GENERAL,
                        "extra_key_requested_page" to "scooter_general_photo",
                        "order_id" to presenter.dataModelUi?.orderId
                    )

                }
                else -> {
                }
            }
        }
    }
}
