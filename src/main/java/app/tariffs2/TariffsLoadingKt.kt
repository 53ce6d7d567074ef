/*
 * Shows a loading placeholder for the tariffs row: a 90dp strip with a background colour and a 1dp
 * divider, holding a row of three rounded shimmering blocks. TariffLoadingItem draws one block,
 * 58dp high, whose width comes from a 157dp spacer. Each block has 16dp of space above it and 10dp
 * after it.
 */
package app.tariffs2

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import app.resources2.StringIds
import app.ui.compose.shimmerModifier

@Composable
private fun TariffLoadingItem(modifier: Modifier = Modifier) {
    Box(
        modifier = modifier
            .padding(top = 16.dp, end = 10.dp)
            .height(58.dp)
            .clip(
                shape = RoundedCornerShape(16.dp)
            )
            .shimmerModifier(shape = RoundedCornerShape(16.dp)),
    ) {
        Spacer(
            modifier = Modifier.width(157.dp)
        )
    }
}

@Composable
fun TariffsLoading() {
    Box(
        modifier = Modifier
            .background(color = colorResource(StringIds.loadingBackground))
            .fillMaxWidth().height(90.dp)
    ) {
        // Drawn first in the Box, the divider sits at the top edge, and the Row is laid over it.
        Spacer(
            modifier = Modifier
                .height(1.dp)
                .fillMaxWidth()
                .background(
                    color = colorResource(StringIds.divider)
                )
        )
        Row {
            // Only the first block gets a 20dp start inset; the blocks after it are spaced by the
            // 10dp end padding of the block before.
            TariffLoadingItem(
                modifier = Modifier
                    .padding(start = 20.dp)
            )
            TariffLoadingItem()
            TariffLoadingItem()
        }
    }
}
