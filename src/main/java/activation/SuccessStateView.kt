/*
 * Shows the activation success screen: a success-styled message placed 35% of the way down the
 * available height and, only when lockType is Code, a panel with the lock code plus a button that
 * calls onCloseClicked. For any other lock type, including null, just the message is drawn, and
 * onCloseClicked and type go unused. type only chooses the button text for the vehicle kind.
 */
package activation

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import app.config.DesignSystem
import app.ui.topbar.CenteredMessage
import app.ui.topbar.ProcessingState
import app.ui.topbar.TopPart
import app.resources2.ResourceIds
import ru.altavan.base_transport.api.entity.TransportType
import ru.altavan.data_ordering.api.entity.LockType
import modifier2.testId
import ui.widgets.buttons.PrimaryButton

@Composable
internal fun showSuccess(
    type: TransportType,
    code: String? = null,
    lockType: LockType? = null,
    onCloseClicked: () -> Unit
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .testId("ActivationSuccess"),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Spacer(
            modifier = Modifier.fillMaxHeight(0.35f)
        )

        CenteredMessage(
            topPart = TopPart.Processing(ProcessingState.Success()),
            title = stringResource(ResourceIds.activationSuccessTitle),
        )


        // In the Code branch, a weighted spacer pushes the code panel and the button to the bottom
        // of the column, below the message.
        if (lockType == LockType.Code) {
            // Custom content
            Spacer(
                modifier = Modifier.weight(1f)
            )

            // Padding before the background insets the rounded surface from the screen edges;
            // padding after it spaces the icon and text inside the surface.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = DesignSystem.spacing.medium)
                    .background(
                        DesignSystem.colors.background.surfaceContainer,
                        shape = DesignSystem.shapes.corner.medium
                    )
                    .padding(
                        horizontal = DesignSystem.spacing.medium,
                        vertical = DesignSystem.spacing.small
                    ),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Image(
                    painter = painterResource(DesignSystem.icons.lock),
                    contentDescription = null
                )
                Spacer(Modifier.width(DesignSystem.spacing.medium))
                // The code is substituted as the format argument of the activationLockCode
                // template.
                Text(
                    text = stringResource(ResourceIds.activationLockCode, code ?: ""),
                    modifier = Modifier.testId("LockCode"),
                    color = DesignSystem.colors.text.primary,
                    style = DesignSystem.typography.headline
                )
            }


            Spacer(Modifier.height(DesignSystem.spacing.small))


            PrimaryButton(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = DesignSystem.spacing.medium)
                    .testId("GotScooterButton"),
                text = stringResource(
                    when (type) {
                        // The when is used as an expression, so it has to cover every
                        // TransportType; Bike and EBike share the bike text, and NA falls back to
                        // the scooter text.
                        TransportType.Scooter -> ResourceIds.activationGotScooter
                        TransportType.Bike, TransportType.EBike-> ResourceIds.activationGotBike
                        TransportType.SnowScooter-> ResourceIds.activationGotSnowScooter
                        TransportType.NA-> ResourceIds.activationGotScooter
                    }
                ),
                onClick = onCloseClicked,
            )

            // Leaves a large gap under the button at the bottom of the column.
            Spacer(
                modifier = Modifier.height(DesignSystem.spacing.large)
            )
        }
    }
}
