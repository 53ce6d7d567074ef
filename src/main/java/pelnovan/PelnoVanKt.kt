/*
 * Renders a vertical stack of cards from a list of items. Each item is drawn either as a
 * full-width card or as one half of a two-card row, depending on its size. Items are walked in
 * order. A half-size item pulls the following item into its row, and that following item is then
 * not drawn again on its own. After every full card or row comes an 8dp gap, including after the
 * last one.
 */
package pelnovan

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.config.DesignSystem
import ui.compose.NetworkImage
import ru.altavan.feature_subscription.mts_premium.impl.management.tetris.entity.TetrisDataView
import modifier2.testId

@Composable
fun PelnoVan(tetrisItems: List<TetrisDataView>) {
    if (tetrisItems.isNotEmpty()) {
        Column {
            //Половинные итемы рисуем парами, второй итем пары на следующей итерации пропускаем
            var skipIndex: Int? = null
            tetrisItems.forEachIndexed { index, tetrisData ->
                when (tetrisData.size) {
                    TetrisDataView.Size.FullSize -> {
                        // Without this check, a full-size item that was already drawn as the right
                        // half of the previous row would be drawn a second time as a full card.
                        if (skipIndex != index) {
                            FullSizeItem(tetrisData)
                            Spacer(modifier = Modifier.height(8.dp))
                        }
                    }
                    TetrisDataView.Size.HalfSize -> {
                        if (skipIndex != index) {
                            Row(
                                horizontalArrangement = Arrangement.spacedBy(10.dp)
                            ) {
                                HalfSizeItem(Modifier.weight(1f), tetrisData)
                                // The next item is always drawn as the right half, whatever its
                                // own size; a last unpaired half item keeps an empty right half.
                                tetrisItems.getOrNull(index + 1)?.let {
                                    HalfSizeItem(Modifier.weight(1f), it)
                                } ?: Spacer(Modifier.weight(1f))
                                // Row is an inline composable, so this assignment runs before the
                                // next forEach iteration reads it. When there is no next item, the
                                // value points past the end and matches nothing.
                                skipIndex = index + 1
                            }
                            Spacer(modifier = Modifier.height(8.dp))
                        }
                    }
                    // An item with no size is not drawn on its own turn. It can still appear as
                    // the right half after a half-size item, because that pairing never checks the
                    // size.
                    null -> {}
                }
            }
        }
    }
}

@Composable
private fun FullSizeItem(tetrisData: TetrisDataView) {
    // Draws a fixed 130dp card with rounded corners: text on the start side, image on the end
    // side.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(
                color = DesignSystem.colors.background.secondary,
                shape = RoundedCornerShape(size = 24.dp)
            )
            .height(130.dp)
        ,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The weight makes this column take the width left after the image is measured.
        // SpaceBetween pins the title to the top and the caption to the bottom of the padded
        // height.
        Column(
            modifier = Modifier
                .padding(top = 16.dp, bottom = 12.dp)
                .padding(horizontal = 16.dp)
                .fillMaxHeight()
                .weight(0.7f),
            verticalArrangement = Arrangement.SpaceBetween
        ) {
            Text(
                modifier = Modifier.testId(tag = "MtsSubscriptionFullSizeItemText"),
                text = tetrisData.title,
                style = DesignSystem.typography.body1,
                color = DesignSystem.colors.text.primary
            )
            Text(
                modifier = Modifier.testId(tag = "MtsSubscriptionFullSizeItemSecondText"),
                text = tetrisData.caption,
                style = DesignSystem.typography.caption,
                color = DesignSystem.colors.text.secondary
            )
        }

        // Only the end corners are rounded, so the image follows the card's 24dp corners at the
        // right edge while meeting the text column with a straight edge.
        NetworkImage(
            modifier = Modifier
                .clip(
                    RoundedCornerShape(
                        topStart = 0.dp, topEnd = 24.dp, bottomEnd = 24.dp, bottomStart = 0.dp
                    )
                )
                .testId(tag = "MtsSubscriptionFullSizeItemImage"),
            url = tetrisData.image,
            contentScale = ContentScale.FillBounds,
        )
    }
}

@Composable
private fun HalfSizeItem(modifier: Modifier = Modifier, tetrisData: TetrisDataView) {
    // The caller's modifier carries the Row weight, so both halves share the row width equally.
    // The height is fixed at 178dp, so paired cards line up.
    Column(
        modifier = modifier
            .background(
                color = DesignSystem.colors.background.secondary,
                shape = RoundedCornerShape(size = 24.dp)
            )
            .height(178.dp),
        verticalArrangement = Arrangement.SpaceBetween,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(
            modifier = Modifier
                .padding(horizontal = 16.dp)
                .padding(top = 16.dp, bottom = 4.dp)
                .testId(tag = "MtsSubscriptionHalfSizeItemText"),
            text = tetrisData.title,
            style = DesignSystem.typography.body1,
            color = DesignSystem.colors.text.primary,
            textAlign = TextAlign.Center
        )
        // The 62dp image sits at the bottom under SpaceBetween. Its bottom corners are rounded to
        // follow the card's 24dp corners.
        NetworkImage(
            modifier = Modifier
                .height(62.dp)
                .clip(
                    shape = RoundedCornerShape(
                        topStart = 0.dp,
                        bottomStart = 24.dp,
                        bottomEnd = 24.dp,
                        topEnd = 0.dp
                    )
                )
                .testId(tag = "MtsSubscriptionHalfSizeItemImage"),
            url = tetrisData.image,
            contentScale = ContentScale.FillBounds,
        )
    }
}
