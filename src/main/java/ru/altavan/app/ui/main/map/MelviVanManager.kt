/*
 * Wires the selected-vehicle bottom sheet inside an activity and keeps its layout in step with the
 * sheet's drag position. initMelviVanContainer sets click handlers for the wallet, discount,
 * support and close views, then registers a BottomSheetCallback. As the sheet slides, that
 * callback fades views, resizes the transport image, its background and number text, and moves the
 * battery indicator. It also forwards slide thresholds and state changes to the presenter. Views
 * are looked up by id on each event rather than cached, so the activity must have set its content
 * view before initMelviVanContainer is called.
 */
package ru.altavan.app.ui.main.map

import android.animation.LayoutTransition
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout

import com.google.android.material.bottomsheet.BottomSheetBehavior

import kotlin.math.abs

import org.jetbrains.anko.startActivity

import ru.altavan.app.R
import ru.altavan.app.toDp
import ru.altavan.app.ui.main.menu.HelpMenuBottomSheet
import ru.altavan.app.ui.main.wallet.BalanceActivity
import ru.altavan.app.ui.main.wallet.promo_code.PromoCodeActivity
import ru.altavan.app.utils.gone
import ru.altavan.app.utils.show
import ru.altavan.app.widget.RoundedBatteryIndicator

/**
 * The activity supplies the views and starts screens, the behavior is the sheet being observed and
 * driven, and the presenter receives every slide and state notification.
 */
