/*
 * Draws the screen where a user picks reasons for cancelling a subscription: a back icon on top, a
 * primary button pinned at the bottom, and a scrolling header with one checkbox row per reason
 * between them. It keeps no state of its own. The caller owns the selected ids and receives each
 * tap through onReasonClicked. A checkbox only changes when the caller passes an updated
 * selectedReasonIds back in.
 */
package cancel.subscription.view

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.config.DesignSystem
import app.resources.R
import ru.altavan.data_subscription.api.entity.response.CancelReason
import ui.cell.Cell
import ui.cell.LeftPart
import ui.cell.MainPart
import app.ui.compose.invisibleClickable
import ui.widgets.buttons.PrimaryButton

/**
 * Any number of ids may be checked at once, because isChecked is only a membership test on
 * selectedReasonIds. Whether a tap adds or removes an id is the caller's choice. Reasons render in
 * list order, and an empty reasons list leaves just the headers and the button.
 */
@Composable
fun CancelSubscriptionReasonView(
    modifier: Modifier = Modifier,
    primaryButtonText: String,
    reasons: List<CancelReason>,
    selectedReasonIds: List<String>,
    onReasonClicked: (String) -> Unit,
    onCancelButtonClick: () -> Unit,
    onButtonBackClick: () -> Unit,
){
    // Scaffold keeps the top and bottom bars fixed, so the cancel button stays reachable however
    // long the reasons list grows.
    Scaffold(
        modifier = modifier.fillMaxSize(),
        topBar = {
            Image(
                modifier = Modifier
                    .padding(
                        start = DesignSystem.dimens.spacing.large,
                        top = 0.dp,
                        end = 0.dp,
                        bottom = 0.dp
                    ).invisibleClickable {
                        // invisibleClickable follows padding in this chain, so the start padding
                        // lies outside the tap area and only the icon itself responds.
                        onButtonBackClick.invoke()
                    },
                painter = painterResource(DesignSystem.images.icons.navigation.back),
                contentDescription = null
            )
        },
        bottomBar = {
            Column(
                modifier = Modifier
                    .padding(
                        start = DesignSystem.dimens.spacing.large,
                        top = DesignSystem.dimens.spacing.medium,
                        end = DesignSystem.dimens.spacing.large,
                        bottom = DesignSystem.dimens.spacing.small,
                    ),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // The button is never disabled, even with nothing selected: onCancelButtonClick
                // fires regardless, so any check on selectedReasonIds has to happen in the caller.
                PrimaryButton(
                    text = primaryButtonText,
                    modifier = Modifier.fillMaxWidth(),
                    onClick = onCancelButtonClick
                )
            }
        },
        backgroundColor = DesignSystem.colors.background.primary,
        content = { paddingValues ->
            Column(
                modifier = Modifier.fillMaxSize()
                    .padding(paddingValues)
                    .padding(horizontal = DesignSystem.dimens.spacing.large)
                    .verticalScroll(rememberScrollState()),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // paddingValues from Scaffold is applied before verticalScroll, so the scrolling
                // area sits between the bars rather than under them. This spacer adds the gap
                // below the back icon.
                Spacer(modifier = Modifier.height(DesignSystem.dimens.spacing.extraLarge))
                Text(
                    text = stringResource(R.string.cancel_subscription_header),
                    textAlign = TextAlign.Center,
                    style = DesignSystem.typography.title
                )
                Spacer(modifier = Modifier.height(DesignSystem.dimens.spacing.small))
                Text(
                    text = stringResource(R.string.cancel_subscription_sub_header),
                    color = DesignSystem.colors.text.secondary,
                    textAlign = TextAlign.Center,
                    style = DesignSystem.typography.body
                )
                Spacer(modifier = Modifier.height(DesignSystem.dimens.spacing.extraLarge))
                Column(
                    verticalArrangement = Arrangement.spacedBy(DesignSystem.dimens.spacing.medium)
                ) {
                    // reason.text and reason.id may be null. A null text shows as an empty label,
                    // and a null id is reported to onReasonClicked as an empty string.
                    reasons.forEach { reason ->
                        ReasonItem(
                            text = reason.text.orEmpty(),
                            isChecked = selectedReasonIds.contains(reason.id),
                            onClick = {
                                onReasonClicked(reason.id.orEmpty())
                            }
                        )
                    }
                }
            }
        }
    )
}


/**
 * The new value given to onCheckedChange is ignored. The box shows whatever isChecked the caller
 * passes on the next composition, so the selection stays in one place.
 */
@Composable
private fun ReasonItem(text: String, isChecked: Boolean, onClick: () -> Unit) {
    Cell(
        leftPart = LeftPart.Checkbox(
            isChecked = isChecked,
            onCheckedChange = {
                onClick.invoke()
            }
        ),
        mainPart = MainPart.SimpleText(text = text),
        backgroundColor = DesignSystem.colors.background.secondary,
    ) {
        // This trailing lambda is the cell's click handler. A tap anywhere on the row therefore
        // has the same effect as a tap on the checkbox.
        onClick.invoke()
    }
}
