/*
 * Drives the persistent bottom sheet for active rentals on the map. It holds a pager of ride cards
 * with page dots, a strip of emoji, and either pause, resume and end buttons or tariff buttons for
 * a booking. init stores the presenter, wires the pager, both horizontal lists and the button
 * clicks to presenter calls, and then binds the sheet behaviour. collapsePanel and hidePanel
 * switch the sheet between shown and hidden, toggle the callback that reports the selected page
 * and move the map buttons' bottom margins. The data methods add, remove or clear ride cards and
 * then decide whether the dots are shown.
 */
package ru.altavan.app.ui.main.map.activeRide.persistentBottomSheet

import android.os.Handler
import android.view.View
import android.widget.FrameLayout

import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.children
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator

import kotlinx.coroutines.launch

import ru.altavan.app.R
import ru.altavan.app.toDp
import ru.altavan.app.data.api.model.ActivityStatus
import ru.altavan.app.data.api.model.ChargeResponse
import ru.altavan.app.data.api.model.VehicleModel
import ru.altavan.app.domain.entity.geo_fence.GeoFenceState
import ru.altavan.app.ui.base.list.RecyclerAdapterItem
import ru.altavan.app.ui.base.list.SingleRecyclerViewAdapter
import ru.altavan.app.ui.main.map.activeRide.ActiveRideModel
import ru.altavan.app.ui.main.map.activeRide.emoji.ActiveRideEmojiDecorator
import ru.altavan.app.ui.main.map.activeRide.emoji.ActiveRideEmojiModel
import ru.altavan.app.ui.main.map.activeRide.emoji.ActiveRideEmojiRenderer
import ru.altavan.app.ui.main.map.adapter.TariffRenderer
import ru.altavan.app.ui.main.map.adapter.TariffRentDecorator
import ru.altavan.app.utils.hide
import ru.altavan.app.utils.show
import ru.altavan.app.utils.visible
import ru.altavan.app.widget.DrawableCenterTextView
import ru.altavan.app.widget.GeoFenceView
import ru.altavan.app.widget.ShadowLayout
import ru.altavan.app.widget.toast.ToastDurationType
import ru.altavan.app.widget.toast.ToastType
import ru.altavan.app.widget.toast.UrentToastView

/**
 * Implements the contract's view side. The activity is used for the pager adapter and as the
 * lifecycle scope for error toasts.
 */
