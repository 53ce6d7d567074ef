/*
 * Lays out a parking photo gallery in Compose, with the first URL as a large header image and the
 * remaining URLs as a horizontally scrolling row of fixed-size thumbnails below it. PhotoPager
 * splits the list, passes the head to PhotoHeader and the tail to PhotoRow, and PhotoRow hands
 * item building to buildPhotoRow. The header and the thumbnails report taps through the same
 * callback, passing the tapped URL, and the header passes null when the list is empty.
 */
package app.parking

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import app.config.DesignSystem
import modifier2.testId
import modifiers.clickableItem
import ui.compose.NetworkImage

object ParkingPhotoPager {
  @Composable
  fun PhotoPager(
      imageUrls: List<String>,
      onPhotoClicked: (String?) -> Unit,
  ) {
    // This is recomputed only when imageUrls changes. An empty list gives null, so the header
    // still renders and a tap on it reports null.
    val topPhoto = remember(imageUrls) { imageUrls.firstOrNull() }
    // For example, [a, b, c] yields [b, c], and a list of zero or one URLs yields an empty row.
    val restPhotos = remember(imageUrls) { imageUrls.drop(1) }

    Column(
        modifier =
            Modifier.fillMaxSize().padding(top = DesignSystem.shapes.spacing.topInset),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
      PhotoHeader(topPhoto, onPhotoClicked)

      // The (String?) callback is accepted where a (String) one is expected, because a function
      // that takes a nullable argument can take any non-null one.
      PhotoRow(restPhotos, onPhotoClicked)
    }
  }

  @Composable
  private fun PhotoRow(photos: List<String>, onPhotoClicked: (String) -> Unit) {
    LazyRow(
        modifier =
            Modifier.fillMaxWidth()
                .padding(
                    top = DesignSystem.shapes.spacing.itemGap,
                ),
        contentPadding =
            PaddingValues(
                horizontal = DesignSystem.shapes.spacing.horizontalInset,
            ),
    ) {
      buildPhotoRow(photos, onPhotoClicked)
    }
  }

  private fun LazyListScope.buildPhotoRow(
      photos: List<String>,
      onPhotoClicked: (String) -> Unit,
  ) {
    // Items carry no key, so they are identified by position, and each item reads its URL back by
    // index.
    items(photos.size) { index ->
      val photoUrl = photos[index]
      // With three photos lastIndex is 2, so items 0 and 1 get itemGap as end padding and item 2
      // gets none, which leaves no extra trailing gap after the last thumbnail.
      val isLast = index == photos.lastIndex

      val endPadding =
          if (isLast) {
            0.dp
          } else {
            DesignSystem.shapes.spacing.itemGap
          }

      Box(
          modifier =
              Modifier.padding(end = endPadding)
                  .fillMaxWidth()
                  .clip(DesignSystem.elevations.corners.photoShape)
                  .clickableItem(
                      onClick = { onPhotoClicked(photoUrl) },
                  )
                  .background(DesignSystem.colors.surfaces.photoBackground)
                  .testId("PhotoItem"),
          contentAlignment = Alignment.TopStart,
      ) {
        NetworkImage(
            url = photoUrl,
            modifier = Modifier.size(DesignSystem.shapes.sizes.thumbnail),
            contentScale = ContentScale.Crop,
        )
      }
    }
  }

  @Composable
  private fun PhotoHeader(imageUrl: String?, onPhotoClicked: (String?) -> Unit) {
    Box(
        modifier =
            Modifier.padding(top = DesignSystem.shapes.spacing.topInset)
                .padding(horizontal = DesignSystem.shapes.spacing.horizontalInset)
                .fillMaxWidth()
                .clip(DesignSystem.elevations.corners.photoShape)
                .background(DesignSystem.colors.surfaces.photoBackground)
                .clickableItem(
                    onClick = {
                      onPhotoClicked(imageUrl)
                    },
                )
                .testId("ParkingTopPhoto"),
        contentAlignment = Alignment.TopStart,
    ) {
      // The image is cropped to a 4:3 box across the padded width, unlike the fixed-size
      // thumbnails.
      NetworkImage(
          url = imageUrl,
          modifier = Modifier.aspectRatio(4f / 3f),
          contentScale = ContentScale.Crop,
      )
    }
  }

}
