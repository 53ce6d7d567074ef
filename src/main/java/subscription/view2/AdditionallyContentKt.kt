/*
 * Renders an "additionally" section as a centred heading followed by a rounded container of
 * tappable rows, with each row built by the private helper around a Cell with a trailing chevron.
 * The payments history and rules rows are always shown. A third row depends on status: suspend
 * when Active, renew when Cancelled, and none for null or any other value. Each row only forwards
 * its own click lambda, and no state is kept here.
 */
package subscription.view2

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import app.config.DesignSystem
import app.ui.topbar.HorizontalDivider
import resources.R as Res
import ru.altavan.feature_subscription.boost.impl.entity.SubscriptionView.Status
import ui.cell.Cell
import ui.cell.CellVariant
import ui.cell.MainPart
import ui.cell.RightPart

/**
 * Builds one full-width row of secondary-coloured Subtitle1 text with a chevron, and passes the
 * given lambda straight through as the click handler. Its containers1 background matches the
 * parent Column's background, so the rows blend into the rounded container.
 */
@Composable
private fun AdditionalItem(
    text: String,
    function: () -> Unit,
) {
    Cell(
        modifier = Modifier.padding(vertical = DesignSystem.dimens.spacing.xl),
        mainPart = MainPart.SimpleText(
            text = text,
            textColor = DesignSystem.colors.text.secondary,
            style = MainPart.TextStyle.Subtitle1
        ),
        rightPart = RightPart.Icon(DesignSystem.icons.small.navigation.chevronRight, DesignSystem.colors.icons.additionalNonActive),
        variant = CellVariant.Full,
        backgroundColor = DesignSystem.colors.containers.containers1,
        onClick = function,
    )
}

@Composable
internal fun AdditionallyContent(
    status: Status?,
    onReceiptsClick: () -> Unit,
    onRulesClick: () -> Unit,
    onCancelClick: () -> Unit,
    onRenewBottomButtonClicked: () -> Unit,
) {
    // The heading and the Column are emitted as siblings into the caller's layout, so how they are
    // stacked depends on the caller.
    Text(
        text = stringResource(Res.string.additionally_section_name),
        color = DesignSystem.colors.text.secondary,
        style = DesignSystem.typography.headline5,
        textAlign = TextAlign.Center,
        modifier = Modifier.fillMaxWidth()
            .padding(
                bottom = DesignSystem.dimens.spacing.s,
                start = DesignSystem.dimens.spacing.m,
                top = DesignSystem.dimens.spacing.xl
            ),
    )
    // Modifier order matters here: padding comes first so the background is inset by m on each
    // side, and clip is applied after the background so the children's backgrounds and click
    // feedback are cut to the same rounded corners.
    Column(
        modifier = Modifier
            .padding(horizontal = DesignSystem.dimens.spacing.m)
            .background(DesignSystem.colors.containers.containers1, RoundedCornerShape(DesignSystem.dimens.radius.m))
            .clip(RoundedCornerShape(DesignSystem.dimens.radius.m)),
    ) {
        AdditionalItem(
            stringResource(Res.string.payments_history_section_name), onReceiptsClick
        )
        HorizontalDivider()
        AdditionalItem(stringResource(Res.string.rules_section_name), onRulesClick)

        // The Active and Cancelled checks are mutually exclusive, so at most one extra row is
        // added. Each extra row brings its own leading divider, so no divider is left dangling
        // when the row is absent.
        if (status == Status.Active) {
            HorizontalDivider()
            AdditionalItem(stringResource(Res.string.suspend_subscription), onCancelClick)
        }
        if (status == Status.Cancelled) {
            HorizontalDivider()
            AdditionalItem(stringResource(Res.string.renew_subscription_button), onRenewBottomButtonClicked)
        }
    }
}
