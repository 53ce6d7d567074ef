/*
 * A bottom bar that switches between two layouts: one where a pass can be bought, showing the buy
 * button enabled together with a card chooser, and one where a pass is already active, disabling
 * the button and showing a label instead.
 */
package ru.altavan.app.ui.main.daily.landing

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import kotlinx.android.synthetic.main.item_daily_landing_bottom_view.view.*
import ru.altavan.app.R
import ru.altavan.app.utils.hide
import ru.altavan.app.utils.show
import ru.altavan.app.widget.ChooseCardView

class DailyLandingBottomView @JvmOverloads constructor(
   context: Context,
   attrs: AttributeSet? = null,
   defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

   init {
      // A clickable root takes the touches that land on the bar, so they do not reach views lying
      // underneath it.
      isClickable = true
      // Inflates the layout straight into this ConstraintLayout, so the synthetic child references
      // below resolve against it.
      inflate(context, R.layout.item_daily_landing_bottom_view, this)
   }

   fun setAvailableForBuyState() {
      itemDailyLandingBottomViewBuyButton.isEnabled = true
      itemDailyLandingBottomViewChooseCardView.show()
      itemDailyLandingBottomViewLabel.hide()
   }

   /**
    * Mirrors the buy state field for field, so switching back and forth leaves no leftover
    * visibility.
    */
   fun setPassActiveState() {
      itemDailyLandingBottomViewBuyButton.isEnabled = false
      itemDailyLandingBottomViewChooseCardView.hide()
      itemDailyLandingBottomViewLabel.show()
   }

}
