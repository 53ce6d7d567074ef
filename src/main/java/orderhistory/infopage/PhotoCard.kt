/*
 * Shows a titled photo gallery: the first URL becomes a large card, and any other URLs become
 * thumbnails in a horizontally scrolling row. Every card reports clicks through the one
 * onImageClicked callback. It passes the photo's position in the full photoUrls list, so the
 * caller can look it up in the list it supplied. Nothing is remembered here; each recomposition
 * rebuilds the layout from photoUrls.
 */
package orderhistory.infopage

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.config.DesignSystem
import app.resources2.ResourceIds
import app.ui.modifier.safeClickable
import ui.compose.NetworkImage

/**
 * photoUrls must hold at least one URL, because first() below throws on an empty list. The
 * callback gets an index into photoUrls, not into the thumbnail row.
 */
@Composable
fun PhotoCard(
    photoUrls: List<String>,
    onImageClicked: (Int) -> Unit
) {
    // The padding is applied once here, so the title, large card and thumbnail row all share the
    // same edges.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(
                horizontal = DesignSystem.shapes.spacing.contentHorizontal,
                vertical = DesignSystem.shapes.spacing.contentVertical
            ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = stringResource(ResourceIds.photo_card_title),
                textAlign = TextAlign.Start,
                style = DesignSystem.typography.title
            )
        }

        // The first photo is shown large; clicking it opens index 0
        Card(
            shape = RoundedCornerShape(8.dp),
            colors = CardDefaults.cardColors(containerColor = DesignSystem.colors.surface.card),
            modifier = Modifier
                .padding(top = DesignSystem.shapes.spacing.cardTop)
                .fillMaxWidth()
                .safeClickable(onClick = { onImageClicked(0) })
        ) {
            // aspectRatio(0.75f) sets the height from the full card width, so a 300dp-wide card is
            // 400dp tall. Fit scales the picture inside that box without cropping.
            NetworkImage(
                modifier = Modifier.aspectRatio(0.75f),
                url = photoUrls.first(),
                contentScale = ContentScale.Fit
            )
        }

        // Remaining photos are shown as thumbnails in a horizontal row
        if (photoUrls.size > 1) {
            // subList is a view over indices 1 to size-1, so with three URLs the row shows the
            // second and third.
            val smallPhotoImages = photoUrls.subList(1, photoUrls.size)

            // Each thumbnail finds its index with indexOf on the full list. For ["a","b","b"],
            // both "b" thumbnails report 1, and a thumbnail repeating the first URL reports 0.
            LazyRow(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = DesignSystem.shapes.spacing.thumbnailGap),
                content = {
                    items(smallPhotoImages) { imageUrl ->
                        Card(
                            shape = RoundedCornerShape(8.dp),
                            colors = CardDefaults.cardColors(containerColor = DesignSystem.colors.surface.card),
                            modifier = Modifier
                                .padding(end = DesignSystem.shapes.spacing.thumbnailGap)
                                .safeClickable(onClick = {
                                    onImageClicked(photoUrls.indexOf(imageUrl))
                                })
                        ) {
                            // Thumbnails get one fixed square size, unlike the large image, which
                            // follows the card width.
                            NetworkImage(
                                modifier = Modifier.size(DesignSystem.shapes.sizes.thumbnail),
                                url = imageUrl,
                                contentScale = ContentScale.Fit
                            )
                        }
                    }
                }
            )
        }
    }
}
