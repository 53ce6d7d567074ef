/*
 * Shows a list of Pix payments as a horizontally swipeable pager with one PixPaymentItem per page,
 * on a surface-colored column. When there is more than one payment, a row of bar indicators above
 * the pager highlights the current page. The indicator row and the pager share pagerState, so
 * swiping moves the highlight. Copy clicks from each item go straight to onCopyClick, and a
 * section divider closes the block.
 */
package pixpayment.view

import androidx.compose.foundation.LocalOverscrollFactory
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.unit.dp
import app.ui.topbar.SectionDivider
import ru.altavan.feature_wallet.impl.presentation.wallet_screen.entity.PixPayment
import app.config.DesignSystem

@Composable
fun PixPaymentsView(payments: List<PixPayment>, onCopyClick: (String) -> Unit) {
    // The page count comes from a lambda, so it follows the current size of payments, and the
    // indicator row loops over this same count.
    val pagerState =
        rememberPagerState { payments.size }
    Column(
        modifier = Modifier
            .background(DesignSystem.colors.background.surface)
            .padding(bottom = DesignSystem.dimensions.paddings.medium),
    ) {
        // Bar widths are sized against the full device screen width from the configuration, not
        // the measured width of this column.
        val configuration = LocalConfiguration.current
        val screenWidth = configuration.screenWidthDp.dp
        // This allows 4dp for each gap, and there is one fewer gap than bars, so with a single
        // payment it is 0.
        val totalSpacing = 4 * (payments.size - 1)
        // Worked example: on a 360dp screen with 3 payments, totalSpacing is 8, so (360 - 68) / 3
        // ≈ 97.3dp per indicator bar.
        val itemWidth = (screenWidth - (60 + totalSpacing).dp) / payments.size
        // Turns off the overscroll effect for the pager
        CompositionLocalProvider(LocalOverscrollFactory provides null) {
            // A single payment gets no indicator row, though the bar width above is still
            // computed.
            if (payments.size > 1) {
                Row(
                    Modifier
                        .fillMaxWidth(),
                    horizontalArrangement = Arrangement.Center
                ) {
                    // Each bar is colored by comparing its index with currentPage, which updates
                    // as the user swipes.
                    repeat(pagerState.pageCount) { iteration ->
                        val color = if (pagerState.currentPage == iteration) DesignSystem.colors.accent.primary else DesignSystem.colors.text.inactive

                        Box(
                            modifier = Modifier
                                .size(itemWidth, DesignSystem.dimensions.paddings.tiny)
                                .background(color, DesignSystem.elevations.rounded.skeleton)
                        )
                        // A spacer follows every bar, including the last one.
                        Spacer(modifier = Modifier.width(DesignSystem.dimensions.paddings.tiny))
                    }
                }
            }
            Spacer(modifier = Modifier.height(DesignSystem.dimensions.paddings.medium))
            HorizontalPager(
                state = pagerState,
            ) {
                // The page index comes from the pager and ranges from 0 to payments.size minus 1,
                // so this check only matters when the list is empty.
                if (payments.isNotEmpty()) {
                    val item = payments[it]
                    PixPaymentItem(
                        count = item.amount,
                        time = item.pixTimerText,
                        progress = item.pixCountdownProgress,
                        link = item.pixLink,
                        onCopyCLick = onCopyClick
                    )
                }
            }
        }
        // The divider is the column's last child, so the column's bottom padding falls below it.
        SectionDivider()
    }
}
