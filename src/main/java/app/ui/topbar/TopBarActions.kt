package app.ui.topbar

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.config.DesignSystem

/**
 * A top bar with a back button when [backClickListener] is given and a text action
 * ([actionText], [onCountAction]) at its end, above [content].
 */
@Composable
fun topBarWithCountAction(
    backClickListener: (() -> Unit)?,
    actionText: String,
    onCountAction: () -> Unit,
    content: @Composable () -> Unit,
) {
    Column(modifier = Modifier.fillMaxSize()) {
        Row(
            modifier = Modifier.fillMaxWidth().padding(horizontal = 4.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            if (backClickListener != null) {
                IconButton(onClick = backClickListener) {
                    Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = null, tint = DesignSystem.colors.text.primary)
                }
            }
            Spacer(Modifier.weight(1f))
            TextButton(onClick = onCountAction) { Text(actionText, color = DesignSystem.colors.text.primary) }
        }
        content()
    }
}

/**
 * A top bar whose back button calls [onPrimaryClick] (none when null) and whose trailing close
 * button calls [onSecondaryClick] (none when null), above [content].
 */
@Composable
fun topBarWithContent(
    onPrimaryClick: (() -> Unit)?,
    onSecondaryClick: (() -> Unit)?,
    content: @Composable () -> Unit,
) {
    TopBarContainer(
        hasBackButton = onPrimaryClick != null,
        onBackClick = onPrimaryClick,
        actionIcon = onSecondaryClick?.let { android.R.drawable.ic_menu_close_clear_cancel },
        onActionClick = onSecondaryClick,
    ) { content() }
}
