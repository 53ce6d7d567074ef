package melsalio.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import app.resources2.DrawableIds
import modifier2.defaultClickable
import modifier2.testId
import ru.altavan.feature_auth.impl.presentation.melsaLio.MelsaLioEvent
import theme.AppTheme

/**
 * The web login's top bar: a back arrow that sends [MelsaLioEvent.OnBackPressed], as the system
 * back does.
 */
@Composable
fun MelsaLioAppBar(
    modifier: Modifier = Modifier,
    onEvent: (MelsaLioEvent) -> Unit
) {
    Box(
        modifier
            .fillMaxWidth()
            .padding(
                horizontal = AppTheme.shapes.spacing.elevations,
                vertical = AppTheme.shapes.spacing.insets
            ),
    ) {
        Image(
            painter = painterResource(id = DrawableIds.ic_back),
            modifier = Modifier
                .align(Alignment.CenterStart)
                .defaultClickable(onClick = { onEvent(MelsaLioEvent.OnBackPressed) })
                .testId("MelsaLioBackButton"),
            contentDescription = null
        )
    }
}
