/*
 * A Compose icon button whose tap opens the sheet through a SheetLauncher resolved from Koin.
 */
package layersbutton

import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.fragment.app.Fragment
import navigation2.SheetLauncher
import org.koin.compose.koinInject
import ru.altavan.app.R

/**
 * The map's layers button: a tap opens the layer settings sheet over the map's activity.
 */
@Composable
fun LayersButton(modifier: Modifier = Modifier, fragment: Fragment) {
    // koinInject resolves the launcher from Koin while composing; it throws if no SheetLauncher is
    // bound.
    val sheetLauncher: SheetLauncher = koinInject()
    // requireActivity throws if the fragment is no longer attached when the tap arrives.
    IconButton(
        modifier = modifier,
        onClick = { sheetLauncher.showSheet(fragment.requireActivity().supportFragmentManager) },
    ) {
        // With contentDescription null, screen readers get no label from this icon.
        Icon(painter = painterResource(R.drawable.map_layers_button), contentDescription = null)
    }
}
