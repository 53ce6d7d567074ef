/*
 * Draws a drawable as a tappable image; the click modifier comes before the 14 dp padding, so the
 * tap area includes that padding on every side.
 */
package app.components

import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import app.ui.modifier.appClickable

/** A tappable icon with no background of its own. */
@Composable
fun iconButton(@DrawableRes icon: Int, onClick: () -> Unit) {
    // The content description is null, so screen readers get no label for this button.
    Image(
        painter = painterResource(icon),
        contentDescription = null,
        modifier = Modifier.appClickable(onClick = onClick).padding(14.dp),
    )
}
