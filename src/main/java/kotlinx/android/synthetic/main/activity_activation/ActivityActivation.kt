/*
 * Typed getters for views of the activation layout, one per id, each named exactly as its id. Each
 * getter calls findViewById on the receiving Activity at every read and stores nothing, so it
 * gives a view only after setContentView has set a layout holding that id. A missing id makes the
 * read throw NullPointerException, because the platform-typed result is returned as a non-null
 * type. A view of another class under the id throws ClassCastException at the cast to the declared
 * type.
 */
package kotlinx.android.synthetic.main.activity_activation

import android.app.Activity
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextSwitcher
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import ru.altavan.app.R
import ru.altavan.app.widget.ActivationProgressBar

// Accessors of the views of layout activity_activation that the code reads through
// kotlinx.android.synthetic (Activity receivers).

val Activity.container: FrameLayout
    get() = findViewById(R.id.container)

/**
 * Every getter below repeats the same lookup and holds no reference, so a view replaced by a later
 * setContentView is found afresh; keep the result in a local when one view is touched several
 * times in a row.
 */
val Activity.layoutActivation: LinearLayout
    get() = findViewById(R.id.layoutActivation)

val Activity.titleLayoutActivation: TextView
    get() = findViewById(R.id.titleLayoutActivation)

val Activity.hintLayoutActivation: TextView
    get() = findViewById(R.id.hintLayoutActivation)

val Activity.recyclerActivationInfo: RecyclerView
    get() = findViewById(R.id.recyclerActivationInfo)

/**
 * Typed as the app's own ActivationProgressBar, so the view under this id must be that class or a
 * subclass of it.
 */
val Activity.progressBarActivationLoading: ActivationProgressBar
    get() = findViewById(R.id.progressBarActivationLoading)

val Activity.activationInfo: TextView
    get() = findViewById(R.id.activationInfo)

/**
 * A TextSwitcher: setText puts the text in its other child and switches to it with the switcher's
 * animations, while setCurrentText changes the shown child without them.
 */
val Activity.insuranceInfo: TextSwitcher
    get() = findViewById(R.id.insuranceInfo)

val Activity.hintText: TextView
    get() = findViewById(R.id.hintText)

val Activity.buttonCancelActivation: Button
    get() = findViewById(R.id.buttonCancelActivation)

/**
 * Generic names such as startButton and quitButton become extensions on every Activity in files
 * that import them; where an Activity has a member of the same name, the member wins over the
 * extension.
 */
val Activity.startButton: Button
    get() = findViewById(R.id.startButton)

val Activity.layoutConfirmTariff: LinearLayout
    get() = findViewById(R.id.layoutConfirmTariff)

val Activity.tariffName: TextView
    get() = findViewById(R.id.tariffName)

val Activity.costInfo: TextView
    get() = findViewById(R.id.costInfo)

val Activity.iconInformer: ImageView
    get() = findViewById(R.id.iconInformer)

val Activity.buttonInformer: Button
    get() = findViewById(R.id.buttonInformer)

val Activity.buttonCloseConfirm: Button
    get() = findViewById(R.id.buttonCloseConfirm)

val Activity.layoutBooking: LinearLayout
    get() = findViewById(R.id.layoutBooking)

val Activity.bookingTitle: TextView
    get() = findViewById(R.id.bookingTitle)

val Activity.buttonBookingOk: Button
    get() = findViewById(R.id.buttonBookingOk)

val Activity.buttonCancelBooking: Button
    get() = findViewById(R.id.buttonCancelBooking)

val Activity.buttonCloseBooking: Button
    get() = findViewById(R.id.buttonCloseBooking)

val Activity.layoutFinishRent: LinearLayout
    get() = findViewById(R.id.layoutFinishRent)

val Activity.finishTitle: TextView
    get() = findViewById(R.id.finishTitle)

val Activity.finishInfo: TextView
    get() = findViewById(R.id.finishInfo)

val Activity.buttonFinish: Button
    get() = findViewById(R.id.buttonFinish)