class ActiveRidePersistentBottomSheetView(
    internal val viewRoot: View,
    private val activity: AppCompatActivity
) : ActiveRidePersistentBottomSheetContract.View {

    /**
     * Assigned only in init, so any click, page callback or contract call that reaches the
     * presenter before init throws an uninitialized lateinit error.
     */
    private lateinit var presenter: ActiveRidePersistentBottomSheetContract.Presenter

    private lateinit var bottomSheetSelectedVehicleBehavior: BottomSheetBehavior<View>

    companion object {
        /** Кол-во активных аренд, когда нужно скрывать/показывать вьпагер с доточками */
        private const val MIN_DOTS = 2

        /** Нижний отступ кнопок карты (dp) при показанной панели */
        private const val BOTTOM_SHEET_SHOWED = 284

        /** Нижний отступ кнопок карты (dp) при скрытой панели */
        private const val BOTTOM_SHEET_HIDE = 70
    }

    override fun init(presenter: ActiveRidePersistentBottomSheetContract.Presenter) {
        this.presenter = presenter
        initViewPager()
        initEmojiRecycler()
        initBookingButtonsRecycler()
        setButtonsClickListener()
        // This requires miriVexContainer to carry a BottomSheetBehavior in its layout params,
        // otherwise from() throws. collapsePanel and hidePanel need init() to have run first.
        bottomSheetSelectedVehicleBehavior =
            BottomSheetBehavior.from(viewRoot.findViewById(R.id.miriVexContainer))
    }

    /**
     * The view is made VISIBLE before its own show() runs, and only then given the state and speed
     * limit. hidePanel reuses onHideGeofenceState, so the indicator disappears together with the
     * sheet.
     */
    override fun onShowGeofenceState(geoFenceState: GeoFenceState, maxSpeed: Int) {
        viewRoot.findViewById<GeoFenceView>(R.id.geoFenceView).visibility = View.VISIBLE
        viewRoot.findViewById<GeoFenceView>(R.id.geoFenceView).show()
        viewRoot.findViewById<GeoFenceView>(R.id.geoFenceView).setGeoFenceState(geoFenceState, maxSpeed)
    }

    /**
     * This runs in the reverse order of onShowGeofenceState: hide() first, then GONE.
     */
    override fun onHideGeofenceState() {
        viewRoot.findViewById<GeoFenceView>(R.id.geoFenceView).hide()
        viewRoot.findViewById<GeoFenceView>(R.id.geoFenceView).visibility = View.GONE
    }

    /** Функция инициализации ViewPager2. Ставим адаптер, отключаем nested scrolling у внутреннего
     * RecyclerView и связываем ViewPager2 с TabLayout */
    private fun initViewPager() {
        // The pager's internal RecyclerView is found among its children. Nested scrolling is
        // turned off so horizontal swipes are not passed into the bottom sheet's nested scroll
        // handling. If no child is a RecyclerView, the safe cast skips the step.
        viewRoot.findViewById<ViewPager2>(R.id.miriVexViewPager).apply {
            adapter = ActiveRideViewPagerAdapter(activity)
            apply {
                (children.find { it is RecyclerView } as? RecyclerView)?.isNestedScrollingEnabled = false
            }
        }
        // The empty configure lambda gives tabs no text or icon, so each tab is a plain dot, one
        // per adapter item, kept in sync as items change. attach() needs the adapter already set,
        // so it must come after the adapter assignment above.
        TabLayoutMediator(
            viewRoot.findViewById(R.id.activeDots),
            viewRoot.findViewById(R.id.miriVexViewPager)
        ) { _, _ -> }.attach()
        // Right after construction the dots stay GONE unless the adapter already holds at least
        // MIN_DOTS items.
        checkDotsVisible()
    }

    /** Устанавливаем recycler с emojis */
    private fun initEmojiRecycler() {
        // The renderer is registered before any data arrives; updateEmojiData later fills this
        // adapter and relies on it being a SingleRecyclerViewAdapter.
        viewRoot.findViewById<RecyclerView>(R.id.rentEmojiRecyclerView).apply {
            layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
            adapter = SingleRecyclerViewAdapter().apply {
                registerRenderer(ActiveRideEmojiRenderer())
            }
            addItemDecoration(ActiveRideEmojiDecorator())
        }
    }

    /** Устанавливаем [RecyclerView] для отображения кнопок тарифов во время бронирования */
    private fun initBookingButtonsRecycler() {
        // This list starts empty and stays hidden until updateBookingButtons shows it and passes
        // in the tariff items.
        viewRoot.findViewById<RecyclerView>(R.id.activeRideBookingButtons)
            .apply {
                layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
                adapter = SingleRecyclerViewAdapter().apply {
                    registerRenderer(TariffRenderer())
                }
                addItemDecoration(TariffRentDecorator())
            }
    }

    /** Устанавливаем слушатели для кнопок */
    private fun setButtonsClickListener() {
        // Each button only forwards to the presenter; whether pause and resume are visible is
        // decided later in changeButtonsState.
        viewRoot.findViewById<DrawableCenterTextView>(R.id.activeRidePause).setOnClickListener {
            presenter.onWaitingClicked()
        }
        viewRoot.findViewById<DrawableCenterTextView>(R.id.activeRideResume).setOnClickListener {
            presenter.onResumeClicked()
        }
        viewRoot.findViewById<DrawableCenterTextView>(R.id.activeRideEnd).setOnClickListener {
            presenter.onEndClicked()
        }
    }

    /** Показываем BottomSheetPersistent в свернутом состоянии, отображаем все необходимые View, запускаем listener для
     * установки и отображения dots - tabLayout */
    override fun collapsePanel() {
        // isHideable is cleared before collapsing, so the user cannot swipe the sheet to hidden
        // while it is shown.
        bottomSheetSelectedVehicleBehavior.isHideable = false
        bottomSheetSelectedVehicleBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
        viewRoot.findViewById<ConstraintLayout>(R.id.activeRideButtonsContainer).show()
        viewRoot.findViewById<RecyclerView>(R.id.rentEmojiRecyclerView).show()
        viewRoot.findViewById<FrameLayout>(R.id.miriVexContainer).show()
        checkDotsVisible()
        // Registered here and removed in hidePanel, so page selections reach the presenter only
        // while the panel is shown.
        viewRoot.findViewById<ViewPager2>(R.id.miriVexViewPager)
            .registerOnPageChangeCallback(viewPager2PageChangeCallback)
        // false selects BOTTOM_SHEET_SHOWED, 284 dp.
        setMarginToMapButtons(false)
    }

    /** Скрываем BottomSheetPersistent, скрываем все необходимые View, выключаем listener для
     * установки и отображения dots - tabLayout */
    override fun hidePanel() {
        // The callback is removed before the views are hidden, so the presenter receives no page
        // reports from this point on.
        viewRoot.findViewById<ViewPager2>(R.id.miriVexViewPager)
            .unregisterOnPageChangeCallback(viewPager2PageChangeCallback)
        viewRoot.findViewById<ConstraintLayout>(R.id.activeRideButtonsContainer).hide()
        viewRoot.findViewById<RecyclerView>(R.id.rentEmojiRecyclerView).hide()
        viewRoot.findViewById<FrameLayout>(R.id.miriVexContainer).hide()
        viewRoot.findViewById<TabLayout>(R.id.activeDots).hide()
        onHideGeofenceState()
        // true selects BOTTOM_SHEET_HIDE, 70 dp.
        setMarginToMapButtons(true)
    }

    /** Добавляем новые данные по аренде в ViewPager2, проверяем нужно ли скрывать tabLayout с dots */
    override fun addActiveRideData(activeRideData: ActiveRidePersistentBottomSheetModel) {
        // The non-null assertion and cast need the adapter set by initViewPager; calling this
        // before init throws.
        viewRoot.findViewById<ViewPager2>(R.id.miriVexViewPager)
            .adapter!!.apply {
            (this as ActiveRideViewPagerAdapter).add(activeRideData)
        }
        // For example, adding a second ride brings the count to 2, which equals MIN_DOTS, so the
        // dots appear.
        checkDotsVisible()
    }

    /**
     * The pager moves only when the position differs from the current page and is below the item
     * count. With no adapter the count falls back to 0, so every position is rejected.
     */
    override fun updatePosition(position: Int) {
        if (viewRoot.findViewById<ViewPager2>(R.id.miriVexViewPager).currentItem != position &&
            position < viewRoot.findViewById<ViewPager2>(R.id.miriVexViewPager).adapter?.itemCount ?: 0) {
            viewRoot.findViewById<ViewPager2>(R.id.miriVexViewPager).setCurrentItem(position)
        }
    }

    /** При закрытии аренды убираем данные во ViewPager2, проверяем нужно ли скрывать tabLayout с dots. */
    override fun removeActiveRideData(position: Int) {
        // Removing rides down to a single one brings the count below MIN_DOTS, and
        // checkDotsVisible hides the dots.
        viewRoot.findViewById<ViewPager2>(R.id.miriVexViewPager).adapter!!.apply {
            (this as ActiveRideViewPagerAdapter).remove(position)
        }
        checkDotsVisible()
    }

    /** Очищаем данные во ViewPager2 и скрываем tabLayout с dots. */
    override fun clearData() {
        // The dots are hidden directly here instead of being rechecked, because the count is now
        // zero.
        viewRoot.findViewById<ViewPager2>(R.id.miriVexViewPager).adapter!!.apply {
            (this as ActiveRideViewPagerAdapter).clear()
        }
        viewRoot.findViewById<TabLayout>(R.id.activeDots).hide()
    }

    /** Callback для viewPager2, для отправки [position] последнего выбранного элемента*/
    private val viewPager2PageChangeCallback = object : ViewPager2.OnPageChangeCallback() {
        // While registered, this fires for user swipes and for programmatic setCurrentItem calls,
        // and hands the new index to the presenter.
        override fun onPageSelected(position: Int) {
            presenter.setActiveRidePosition(position)
        }
    }

    /** Обновляем текущую позицию viewPager2 */
    override fun updateViewPagerPosition(position: Int) {
        // Unlike updatePosition, this does no comparison with the current page and no count check
        // of its own.
        viewRoot.findViewById<ViewPager2>(R.id.miriVexViewPager).setCurrentItem(position)
    }

    /** Обновляем список с эмоджи */
    override fun updateEmojiData(activeRideEmojiData: ArrayList<ActiveRideEmojiModel>) {
        viewRoot.findViewById<RecyclerView>(R.id.rentEmojiRecyclerView).adapter!!.apply {
            (this as SingleRecyclerViewAdapter).notifyData(activeRideEmojiData)
        }
    }

    /** Устанавливаем состояние кнопок активной аренды */
    override fun updateActiveRideButtons(activeRideModel: ActiveRideModel) {
        // This undoes what updateBookingButtons hid: the end button returns and the tariff list
        // goes away. Visibility of the pause and resume container is left to changeButtonsState.
        viewRoot.findViewById<ConstraintLayout>(R.id.activeRideButtonsContainer).show()
        viewRoot.findViewById<DrawableCenterTextView>(R.id.activeRideEnd).show()
        viewRoot.findViewById<RecyclerView>(R.id.activeRideBookingButtons).hide()
        changeButtonsState(activeRideModel)
    }

    /**
     * Booking mode hides the end button and the pause and resume container, then shows the tariff
     * list and fills it with tariffList.
     */
    override fun updateBookingButtons(activeRideModel: ActiveRideModel, tariffList: ArrayList<RecyclerAdapterItem>) {
        viewRoot.findViewById<DrawableCenterTextView>(R.id.activeRideEnd).hide()
        viewRoot.findViewById<ConstraintLayout>(R.id.activeRideResumeAndPauseContainer).hide()
        viewRoot.findViewById<RecyclerView>(R.id.activeRideBookingButtons).show()
        viewRoot.findViewById<RecyclerView>(R.id.activeRideBookingButtons).adapter!!.apply {
            (this as SingleRecyclerViewAdapter).notifyData(tariffList)
        }
    }

    /** Проверяем, нужно ли отображать или скрывать dots-tabLayout */
    private fun checkDotsVisible() {
        // Elvis binds tighter than >=, so a missing adapter counts as 0 items and the dots become
        // GONE.
        viewRoot.findViewById<TabLayout>(R.id.activeDots).visibility =
            if (viewRoot.findViewById<ViewPager2>(R.id.miriVexViewPager).adapter?.itemCount ?: 0 >= MIN_DOTS) View.VISIBLE else View.GONE
    }

    /** Меняем состояние кнопок Pause Resume. Видимость применяется через Handler().post {} */
    private fun changeButtonsState(activeRideModel: ActiveRideModel) {
        // Both flags start false, so a vehicle that is not a Scooter never shows pause or resume.
        // For a Scooter, ORDERED shows pause and WAITING shows resume.
        var pauseVisibility = false
        var resumeVisibility = false
        if (activeRideModel.type == VehicleModel.Type.Scooter) {
            pauseVisibility = activeRideModel.status == ActivityStatus.ORDERED
            resumeVisibility = activeRideModel.status == ActivityStatus.WAITING
        }
        // An EMPTY charge hides resume whatever the status. For example, a Scooter that is WAITING
        // with an EMPTY charge gets both flags false, and the whole container is hidden.
        if (activeRideModel.chargeStatus == ChargeResponse.ChargeStatus.EMPTY) {
            resumeVisibility = false
        }
        // The handler posts to the calling thread's looper, so these changes run after
        // updateActiveRideButtons returns and can override the container it just showed.
        Handler().post {
            viewRoot.findViewById<DrawableCenterTextView>(R.id.activeRidePause)
                ?.visible(pauseVisibility)
            viewRoot.findViewById<DrawableCenterTextView>(R.id.activeRideResume)
                ?.visible(resumeVisibility)
            viewRoot.findViewById<ConstraintLayout>(R.id.activeRideResumeAndPauseContainer)
                ?.visible(pauseVisibility || resumeVisibility)
        }
    }

    private fun setMarginToMapButtons(hidePanel: Boolean) {
        // The value is a count of dp passed through toDp, and the same value goes to both map
        // buttons.
        val m = (if (hidePanel) BOTTOM_SHEET_HIDE else BOTTOM_SHEET_SHOWED).toDp()
        setBottomMarginToView(viewRoot.findViewById<ShadowLayout>(R.id.buttonMenu), m)
        setBottomMarginToView(viewRoot.findViewById<ShadowLayout>(R.id.buttonLocation), m)
    }

    private fun setBottomMarginToView(view: View, bottom: Int) {
        // The cast requires both buttons to have ConstraintLayout params, otherwise it throws.
        // setMargins also resets the left, top and right margins to 0. Assigning the params back
        // makes the view apply the new margin.
        val layoutParams = view.layoutParams as ConstraintLayout.LayoutParams
        layoutParams.setMargins(0, 0, 0, bottom)
        view.layoutParams = layoutParams
    }

    override fun showErrorPlaceHolder(error: String?) {
        // Launching in the activity's lifecycleScope shows the toast on the main thread and drops
        // it if the activity is destroyed. A null error falls back to the network_error string.
        activity.lifecycleScope.launch {
            val text = error ?: viewRoot.context.getString(R.string.network_error)
            UrentToastView.show(text, ToastType.ERROR, ToastDurationType.FIXED)
        }
    }
}
