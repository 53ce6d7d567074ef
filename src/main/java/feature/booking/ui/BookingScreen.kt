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
fun BookingScreen(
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
    // This cast throws if the screen is not hosted in a FragmentActivity. The same context builds
    // the error AlertDialog.
    val context = LocalContext.current as FragmentActivity
    viewModel.collectSideEffect { effect ->
        handleEffect(fragment, context, effect, qrScannerRouter)
    }

    // The format argument depends on the mode. While waiting for the daily booking to expire it is
    // dailyExpireValue, otherwise timerValue. With no resource the text is empty.
    val timerText = uiState.timerTextRes?.let { textRes ->
        if (uiState.isWaitingDailyBookingExpire.not()) {
            stringResource(textRes, uiState.timerValue)
        } else {
            stringResource(textRes, uiState.dailyExpireValue)
        }
    } ?: ""
    // With no distance resource the text is empty, not null.
    val distanceText = uiState.distanceTextRes?.let { distanceRes ->
        stringResource(distanceRes)
    }.orEmpty()
    BookingView(
        timerText = timerText,
        distanceText = distanceText,
        isWaitingDailyBookingExpire = uiState.isWaitingDailyBookingExpire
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
            .j(ResourceIds.errorTitle)
            .f(effect.message ?: context.getString(effect.defaultMessageRes))
            .h(ResourceIds.ok, null)
            .l()

        is BookingEffect.OnCloseBooking -> {
            // The bundle is empty, so the BOOKING_CLOSE_RESULT key alone signals that the booking
            // closed.
            fragment.setFragmentResult(
                "BOOKING_CLOSE_RESULT",
                bundleOf()
            )
            fragment.requireActivity().supportFragmentManager.popBackStack()
            // The QR scanner dialog opens only when the booking did not finish, on the same
            // activity fragment manager.
            if (effect.bookingFinish.not()) {
                qrScannerRouter.showDialog(fragment.requireActivity().supportFragmentManager)
            }
        }
    }
}
