/*
 * Shows a user's subscription transactions as a list of receipts, with a back button pinned at the
 * bottom and a titled top bar. SubscriptionReceiptsView places ReceiptsScaffold inside the top
 * bar. The scaffold places BottomBar and hands its inner padding to ReceiptsList, whose LazyColumn
 * is filled by buildList. The same back callback serves both the top bar and the bottom button.
 * Tapping a row reports that transaction's receiptId.
 */
package app.receipt.view

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.config.DesignSystem
import app.datetime.DateFormatter
import app.resources2.ResourceIds
import app.ui.topbar.topBarWithSubtitle
import ru.altavan.data_subscription.api.entity.response.UserTransactionInfoResponse.UserTransaction
import ui.widgets.buttons.PrimaryButton

@Composable
fun SubscriptionReceiptsView(
    onBackClick: () -> Unit,
    onReceiptItemClicked: (String?) -> Unit,
    list: List<UserTransaction>?,
) {
    val scrollState = rememberScrollState()

    topBarWithSubtitle(
        title = stringResource(ResourceIds.subscriptionReceiptsTitle),
        onBackClick = onBackClick,
        scrollOffset = { scrollState.value },
    ) {
        ReceiptsScaffold(
            onBackClick = onBackClick,
            list = list,
            onReceiptItemClicked = onReceiptItemClicked,
        )
    }
}

@Composable
private fun ReceiptsScaffold(
    onBackClick: () -> Unit,
    list: List<UserTransaction>?,
    onReceiptItemClicked: (String?) -> Unit,
) {
    // The scaffold's innerPadding reserves the bottom bar's height, so rows are laid out clear of
    // the back button when ReceiptsList applies it.
    Scaffold(
        bottomBar = {
            BottomBar(onBackClick = onBackClick)
        },
        containerColor = DesignSystem.colors.background.primary,
    ) { innerPadding ->
        ReceiptsList(
            list = list,
            onReceiptItemClicked = onReceiptItemClicked,
            innerPadding = innerPadding,
        )
    }
}

@Composable
private fun BottomBar(
    onBackClick: () -> Unit,
) {
    // navigationBarsPadding lifts the button above the system navigation bar, and the horizontal
    // padding matches the design system's page margins.
    PrimaryButton(
        modifier = Modifier
            .padding(horizontal = DesignSystem.shapes.spacing.horizontalPadding)
            .navigationBarsPadding(),
        text = stringResource(ResourceIds.backButtonText),
        onClick = onBackClick,
    )
}

@Composable
private fun ReceiptsList(
    list: List<UserTransaction>?,
    onReceiptItemClicked: (String?) -> Unit,
    innerPadding: PaddingValues,
) {
    LazyColumn(
        modifier = Modifier
            .fillMaxWidth()
            .padding(paddingValues = innerPadding)
    ) {
        buildList(list, onReceiptItemClicked)
    }
}

private fun LazyListScope.buildList(
    list: List<UserTransaction>?,
    onReceiptItemClicked: (String?) -> Unit,
) {
    // A null list is treated as empty, so only the trailing spacer is emitted. Each row is
    // preceded by its own spacer, so the first row also gets a gap above it.
    items(list.orEmpty()) { transaction ->
        Spacer(
            modifier = Modifier
                .padding(top = DesignSystem.shapes.spacing.itemSpacing),
        )

        // A missing date or amount shows as an empty string rather than failing. The click still
        // forwards receiptId even when it is null or empty, so the receiver must accept null.
        ReceiptsItem(
            date = transaction.date?.let { DateFormatter.formatDate(it) }.orEmpty(),
            card = getItemTitle(transaction),
            price = transaction.amount?.format().orEmpty(),
            onClick = { onReceiptItemClicked(transaction.receiptId) },
            // a receipt without an id cannot be opened
            isPending = transaction.receiptId.isNullOrEmpty(),
            iconId = getItemIcon(transaction),
        )
    }

    // Adds 100 dp of empty space after the last row, so the final receipt can scroll up past the
    // bottom edge.
    item {
        Spacer(
            modifier = Modifier
                .height(100.dp)
        )
    }
}
