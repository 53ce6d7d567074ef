package ru.altavan.app.ui.main.activation

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import ru.altavan.app.R
import ru.altavan.app.data.api.model.VehicleModel
import ru.altavan.app.utils.gone
import ru.altavan.app.utils.show
import ru.altavan.app.widget.ActivationProgressBar

/**
 * When the animation it listens to ends, hides the tariff confirmation layout and fades in the
 * activation layout over 100 ms. The title depends on the vehicle type in the presenter's UI data,
 * and the hint is fixed. After the fade-in, the spinner starts, the presenter's cancel-button
 * timer runs, and the cancel button calls cancelActivation.
 */
class ShowAnimatedChangeActivationScreenListener(private val activity: ActivationActivity) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator?) {
        activity.findViewById<ConstraintLayout>(R.id.layoutConfirmTariff).gone()
        // Only the Scooter type picks the scooter title; a null dataModelUi or any other type gets
        // the bike text.
        activity.findViewById<AppCompatTextView>(R.id.titleLayoutActivation).text = if(activity.presenter.dataModelUi?.type == VehicleModel.Type.Scooter) {
            activity.getString(R.string.order_start_activation_title_scooter)
        } else {
            activity.getString(R.string.activation_bike_running)
        }
        activity.findViewById<AppCompatTextView>(R.id.hintLayoutActivation).text = activity.getString(R.string.order_start_activation_info)
        // Alpha is zeroed before show, so the layout appears invisible and then fades up to 1.
        activity.findViewById<ConstraintLayout>(R.id.layoutActivation).alpha = 0f
        activity.findViewById<ConstraintLayout>(R.id.layoutActivation).show()
        activity.findViewById<ConstraintLayout>(R.id.layoutActivation).animate().alpha(1f).setDuration(100L)
            .setListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    activity.findViewById<ActivationProgressBar>(R.id.progressBarActivationLoading).startSpinnerRotate()
                    activity.presenter.startCancelButtonVisibleTimer()
                    // Cancel is wired only after the fade-in completes.
                    activity.findViewById<View>(R.id.buttonCancelActivation).setOnClickListener {
                        activity.presenter.cancelActivation()
                    }
                }

            })
    }
}
