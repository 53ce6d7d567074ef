/*
 * Renders a debug screen header with a back icon, a title and a horizontally scrolling row of
 * chips, only checking the chips whose title equals selectedChip. The composable holds no
 * selection state of its own: the caller passes chips and selectedChip and gets back and chip
 * clicks through the two callbacks. The only state kept here is the chip row's scroll position.
 */
package app.debugmenu

import androidx.compose.foundation.Image
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import app.config.DesignSystem
import debugmenu.presentation.Chip
import app.ui.modifier.appClickable

@Composable
fun DesignSystemView(
    modifier: Modifier = Modifier,
    title: String,
    chips: List<String>,
    selectedChip: String,
    onBackClick: () -> Unit,
    onChipClick: (String) -> Unit,
) {

    // Remembered across recompositions, so the chip row keeps its scroll offset when the caller
    // changes selectedChip.
    val scrollState = rememberScrollState()

    Column(
        modifier = modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {

        // The icon has no content description and no ripple, and a tap only calls onBackClick.
        Image(
            painter = painterResource(DesignSystem.icons.regular.navigation.back),
            contentDescription = null,
            modifier = Modifier
                .padding(start = DesignSystem.shapes.spacing.large, top = DesignSystem.shapes.spacing.large)
                .appClickable(showRipple = false, onClick = { onBackClick.invoke() })
        )

        Spacer(modifier = Modifier.height(DesignSystem.shapes.spacing.extraLarge))

        Text(
            text = title,
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = DesignSystem.shapes.spacing.medium),
            color = DesignSystem.colors.text.primary,
            style = DesignSystem.typography.title
        )

        Spacer(modifier = Modifier.height(DesignSystem.shapes.spacing.small))

        // Padding comes before horizontalScroll, so the vertical padding sits outside the
        // scrolling area while the chips scroll inside it.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(vertical = DesignSystem.shapes.spacing.regular)
                .horizontalScroll(scrollState),
            horizontalArrangement = Arrangement.spacedBy(DesignSystem.shapes.spacing.compact),
            verticalAlignment = Alignment.Top
        ) {
            // The start inset is a spacer inside the scrolling content, so it scrolls away with
            // the chips. spacedBy also puts a compact gap after it, so the first chip sits medium
            // plus compact from the edge.
            Spacer(modifier = Modifier.width(DesignSystem.shapes.spacing.medium))

            chips.forEach {
                // Selection is plain string equality, so every chip sharing the selected title is
                // checked, and none is checked when selectedChip is not in the list.
                val selected = selectedChip == it

                Chip(
                    title = it,
                    checked = selected,
                    onClick = { onChipClick.invoke(it) },
                )
            }

            // The trailing spacer gives the same scrollable inset after the last chip.
            Spacer(modifier = Modifier.width(DesignSystem.shapes.spacing.medium))
        }
    }
}
