package ui.compose

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import app.config.DesignSystem
import app.resources2.DrawableIds

/**
 * The MTS cashback badge after a price: the cashback mark and the credited amount on the cashback
 * background (the price page's MtsCashbackTitle).
 */
@Composable
fun mtsCashbackIcon(modifier: Modifier = Modifier, mtsCashback: String) {
    Row(
        modifier = modifier
            .background(DesignSystem.colors.cashback.background, RoundedCornerShape(20.dp))
            .padding(horizontal = 4.dp, vertical = 1.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Image(
            painter = painterResource(DrawableIds.mtsCashback),
            contentDescription = null,
            modifier = Modifier.padding(start = 2.dp).width(18.dp),
        )
        Text(
            modifier = Modifier.padding(start = 2.dp, end = 4.dp),
            text = mtsCashback,
            style = DesignSystem.typography.labelSmall,
            color = DesignSystem.colors.text.primary,
        )
    }
}
