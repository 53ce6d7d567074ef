/*
 * Renders an offer screen from a BradaRioState: a 4:3 header with the offer image or a bundled
 * placeholder, a close icon, and below it the offer's optional texts. Data flows one way:
 * TopContent and MainContent only read the passed state, and the only input, a tap on the close
 * icon, goes back through onEvent as OfferEvent.OnCloseClick. No local state is kept, so the
 * screen redraws purely from the state it is given.
 */
package app.bradario

import android.annotation.SuppressLint
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow
import app.config.DesignSystem
import app.resources.R
import ui.compose.NetworkImageWithSkeleton
import app.ui.modifier.appClickable
import modifier2.testId

@SuppressLint("UnusedMaterialScaffoldPaddingParameter")
@Composable
fun BradaRioView(state: BradaRioState, onEvent: (OfferEvent) -> Unit) {
    // The header is stacked above the text block, and the root carries the test id
    // "BradaRioScreen" so it can be located by that id.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .testId("BradaRioScreen"),
    ) {
        TopContent(
            state = state,
            onEvent = onEvent,
        )

        MainContent(
            state = state,
        )
    }
}

@Composable
private fun TopContent(
    state: BradaRioState,
    onEvent: (OfferEvent) -> Unit,
) {
    // The header height is fixed to width times 3/4 (a 360dp-wide screen gives 270dp), so its size
    // does not depend on the image. Box children draw in declaration order, so the close icon and
    // the strip paint over the image.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .aspectRatio(4f / 3f),
    ) {
        // A null URL selects the bundled placeholder. Both branches use Crop, so a picture with a
        // different ratio fills the box and loses its edges instead of leaving bars.
        if (state.offer.imageUrl != null) {
            NetworkImageWithSkeleton(
                modifier =
                    Modifier
                        .fillMaxSize()
                        .aspectRatio(4f / 3f),
                url = state.offer.imageUrl,
                contentScale = ContentScale.Crop,
            )
        } else {
            Image(
                modifier = Modifier.fillMaxSize(),
                painter = painterResource(R.drawable.offer_placeholder),
                contentDescription = null,
                contentScale = ContentScale.Crop,
            )
        }

        // Close button in the top end corner
        Image(
            painter = painterResource(DesignSystem.icons.common.actions.close),
            contentDescription = null,
            modifier = Modifier
                .padding(
                    top = DesignSystem.shapes.spacing.iconTop,
                    end = DesignSystem.shapes.spacing.elevations,
                )
                .size(DesignSystem.shapes.sizes.medium)
                .align(Alignment.TopEnd)
                .appClickable(
                    showRipple = false,
                    onClick = { onEvent(OfferEvent.OnCloseClick) },
                ),
        )

        // Rounded strip overlapping the bottom of the image
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .background(
                    DesignSystem.colors.background.primary,
                    RoundedCornerShape(
                        topStart = DesignSystem.shapes.corners.large,
                        topEnd = DesignSystem.shapes.corners.large,
                    ),
                )
                .height(DesignSystem.shapes.sizes.medium)
                .align(Alignment.BottomCenter),
        )
    }
}

/**
 * Each text appears only when its field is non-null. Because the top padding belongs to each Text,
 * a missing field also removes its gap.
 */
@Composable
private fun MainContent(state: BradaRioState) {
    // The shapes are read once here and reused for the horizontal padding and every Text's top
    // padding below.
    val designSystemShapes = DesignSystem.shapes

    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(
                horizontal = designSystemShapes.spacing.elevations,
            ),
    ) {
        // The title is capped at 4 lines, and anything longer ends with an ellipsis.
        state.offer.title?.let {
            Text(
                text = it,
                modifier = Modifier
                    .padding(top = designSystemShapes.spacing.titleTop),
                overflow = TextOverflow.Ellipsis,
                maxLines = 4,
                style = DesignSystem.typography.heading,
            )
        }

        // The description has no line limit or overflow setting, so it wraps in full.
        state.offer.description?.let {
            Text(
                text = it,
                modifier = Modifier
                    .padding(top = designSystemShapes.spacing.textTop),
                style = DesignSystem.typography.body,
            )
        }

        // The erid is drawn as a secondary-colored caption cut off with an ellipsis after 6 lines.
        state.offer.erid?.let {
            Text(
                text = it,
                modifier = Modifier
                    .padding(top = designSystemShapes.spacing.textTop),
                color = DesignSystem.colors.text.secondary,
                overflow = TextOverflow.Ellipsis,
                maxLines = 6,
                style = DesignSystem.typography.caption,
            )
        }
    }
}
