/*
 * Draws a fixed-height menu card for a custom plate that cross-fades between a placeholder
 * skeleton and the plate's image, title and one subtitle. CustomPlateItem picks the state. Content
 * and Skeleton both fill the same padded ColumnContainer, so the two states share padding and
 * spacing. The skeleton rows come from CustomPlateItemSingletons.
 */
package menu.views

import androidx.compose.animation.Crossfade
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.unit.dp
import app.config.DesignSystem
import app.ui.modifier.appClickable
import ru.altavan.feature_menu.impl.presentation.entity.CustomPlateModel

/**
 * Both card states use this full-size padded column. SpaceBetween pushes the first child to the
 * top and the last child to the bottom.
 */
@Composable
private fun ColumnContainer(content: @Composable ColumnScope.() -> Unit) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(DesignSystem.dimens.spacing.medium),
        verticalArrangement = Arrangement.SpaceBetween,
        horizontalAlignment = Alignment.Start
    ) {
        content()
    }
}

@Composable
private fun Content(model: CustomPlateModel?) {
    ColumnContainer {
        val image = model?.image
        // Without an image, the text Column is the only child, so SpaceBetween leaves it at the
        // top instead of the bottom.
        if (image != null) {

            Image(
                bitmap = image.asImageBitmap(),
                contentDescription = null,
                modifier = Modifier.size(DesignSystem.dimens.size.icon)
            )
        }

        Column {

            // A null model still gets an empty title line rather than no line.
            Text(
                text = model?.title ?: "",
                color = DesignSystem.colors.text.primary,
                style = DesignSystem.typography.title
            )

            // A subtitle is picked at random once per model. A null or empty list shows
            // no subtitle.
            val subtitle = remember(model) { model?.subtitles?.randomOrNull() }
            if (subtitle != null) {

                Text(
                    text = subtitle,
                    color = DesignSystem.colors.text.secondary,
                    style = DesignSystem.typography.body
                )
            }
        }
    }
}

/**
 * The card is clickable in every state, but onClick fires only for a non-null model. The enabled
 * flag decides only which state is drawn.
 */
@Composable
fun CustomPlateItem(
    model: CustomPlateModel?,
    enabled: Boolean,
    modifier: Modifier = Modifier,
    onClick: (model: CustomPlateModel) -> Unit
) {
    Card(
        modifier = modifier
            .height(134.dp)
            .fillMaxWidth()
            .clip(DesignSystem.shapes.rounded.medium)
            .appClickable(onClick = { if (model != null) onClick(model) }),
        colors = CardDefaults.cardColors(containerColor = DesignSystem.colors.background.card)
    ) {
        // Content is chosen only when enabled is false and model is non-null. For example,
        // enabled=true with a model gives "skeleton", and so does any null model.
        val state = when {
            !enabled && model != null -> "content"
            else -> "skeleton"
        }
        // Crossfade keys on the string, so the 300 ms fade runs only when the string changes. A
        // new model while already in "content" swaps in without a fade.
        Crossfade(
            targetState = state,
            animationSpec = tween(300)
        ) { targetState ->
            when (targetState) {
                "skeleton" -> Skeleton()
                "content" -> Content(model)
            }
        }
    }
}

/**
 * Fills the same container as Content with the shared skeleton rows lambda.
 */
@Composable
private fun Skeleton() {
    ColumnContainer(CustomPlateItemSingletons.getPlateItemContent())
}
