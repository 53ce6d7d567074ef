/*
 * Shows a bitmap thumbnail with a delete icon in its corner, scaling and fading it in when first
 * composed and out when delete is tapped. PhotoView owns a remembered transition state and wraps
 * PhotoContent in AnimatedVisibility. PhotoContent gets that same state, so its click handler can
 * start the exit animation before calling the caller's delete callback.
 */
package vehicle.photo.view

import android.graphics.Bitmap
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.animation.core.MutableTransitionState
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.scaleIn
import androidx.compose.animation.scaleOut
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import app.config.DesignSystem
import modifier2.testId
import app.ui.compose.invisibleClickable

/**
 * Lays out the photo and its delete button inside one fixed-size box, with the photo pinned
 * bottom-start and the icon top-end.
 */
@Composable
private fun AnimatedVisibilityScope.PhotoContent(
    modifier: Modifier,
    bitmap: Bitmap,
    visibleState: MutableTransitionState<Boolean>,
    onDeleteClick: () -> Unit,
    description: String,
) {

    val dimensions = DesignSystem.dimensions
    val colors = DesignSystem.colors
    val shapes = DesignSystem.shapes
    val icons = DesignSystem.icons

    Box(
        modifier = modifier
            .padding(end = dimensions.spacing.small)
            .size(dimensions.sizes.photoContainerWidth, dimensions.sizes.photoContainerHeight),
        contentAlignment = Alignment.Center
    ) {
        // Clip and border use the same 6dp rounded shape, so the border follows the clipped
        // corners.
        val photoModifier = Modifier
            .align(Alignment.BottomStart)
            .size(dimensions.sizes.photoWidth, dimensions.sizes.photoHeight)
            .clip(RoundedCornerShape(6.dp))
            .border(dimensions.sizes.photoBorder, colors.surface.primary, RoundedCornerShape(6.dp))

        // Crop fills the fixed photo size and trims whatever overflows, so any bitmap aspect ratio
        // gives the same footprint.
        Image(
            bitmap = bitmap.asImageBitmap(),
            contentDescription = null,
            modifier = photoModifier,
            contentScale = ContentScale.Crop
        )

        // Background comes before padding, so the rounded surface extends past the icon by the
        // small spacing on every side.
        val deleteIconModifier = Modifier
            .align(Alignment.TopEnd)
            .background(colors.surface.primary, shapes.small)
            .padding(dimensions.spacing.small)
            .size(dimensions.sizes.deleteIcon)
            .invisibleClickable(onClick = {
                // Hide first so the exit animation plays before the photo is removed
                visibleState.targetState = false
                onDeleteClick()
            })
            .testId(description)

        Image(
            painter = painterResource(icons.basic.medium.delete),
            contentDescription = null,
            modifier = deleteIconModifier
        )
    }
}

@Composable
fun PhotoView(
    modifier: Modifier = Modifier,
    description: String = "",
    bitmap: Bitmap,
    onDeleteClick: () -> Unit
) {

    // Remember keeps one state across recompositions. Starting at false with a target of true
    // makes AnimatedVisibility play the enter animation on first appearance.
    val visibleState = remember {
        MutableTransitionState(false).apply {
            targetState = true
        }
    }

    AnimatedVisibility(
        visibleState = visibleState,
        enter = scaleIn() + fadeIn(),
        exit = fadeOut() + scaleOut()
    ) {
        // Passing visibleState down lets the delete click set the target to false.
        PhotoContent(modifier, bitmap, visibleState, onDeleteClick, description)
    }
}
