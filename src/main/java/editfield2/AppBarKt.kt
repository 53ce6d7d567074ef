/*
 * Draws a Material 3 top app bar with the caller's title text and a back button, colored and
 * styled by DesignSystem. AppBar builds the container colors and fills the title and
 * navigation-icon slots with two private composables. The back button only forwards clicks to
 * onBackClick.
 */
package editfield2

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.config.DesignSystem
import ui.compose.navigationBackButton

/**
 * The opt-in is required because TopAppBar and its defaults are marked experimental in Material 3.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun AppBar(
  appBar: String,
  onBackClick: () -> Unit,
) {
  val colors = TopAppBarDefaults.topAppBarColors(containerColor = DesignSystem.colors.background.primary)

  TopAppBar(
    title = { AppBarTitle(appBar) },
    navigationIcon = { AppBarNavigationIcon(onBackClick) },
    colors = colors
  )
}

@Composable
private fun AppBarTitle(appBar: String) {
  Text(
    text = appBar,
    style = DesignSystem.typography.textStyle
  )
}

@Composable
private fun AppBarNavigationIcon(onBackClick: () -> Unit) {
  // The 20dp start padding moves the back button in from the bar's leading edge.
  navigationBackButton(
    modifier = Modifier.padding(
      start = 20.dp
    ),
    onClick = onBackClick
  )
}