val Activity.buttonCancelFinish: Button
    get() = findViewById(R.id.buttonCancelFinish)

val Activity.buttonCloseFinishScreen: Button
    get() = findViewById(R.id.buttonCloseFinishScreen)

val Activity.quitButton: Button
    get() = findViewById(R.id.quitButton)

val Activity.layoutAnimationCards: LinearLayout
    get() = findViewById(R.id.layoutAnimationCards)

/**
 * The property keeps the id's own spelling, underscores included, as do error_place_holder and
 * tv_error_holder further down.
 */
val Activity.scroll_bg: View
    get() = findViewById(R.id.scroll_bg)

/**
 * This is the androidx ViewPager, not ViewPager2, and it shows pages only once an adapter is set
 * on it.
 */
val Activity.cardsInfo: ViewPager
    get() = findViewById(R.id.cardsInfo)

val Activity.endCardList: RecyclerView
    get() = findViewById(R.id.endCardList)

val Activity.buttonToRide: Button
    get() = findViewById(R.id.buttonToRide)

val Activity.toRideText: TextView
    get() = findViewById(R.id.toRideText)

val Activity.buttonReady: Button
    get() = findViewById(R.id.buttonReady)

val Activity.readyText: TextView
    get() = findViewById(R.id.readyText)

val Activity.buttonPhoto: Button
    get() = findViewById(R.id.buttonPhoto)

val Activity.cameraText: TextView
    get() = findViewById(R.id.cameraText)

val Activity.layoutRentReport: LinearLayout
    get() = findViewById(R.id.layoutRentReport)

val Activity.reportRentScrollBg: View
    get() = findViewById(R.id.reportRentScrollBg)

val Activity.costSum: TextView
    get() = findViewById(R.id.costSum)

val Activity.bonusSum: TextView
    get() = findViewById(R.id.bonusSum)

val Activity.cardSum: TextView
    get() = findViewById(R.id.cardSum)

val Activity.ratingText: TextView
    get() = findViewById(R.id.ratingText)

/**
 * Ratings 1 to 5 come in pairs by number, a FrameLayout bgRatingN and an ImageView ratingN, and
 * each of the ten is looked up on its own.
 */
val Activity.bgRating1: FrameLayout
    get() = findViewById(R.id.bgRating1)

val Activity.rating1: ImageView
    get() = findViewById(R.id.rating1)

val Activity.bgRating2: FrameLayout
    get() = findViewById(R.id.bgRating2)

val Activity.rating2: ImageView
    get() = findViewById(R.id.rating2)

val Activity.bgRating3: FrameLayout
    get() = findViewById(R.id.bgRating3)

val Activity.rating3: ImageView
    get() = findViewById(R.id.rating3)

val Activity.bgRating4: FrameLayout
    get() = findViewById(R.id.bgRating4)

val Activity.rating4: ImageView
    get() = findViewById(R.id.rating4)

val Activity.bgRating5: FrameLayout
    get() = findViewById(R.id.bgRating5)

val Activity.rating5: ImageView
    get() = findViewById(R.id.rating5)

val Activity.buttonRating: Button
    get() = findViewById(R.id.buttonRating)

val Activity.layoutZeroRent: LinearLayout
    get() = findViewById(R.id.layoutZeroRent)

val Activity.zeroRentCausesList: RecyclerView
    get() = findViewById(R.id.zeroRentCausesList)

val Activity.buttonZeroRentNext: Button
    get() = findViewById(R.id.buttonZeroRentNext)

/**
 * Renaming one of these properties leaves its id unchanged; the getter still looks up the id
 * written inside it.
 */
val Activity.error_place_holder: LinearLayout
    get() = findViewById(R.id.error_place_holder)

val Activity.tv_error_holder: TextView
    get() = findViewById(R.id.tv_error_holder)

/**
 * Declared as a plain View, so a view of any class under this id passes the cast.
 */
val Activity.clickBlocker: View
    get() = findViewById(R.id.clickBlocker)
