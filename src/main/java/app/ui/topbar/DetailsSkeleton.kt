package app.ui.topbar

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp

/**
 * Placeholder of a row's details block (such as battery and reach): two short bars side by side.
 */
@Composable
fun detailsSkeleton() {
    Row {
        BaseSkeleton(size = DpSize(56.dp, 12.dp))
        Spacer(Modifier.width(8.dp))
        BaseSkeleton(size = DpSize(40.dp, 12.dp))
    }
}
