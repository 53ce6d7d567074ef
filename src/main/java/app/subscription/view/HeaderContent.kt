/*
 * Renders the top of the period-selection sheet, choosing one of two layouts from the entry point
 * passed to HeaderContent. The landing layout is a single centered title with no controls. The
 * subscription-management layout places a centered subtitle and a back icon in one Box and
 * forwards taps on the icon to the caller's onBackClick. Neither layout keeps state, so the header
 * changes only when the caller passes a different entry point.
 */
package app.subscription.view

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.config.DesignSystem
import app.resources2.DrawableIds
import app.resources2.ResourceIds
import modifier2.testId
import theme.AppTheme
import ru.altavan.base_subscriptions.api.entity.BrabeRoSelectPeriodSheetEntryPoint

@Composable
private fun FromLandingContent() {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 20.dp)
            .padding(top = 8.dp),
        horizontalArrangement = Arrangement.Center,
    ) {
        Text(
            text = stringResource(ResourceIds.premium_select_period_landing_title),
            modifier = Modifier.testId("BrabeRoSelectPeriodFromLandingText"),
            style = DesignSystem.typography.title,
        )
    }
}

/**
 * A Box is used rather than a Row so the subtitle is centered over the full width while the icon
 * is drawn on top at the trailing edge. The icon therefore does not push the subtitle off-center.
 */
@Composable
private fun FromSubscriptionManagementContent(onBackClick: () -> Unit) {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 20.dp)
            .padding(vertical = 8.dp),
    ) {
        Text(
            text = stringResource(ResourceIds.premium_select_period_subscription_title),
            modifier = Modifier
                .align(Alignment.Center)
                .testId("BrabeRoSelectPeriodFromSubscriptionText"),
            style = DesignSystem.typography.subtitle,
        )
        // The clickable modifier makes the icon's bounds the tap target, and each click calls
        // onBackClick.
        Icon(
            painter = painterResource(DrawableIds.ic_back),
            contentDescription = null,
            modifier = Modifier
                .align(Alignment.CenterEnd)
                .clickable { onBackClick() }
                .testId("BrabeRoSelectPeriodFromSubscriptionIcon"),
            tint = DesignSystem.colors.icon.primary,
        )
    }
}

@Composable
fun HeaderContent(
    sheetEntryPoint: BrabeRoSelectPeriodSheetEntryPoint,
    onBackClick: () -> Unit,
) {
    // The landing branch never receives onBackClick, so the header offers no back action when the
    // sheet is opened from the landing.
    when (sheetEntryPoint) {
        is BrabeRoSelectPeriodSheetEntryPoint.Landing -> FromLandingContent()
        is BrabeRoSelectPeriodSheetEntryPoint.SubscriptionManagement -> FromSubscriptionManagementContent(
            onBackClick = onBackClick,
        )
    }
}
