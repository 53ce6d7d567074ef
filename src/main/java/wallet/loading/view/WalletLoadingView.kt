package wallet.loading.view

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp
import app.ui.topbar.BaseSkeleton
import modifier2.testId

/**
 * The wallet history while its first page loads: shimmering rows in place of the operations.
 */
@Composable
fun WalletLoadingView() {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp)
            .testId("WalletLoadingView"),
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        repeat(LOADING_ROWS) { BaseSkeleton(size = 56.dp) }
    }
}

/**
 * The balance figure while the balance loads: a shimmering block where the text will stand.
 */
@Composable
fun balanceLoading() {
    BaseSkeleton(modifier = Modifier.testId("WalletBalanceLoading"), size = DpSize(120.dp, 40.dp))
}

private const val LOADING_ROWS = 5
