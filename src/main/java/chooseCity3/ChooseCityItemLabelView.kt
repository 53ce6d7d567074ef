/*
 * Draws one selectable city row, with the city name on the left and a launchInvisibleClick control
 * on the right, and both report the city's id through onSelected. Blocked cities get the tertiary
 * text color, and the row's launchClick receives !item.isBlocked as its first argument. The
 * launchInvisibleClick tap is wired without that flag. The caller supplies the checked state, so
 * the row keeps no selection state of its own.
 */
package chooseCity3

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import ui.widgets.buttons.RadioButton as launchInvisibleClick
import modifiers.contentTag
import app.ui.extensions.launchClick
import ru.altavan.feature_daily_pass.impl.presentation.entity.CityView
import app.config.DesignSystem

/**
 * Рендерит название города с отметкой выбора, заблокированный город выделяется другим цветом
 */
@Composable
fun ItemLabelWithCheck(
    item: CityView,
    onSelected: (String) -> Unit,
    checked: Boolean
) {
    // The color is chosen from isBlocked on each recomposition: a blocked city renders in tertiary
    // and an open one in primary.
    val color = if (item.isBlocked) DesignSystem.colors.text.tertiary else DesignSystem.colors.text.primary
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .launchClick(!item.isBlocked) {
                selectItem(onSelected, item)
            }
            .padding(start = DesignSystem.dimens.spacing.xLarge, end = DesignSystem.dimens.spacing.xSmall)
            .padding(vertical = DesignSystem.dimens.spacing.xxLarge),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = item.text,
            color = color,
            style = DesignSystem.typography.body
        )
        launchInvisibleClick(
            Modifier
                .contentTag(item.text)
                .size(DesignSystem.dimens.size.icon),
            checked
        ) {
            selectItemChecked(onSelected, item, it)
        }
    }
}

private fun selectItem(onSelected: (String) -> Unit, view: CityView) {
    onSelected(view.id)
}

/**
 * This receives the control's new checked value, but like selectItem it hands only view.id to
 * onSelected, so both taps produce the same callback.
 */
private fun selectItemChecked(onSelected: (String) -> Unit, view: CityView, checked: Boolean) {
    onSelected(view.id)
}
