/*
 * Renders transports as a lazy vertical list. TransportList hosts a full-size LazyColumn driven by
 * the caller's LazyListState, so the caller keeps the scroll position. buildLazyColumn fills it
 * with a top spacer, one TransportItem per transport and a bottom spacer. The click callback is
 * passed unchanged to every item.
 */
package jaldetix.view

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.config.DesignSystem
import modifier2.testId
import ru.altavan.feature_main_screen.nearby_sheet.impl.entity.Transport
import semantics.listItemIndex

@Composable
fun TransportList(
    list: List<Transport>,
    onClickListener: (String, String?) -> Unit,
    listState: LazyListState
) {
    LazyColumn(
        modifier = Modifier
            .fillMaxSize()
            .testId("JaldeTixLazyList"),
        state = listState
    ) {
        buildLazyColumn(list, onClickListener)
    }
}

private fun LazyListScope.buildLazyColumn(
    list: List<Transport>,
    onClickListener: (String, String?) -> Unit
) {
    item {
        Spacer(modifier = Modifier.height(DesignSystem.dimens.sizes.small))
    }

    // The index counts from zero within list, so the leading spacer item does not shift it.
    // rawIdentifier serves as both the item id and the suffix of its test id.
    itemsIndexed(list) { index, transport ->
        TransportItem(
            modifier = Modifier
                .testId("JaldeTixTransportItem_${transport.rawIdentifier}")
                .listItemIndex(index),
            id = transport.rawIdentifier,
            title = transport.modelName,
            qrCode = transport.identifier,
            imageSource = transport.image,
            subtitle = transport.parkingId,
            onClick = onClickListener,
            state = transport.batteryState
        )
    }

    item {
        Spacer(modifier = Modifier.height(DesignSystem.dimens.sizes.medium))
    }
}