class MelviVanManager(
    val view: AppCompatActivity, private val bottomSheetSelectedVehicleBehavior: BottomSheetBehavior<View>,
    val presenter: MelviVanInterface
) {
    companion object {
        private const val TRANSPORT_NUMBER_TEXT_MAX_SIZE = 28f
        private const val TRANSPORT_NUMBER_TEXT_MIN_SIZE = 18f
        private const val TRANSPORT_ESTIMATE_INFO_TEXT_SIZE = 13f
        /**
         * Sizes suffixed PX are in dp units and are converted with toDp before use; the text sizes
         * are passed straight to TextView.textSize, which treats them as sp.
         */
        private const val TRANSPORT_IMAGE_SIZE_PX = 48
        private const val TRANSPORT_IMAGE_BACKGROUND_SIZE_PX = 60
        private const val TRANSPORT_IMAGE_BACKGROUND_SIZE_MAX_PX = 88

    }

    /**
     * Call this once per behavior; each call adds another callback, so later calls would make the
     * presenter receive every event more than once.
     */
    fun initMelviVanContainer() {
        with(view) {
            findViewById<FrameLayout>(R.id.melviVanContainer).findViewById<View>(R.id.transportWalletCell)
                .setOnClickListener {
                    startActivity<BalanceActivity>()
                }
            findViewById<FrameLayout>(R.id.melviVanContainer).findViewById<View>(R.id.transportDiscountCell)
                .setOnClickListener {
                    startActivity<PromoCodeActivity>()
                }
            findViewById<FrameLayout>(R.id.melviVanContainer).findViewById<View>(R.id.transportSupportCell)
                .setOnClickListener {
                    // The fragment tag is the sheet's class name; a second instance is created
                    // only to read that class.
                    HelpMenuBottomSheet().show(supportFragmentManager, HelpMenuBottomSheet().javaClass.name)
                }
            findViewById<AppCompatImageView>(R.id.transportCloseButton).setOnClickListener {
                // Hiding the sheet leads to onStateChanged with STATE_HIDDEN, which tells the
                // presenter the transport is hidden and the active ride view should show.
                bottomSheetSelectedVehicleBehavior.state = BottomSheetBehavior.STATE_HIDDEN
            }
            // CHANGING transitions animate the battery indicator when its constraints are switched
            // during a slide, instead of letting it jump.
            val mLayoutTransitionReuse = LayoutTransition()
            mLayoutTransitionReuse.enableTransitionType(LayoutTransition.CHANGING)
            findViewById<ConstraintLayout>(R.id.batteryAnimationHolder).layoutTransition =
                mLayoutTransitionReuse

            bottomSheetSelectedVehicleBehavior.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
                override fun onSlide(bottomSheet: View, slideOffset: Float) {
                    // BottomSheetBehavior reports 0 at the collapsed height, 1 when fully expanded
                    // and negative values down to -1 as the sheet moves toward hidden. This branch
                    // covers the range from collapsed to expanded.
                    if (slideOffset in 0.0f..1.0f) {
                        findViewById<AppCompatImageView>(R.id.transportCloseButton).show()
                        // At the collapsed point (offset 0) these views are fully transparent, and
                        // at full expansion they are opaque.
                        findViewById<TextView>(R.id.transportRideInfoText).alpha = abs(slideOffset)
                        findViewById<ConstraintLayout>(R.id.transportMenu).alpha = abs(slideOffset)
                        findViewById<AppCompatImageView>(R.id.transportCloseButton).alpha = abs(slideOffset)
                        // Above 0.4 the battery indicator is pinned to the holder's start with a
                        // 65dp top margin, and at or below 0.4 to its end with 4dp. The presenter
                        // hook runs on every slide event on that side of the threshold, not once
                        // per crossing.
                        if (slideOffset > 0.4f) {
                            presenter.onStartToExpand()
                            with(findViewById<RoundedBatteryIndicator>(R.id.vehicleCardBatteryIndicator)) {
                                val params = layoutParams as ConstraintLayout.LayoutParams
                                params.startToStart = view.findViewById<ConstraintLayout>(R.id.batteryAnimationHolder).id
                                // -1 clears the opposite horizontal constraint so only one side
                                // anchors the indicator.
                                params.endToEnd = -1
                                params.topToTop = view.findViewById<ConstraintLayout>(R.id.batteryAnimationHolder).id
                                params.topMargin = 65.toDp()
                                layoutParams = params
                            }
                        } else {
                            presenter.onSetToShort()
                            with(findViewById<RoundedBatteryIndicator>(R.id.vehicleCardBatteryIndicator)) {
                                val params = layoutParams as ConstraintLayout.LayoutParams
                                params.startToStart = -1
                                params.endToEnd = view.findViewById<ConstraintLayout>(R.id.batteryAnimationHolder).id
                                params.topToTop = view.findViewById<ConstraintLayout>(R.id.batteryAnimationHolder).id
                                params.topMargin = 4.toDp()
                                layoutParams = params
                            }
                        }
                        with(findViewById<AppCompatImageView>(R.id.transportImage)) {
                            val params = layoutParams as ConstraintLayout.LayoutParams
                            // The image grows linearly from 48dp when collapsed to 96dp when fully
                            // expanded, for example 72dp at offset 0.5.
                            params.width = (TRANSPORT_IMAGE_SIZE_PX.toDp() * (1 + slideOffset)).toInt()
                            params.height = (TRANSPORT_IMAGE_SIZE_PX.toDp() * (1 + slideOffset)).toInt()
                            layoutParams = params
                        }
                        with(findViewById<AppCompatImageView>(R.id.transportImageBackground)) {
                            val params = layoutParams as ConstraintLayout.LayoutParams
                            // Passing a third of the offset slows the growth: at full expansion
                            // 60dp * (1 + 1/3) = 80dp, so the 88dp cap in getSizeFromOffset is not
                            // reached within this range.
                            params.width = getSizeFromOffset(
                                TRANSPORT_IMAGE_BACKGROUND_SIZE_PX.toDp().toFloat(),
                                TRANSPORT_IMAGE_BACKGROUND_SIZE_MAX_PX.toDp().toFloat(),
                                slideOffset / 3
                            ).toInt()
                            params.height = getSizeFromOffset(
                                TRANSPORT_IMAGE_BACKGROUND_SIZE_PX.toDp().toFloat(),
                                TRANSPORT_IMAGE_BACKGROUND_SIZE_MAX_PX.toDp().toFloat(),
                                slideOffset / 3
                            ).toInt()
                            layoutParams = params
                        }

                        // The text scales as 18 * (1 + offset) and is capped at 28, which it
                        // reaches at about offset 0.56, so further expansion leaves it at 28sp.
                        findViewById<TextView>(R.id.transportNumber).textSize = getSizeFromOffset(
                            TRANSPORT_NUMBER_TEXT_MIN_SIZE,
                            TRANSPORT_NUMBER_TEXT_MAX_SIZE, slideOffset
                        )
                    } else if (slideOffset in -0.8f..-0.7f) {
                        with(findViewById<FrameLayout>(R.id.melviVanButtonsContainer)) {
                            // Within this band the alpha runs from 0.3 at -0.7 down to 0.2 at
                            // -0.8; between -0.7 and 0 it is not changed here.
                            alpha = 1 - abs(slideOffset)
                        }
                    } else if (slideOffset < -0.8f) {
                        with(findViewById<FrameLayout>(R.id.melviVanButtonsContainer)) {
                            // Past -0.8, toward hidden, the floating buttons container is removed
                            // from layout.
                            gone()
                        }
                    }
                }

                // STATE_HIDDEN is the only state that asks for the active ride view to be shown;
                // the other listed states hide it. STATE_DRAGGING matches no branch and sends
                // nothing.
                override fun onStateChanged(bottomSheet: View, newState: Int) {
                    when (newState) {
                        BottomSheetBehavior.STATE_EXPANDED -> {
                            // The full-expansion notice is sent before the ride view is hidden.
                            presenter.onMelviVanFullExpanded()
                            presenter.onHideActiveRideView()
                        }
                        BottomSheetBehavior.STATE_COLLAPSED -> presenter.onHideActiveRideView()
                        BottomSheetBehavior.STATE_HIDDEN -> {
                            presenter.onSelectedTransportHide()
                            presenter.onShowActiveRideView()
                        }
                        BottomSheetBehavior.STATE_SETTLING -> presenter.onHideActiveRideView()
                        BottomSheetBehavior.STATE_HALF_EXPANDED -> presenter.onHideActiveRideView()
                    }
                }
            })

        }
    }

    /**
     * Scales minSize by (1 + sliderOffset) and clamps the result to maxSize; no lower bound is
     * applied, so negative offsets give sizes below minSize.
     */
    private fun getSizeFromOffset(minSize: Float, maxSize: Float, sliderOffset: Float): Float {
        val size = minSize * (1 + sliderOffset)
        if (size > maxSize) {
            return maxSize
        }
        return size
    }
}
