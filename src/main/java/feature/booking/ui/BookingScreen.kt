/*
 * Renders the booking screen from the view model's state and turns the title and subtitle resource
 * ids into text here. User events from BookingView go back to viewModel.onEvent. One-off effects
 * either close the screen, show an error dialog, or post a close result and may then open the QR
 * scanner dialog.
 */
package feature.booking.ui

import androidx.appcompat.app.AlertDialog
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.setFragmentResult
import app.config.DesignSystem
import app.counteroffer.dialog.DialogLauncher
import app.resources2.ResourceIds
import org.koin.compose.koinInject
import ui.compose.systemBarsConfiguration
import ru.altavan.core_android.api.component.BaseFragment
import ru.altavan.feature_booking.impl.presentation.BookingEffect
import ru.altavan.feature_booking.impl.presentation.BookingViewModel

@Composable
internal fun BookingScreen(
    fragment: BaseFragment,
    viewModel: BookingViewModel,
    qrScannerRouter: DialogLauncher = koinInject(),
) {
    /*
    RU:
    1) Состояние формируем на View, так как во ViewModel
    не храним ресурс string с аргументом, только id
     */
    val uiState by viewModel.collectAsState()
    // The cast throws if the composition is not hosted in a FragmentActivity, and the dialogs
    // below need that activity.
    val context = LocalContext.current as FragmentActivity
    // Each effect is passed to handleEffect along with the fragment, the activity and the router.
    viewModel.collectSideEffect { effect ->
        handleEffect(fragment, context, effect, qrScannerRouter)
    }

    // The format argument depends on the mode: the countdown while the booking runs, the vehicle's
    // number once it has ended. With no resource the text is empty.
    val timerText = uiState.titleRes?.let { textRes ->
        if (uiState.isBookingFinish) {
            // As written, a finished booking formats the title with timerText, and an unfinished
            // one with vehicleNumber.
            stringResource(textRes, uiState.timerText)
        } else {
            stringResource(textRes, uiState.vehicleNumber)
        }
    } ?: ""
    // With no subtitle resource the text is empty, not null.
    val distanceText = uiState.subtitleRes?.let { distanceRes ->
        stringResource(distanceRes)
    }.orEmpty()
    // The view is enabled only once the booking is finished.
    BookingView(
        title = timerText,
        subTitle = distanceText,
        isEnabled = uiState.isBookingFinish
    ) { event ->
        viewModel.onEvent(event = event)
    }
    systemBarsConfiguration(
        statusBarColor = DesignSystem.colors.background.primary,
        navigationBarColor = DesignSystem.colors.background.primary
    )
}

private fun handleEffect(
    fragment: BaseFragment,
    context: FragmentActivity,
    effect: BookingEffect,
    qrScannerRouter: DialogLauncher
) {
    when (effect) {
        BookingEffect.Finish -> {
            fragment.requireActivity().supportFragmentManager.popBackStack()
        }

        is BookingEffect.ShowErrorMessage -> AlertDialog.Builder(context)
            .setTitle(ResourceIds.errorTitle)
            .setMessage(effect.message ?: context.getString(effect.defaultMessageRes))
            .setPositiveButton(ResourceIds.ok, null)
            .show()

        is BookingEffect.OnCloseBooking -> {
            // The result is set before popping, so a listener on "BOOKING_CLOSE_RESULT" receives
            // the empty bundle when this screen closes.
            fragment.setFragmentResult(
                "BOOKING_CLOSE_RESULT",
                bundleOf()
            )
            // popBackStack only queues the pop, so requireActivity still works on the next lines.
            fragment.requireActivity().supportFragmentManager.popBackStack()
            // The QR scanner dialog opens only when the booking has not finished.
            if (effect.isBookingFinish.not()) {
                qrScannerRouter.showDialog(fragment.requireActivity().supportFragmentManager)
            }
        }
    }
}
