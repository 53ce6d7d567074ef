package components

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import app.typography.LegacyTypography
import ui.compose.DefaultButton
import ui.compose.DefaultSwitch
import ui.compose.SelectedCardItem

/**
 * The list rows and buttons of the subscription screens, on ui.compose's design components.
 * Callers name the switch's callback onCheckedChange, onTextSwitch or onToggle; each is the same
 * callback.
 */
@Composable
fun filledItemTextSwitch(
    modifier: Modifier = Modifier,
    text: String,
    subtitle: String? = null,
    checked: Boolean = false,
    onCheckedChange: ((Boolean) -> Unit)? = null,
    onTextSwitch: ((Boolean) -> Unit)? = null,
) = TextSwitchRow(modifier, text, subtitle, checked, onCheckedChange ?: onTextSwitch ?: {}, Color.Unspecified)

/** The auto-renewal switch of a frozen subscription: the same row, its text greyed out. */
@Composable
fun frozenTextSwitch(
    modifier: Modifier = Modifier,
    text: String,
    checked: Boolean,
    onCheckedChange: ((Boolean) -> Unit)? = null,
    onToggle: ((Boolean) -> Unit)? = null,
) = TextSwitchRow(modifier, text, null, checked, onCheckedChange ?: onToggle ?: {}, Color.Gray)

@Composable
private fun TextSwitchRow(
    modifier: Modifier,
    text: String,
    subtitle: String?,
    checked: Boolean,
    onCheckedChange: (Boolean) -> Unit,
    textColor: Color,
) {
    Row(modifier = modifier.padding(vertical = 12.dp), verticalAlignment = Alignment.CenterVertically) {
        Column(Modifier.weight(1f)) {
            Text(text = text, style = LegacyTypography.body, color = textColor)
            if (!subtitle.isNullOrEmpty()) {
                Text(text = subtitle, style = LegacyTypography.subtitle2)
            }
        }
        DefaultSwitch(checked = checked, onCheckedChange = onCheckedChange)
    }
}

/** A card row with its icon, marked when selected. */
@Composable
fun selectedCardItem(modifier: Modifier = Modifier, title: String, iconRes: Int, isSelected: Boolean?) =
    SelectedCardItem(modifier, title, iconRes, isSelected)

/** A receipt row: title and date on the left, amount and status on the right. */
@Composable
fun receiptItem(
    modifier: Modifier = Modifier,
    title: String,
    date: String,
    amount: String,
    onClick: () -> Unit,
    selected: Boolean,
    status: String,
) {
    Row(modifier = modifier.clickable(onClick = onClick).padding(vertical = 8.dp), verticalAlignment = Alignment.CenterVertically) {
        Column(Modifier.weight(1f)) {
            Text(text = title, style = LegacyTypography.body)
            Text(text = date, style = LegacyTypography.subtitle2)
        }
        Column(horizontalAlignment = Alignment.End) {
            Text(text = amount, style = if (selected) LegacyTypography.title3 else LegacyTypography.body)
            if (status.isNotEmpty()) Text(text = status, style = LegacyTypography.subtitle2)
        }
    }
}

/** ui.compose's default button, its colours given as colour resources. */
@Composable
fun defaultButton(
    modifier: Modifier = Modifier,
    text: String,
    onClickListener: () -> Unit,
    backgroundColor: Int? = null,
    textColor: Int? = null,
) {
    if (backgroundColor != null && textColor != null) {
        DefaultButton(modifier = modifier, text = text, onClick = onClickListener, containerColor = backgroundColor, textColor = textColor)
    } else {
        DefaultButton(modifier = modifier, text = text, onClick = onClickListener)
    }
}
