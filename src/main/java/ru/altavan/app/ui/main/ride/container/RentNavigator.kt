/*
 * Starts RentContainerActivity from another activity, packing the screen name and arguments into
 * extras under the same keys that RentContainerActivity reads back. The start and booking screens
 * are started for a result when a request code is given, and the finish screen is always started
 * plainly. The receiving presenter shows nothing unless every value its screen needs arrives
 * non-null.
 */
package ru.altavan.app.ui.main.ride.container

import android.app.Activity
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.startActivityForResult
import ru.altavan.app.ui.main.ride.activation.domain.ScreenState

class RentNavigator(private val activity: Activity) : RentContainerContract.Navigator {
    override fun showRentStartScreen(
        transportId: String,
        tariffId: String,
        screenState: ScreenState,
        requestCode: Int?
    ) {
        // The elvis branch runs only when requestCode is null, because startActivityForResult
        // returns Unit, which is never null; so exactly one of the two starts happens.
        requestCode?.let {
            activity.startActivityForResult<RentContainerActivity>(
                requestCode,
                "ru.altavan.key.screen_title" to RentContainerContract.Screen.START.name,
                "ru.altavan.key.transport_id" to transportId,
                "ru.altavan.key.tariff_id" to tariffId,
                "extra_screen_state" to screenState
            )
        } ?: activity.startActivity<RentContainerActivity>(
            "ru.altavan.key.screen_title" to RentContainerContract.Screen.START.name,
            "ru.altavan.key.transport_id" to transportId,
            "ru.altavan.key.tariff_id" to tariffId,
            "extra_screen_state" to screenState
        )
    }

    override fun showRentFinishScreen(screenState: ScreenState) {
        // No ids are sent, since the FINISH branch of the presenter uses only the screen state.
        activity.startActivity<RentContainerActivity>(
            "ru.altavan.key.screen_title" to RentContainerContract.Screen.FINISH.name,
            "extra_screen_state" to screenState
        )
    }

    override fun showBookingScreen(screenState: ScreenState, requestCode: Int?) {
        requestCode?.let {
            // The extras are listed in a different order than in the plain start, but the
            // receiving activity reads them by key, so order does not matter.
            activity.startActivityForResult<RentContainerActivity>(
                requestCode,
                "extra_screen_state" to screenState,
                "ru.altavan.key.screen_title" to RentContainerContract.Screen.BOOK.name
            )
        } ?: activity.startActivity<RentContainerActivity>(
            "ru.altavan.key.screen_title" to RentContainerContract.Screen.BOOK.name,
            "extra_screen_state" to screenState
        )
    }
}
