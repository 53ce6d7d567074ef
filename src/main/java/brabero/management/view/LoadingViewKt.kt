/*
 * Shows a full-screen waiting state: a centered column with a circular progress indicator inside a
 * round badge, followed by a loading caption from string resources, all colored and typeset from
 * DesignSystem.
 */
package brabero.management.view

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import modifiers.modifier
import app.config.DesignSystem

@Composable
public fun loadingView() {
  // The background is applied before systemBarsPadding, so the screen color also fills the area
  // behind the status and navigation bars while the content stays inside them.
  Box(modifier = Modifier
        .fillMaxSize()
        .background(color = DesignSystem.colors.background.screen)
        .systemBarsPadding()) {
    Column(modifier = Modifier.align(alignment = Alignment.Center), horizontalAlignment = Alignment.CenterHorizontally) {
      // Round 88dp badge holding the progress indicator
      Box(modifier = Modifier
            .background(color = DesignSystem.colors.background.surface, shape = RoundedCornerShape(size = 88.dp))
            .size(size = 88.dp)) {
        // At 40dp inside the 88dp badge, the indicator leaves 24dp on each side. Because the
        // badge's 88dp corner radius is more than half its side, the badge draws as a circle.
        CircularProgressIndicator(modifier = modifier(modifier = Modifier.size(size = 40.dp).align(alignment = Alignment.Center), tag = "MtsSubscriptionManagementProgressIndicator"), color = DesignSystem.colors.accent.primary)
      }
      // The 32dp top padding spaces the caption below the badge, and centered alignment keeps
      // wrapped lines under it.
      Text(text = stringResource(id = R.string.loadDataText), modifier = modifier(modifier = Modifier.padding(top = 32.dp), tag = "MtsSubscriptionManagementLoadingText"), style = DesignSystem.typography.body, textAlign = TextAlign.Center)
    }
  }
}
