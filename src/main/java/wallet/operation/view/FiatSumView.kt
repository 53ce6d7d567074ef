/*
 * Shows a single fiat amount in the caller's colour, left-aligned in a full-width row on the
 * surface background.
 */
package wallet.operation.view

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import app.config.DesignSystem

@Composable
fun FiatSumView(sumFiat: String, color: Color) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(DesignSystem.colors.background.surface),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The end padding keeps long amounts off the right edge. Because the row fills the width,
        // the surface colour still spans the whole line even when the text is short.
        Text(
            text = sumFiat,
            modifier = Modifier.padding(
                end = DesignSystem.dimensions.paddings.horizontal
            ),
            color = color,
            style = DesignSystem.typography.amount
        )
    }
}
