/*
 * Renders the end-of-rent confirmation popup. Each text, icon and button comes from the given
 * RentEndDialogType. Button taps and dismissal become events for RentEndDialogViewModel. The view
 * model answers with a GoBack effect, and the screen passes that result to onDismissWithResult.
 * The screen keeps no state of its own.
 */
package rentend.dialog2

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.config.DesignSystem
import app.datetime.MinutesFormatter
import app.resources2.MipmapIds
import ui.button.BaseButton
import ui.button.DialogIcon
import ui.button.PopUpDialog
import modifier2.testId
import org.koin.androidx.compose.koinViewModel
import ru.altavan.feature_rent_end.api.RentEndDialogResult
import ru.altavan.feature_rent_end.api.RentEndDialogType

@Composable
fun RentEndDialogScreen(
    rentEndType: RentEndDialogType,
    viewModel: RentEndDialogViewModel = koinViewModel(),
    onDismissWithResult: (RentEndDialogResult) -> Unit,
) {
    // Keyed on rentEndType as well as the view model, so a new dialog type rebuilds the lambda
    // instead of sending the old type with OnOkClicked.
    val onOkClick = remember(viewModel, rentEndType) {
        { viewModel.handleEvent(RentEndDialogEvent.OnOkClicked(rentEndType)) }
    }
    val onCancelClick = remember(viewModel) { { viewModel.handleEvent(RentEndDialogEvent.OnCancelClicked) } }
    // Dismissing the popup sends the same event as the cancel button, so it also ends with a false
    // result.
    val onDismissClick = remember(viewModel) { { viewModel.handleEvent(RentEndDialogEvent.OnCancelClicked) } }

    Content(
        type = rentEndType,
        onOkClick = onOkClick,
        onCancelClick = onCancelClick,
        onDismissClick = onDismissClick
    )

    // Every effect the view model emits is handed to dispatchResult, which forwards its result to
    // the caller.
    viewModel.collectSideEffect { effect -> effect.dispatchResult(onDismissWithResult) }
}

private fun RentEndDialogEffect.dispatchResult(
    onDismissWithResult: (RentEndDialogResult) -> Unit
) {
    // The when has no else branch, so adding a new effect subclass forces a new branch here.
    when (this) {
        is RentEndDialogEffect.GoBack -> onDismissWithResult(result)
    }
}


@Composable
private fun Content(
    type: RentEndDialogType,
    onOkClick: () -> Unit,
    onCancelClick: () -> Unit,
    onDismissClick: () -> Unit,
) {
    val title = type.titleId
    val description = getDescription(type)
    val okButtonId = type.okButtonId
    val cancelButtonId = type.cancelButtonId
    // A corner size of exactly 50 uses the shared design-system shape. Any other value becomes a
    // rounded shape of that many dp, for example 16 gives 16.dp corners.
    val shape = when (val cornerSize = type.shadowCornerSize) {
        50 -> DesignSystem.elevations.shape
        else -> RoundedCornerShape(cornerSize.dp)
    }
    // With no image id there is no icon at all, and the shape is left unused.
    val icon = type.imageId?.let { shadowImageId -> DialogIcon.CustomImage(shadowImageId, shape) }
    // Without an ok button text, cancel is the only action and is shown as the primary button.
    // Otherwise cancel becomes secondary and ok is primary.
    val buttons = when (okButtonId) {
        null -> listOf(
            BaseButton.PrimaryButton(
                text = stringResource(cancelButtonId),
                testId = "RentEndDialogCancelButton",
                onClick = onCancelClick,
            )
        )

        else -> listOf(
            BaseButton.SecondaryButton(
                text = stringResource(cancelButtonId),
                testId = "RentEndDialogCancelButton",
                onClick = onCancelClick
            ),
            BaseButton.PrimaryButton(
                text = stringResource(okButtonId),
                testId = "RentEndDialogOkButton",
                onClick = onOkClick,
            )
        )
    }

    PopUpDialog(
        modifier = Modifier.testId("RentEndDialogScreen"),
        title = stringResource(title),
        titleTestId = "RentEndDialogTitle",
        message = description,
        testId = "RentEndDialogDescription",
        icon = icon,
        buttons = buttons,
        onDismiss = onDismissClick,
    )
}

/**
 * Only three types insert arguments into their description. NearParking inserts its fine,
 * OnOneHour inserts its minutes as text, and WhileNotDischarged uses the charge and time
 * formatting below. Every other type uses its description string as is.
 */
@Composable
private fun getDescription(type: RentEndDialogType): String = when (type) {
    is RentEndDialogType.NearParking -> {
        stringResource(type.descriptionId, type.fine)
    }

    is RentEndDialogType.OnOneHour -> {
        stringResource(type.descriptionId, type.minutes.toString())
    }

    is RentEndDialogType.WhileNotDischarged -> {
        getWhileNotDischargedDescription(type)
    }

    else -> stringResource(type.descriptionId)
}

@Composable
private fun getWhileNotDischargedDescription(whileNotDischarged: RentEndDialogType.WhileNotDischarged): String {
    val charge = whileNotDischarged.charge
    val remainHours = whileNotDischarged.remainHours
    val remainMinutes = whileNotDischarged.remainMinutes

    val formatId = whileNotDischarged.descriptionId

    val context = LocalContext.current
    // In tooling previews a fixed text is returned, and the MinutesFormatter calls are skipped.
    if (isPreview) {
        return "${charge}%\n$remainHours часов $remainMinutes минут"
    }

    // With charge 40, remainHours 2 and remainMinutes 15, the second argument joins the formatted
    // hours and minutes with a space. With remainHours 0 or below, only the formatted minutes are
    // passed.
    return when {
        remainHours > 0 -> {
            val hoursFormatted = MinutesFormatter.format(context, MipmapIds.hours, remainHours)
            val minutesFormatted = MinutesFormatter.format(context, MipmapIds.minutes, remainMinutes)
            context.getString(formatId, "${charge}%", "$hoursFormatted $minutesFormatted")
        }

        else -> {
            val minutesFormatted = MinutesFormatter.format(context, MipmapIds.minutes, remainMinutes)
            // Here the charge is passed the same way, and only the minutes are formatted.
            context.getString(formatId, "${charge}%", minutesFormatted)
        }
    }
}

private val isPreview: Boolean
    /**
     * LocalInspectionMode is true only when the composable runs inside Compose tooling, such as a
     * preview.
     */
    @Composable get() = LocalInspectionMode.current
