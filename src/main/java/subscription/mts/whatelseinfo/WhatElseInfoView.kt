/*
 * Shows a list of extra subscription perks as one shadowed card. Each entry is a row with a
 * network image and a caption, and dividers separate the rows. The caller's dimmed flag fades the
 * card. The content comes only from the given list, with no state of its own.
 */
package subscription.mts.whatelseinfo

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import app.config.DesignSystem
import modifier2.testId
import shadows.softShadow
import ui.compose.ContentDivider
import ui.compose.NetworkImage
import ru.altavan.feature_subscription.mts_premium.impl.management.presentation.entity.WhatElseDataView

@Composable
fun WhatElseInfoView(whatElseItems: List<WhatElseDataView>, dimmed: Boolean) {
    // Dimmed cards are drawn at half opacity; otherwise they are fully opaque.
    val alpha = if (dimmed) 0.5f else 1f

    Card(
        modifier = Modifier
            .fillMaxWidth()
            .background(
                DesignSystem.colors.background.primary,
                shape = RoundedCornerShape(24.dp)
            )
            .softShadow(
                offsetY = 8.dp,
                blurRadius = 32.dp,
                alpha = 0.05f,
                cornerRadius = 20.dp,
            )
            .alpha(alpha),
        shape = RoundedCornerShape(20.dp),
        elevation = 2.dp,
    ) {
        Column {
            whatElseItems.forEachIndexed { index, data ->
                WhatElseItem(data.image, data.text)
                // No divider after the last item
                if (index != whatElseItems.size - 1) {
                    ContentDivider(Modifier.testId("MtsSubscriptionWhatElseInfoDivider"))
                }
            }
        }
    }
}

/**
 * One perk row, padded 20dp sideways and 16dp vertically, with the image and text centred on the
 * same vertical line.
 */
@Composable
private fun WhatElseItem(image: String, text: String) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 20.dp, vertical = 16.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Crop scales the image to cover the whole 48dp square and trims what overflows.
        NetworkImage(
            modifier = Modifier.size(48.dp).testId("MtsSubscriptionWhatElseInfoImage"),
            url = image,
            contentScale = ContentScale.Crop,
        )
        Text(
            modifier = Modifier.padding(start = 16.dp).testId("MtsSubscriptionWhatElseItemText"),
            text = text,
            color = DesignSystem.colors.text.primary,
            style = DesignSystem.typography.listItem
        )
    }
}
