/*
 * Holds the four composable lambdas the GPS alert uses for its two button labels, title and
 * message, each a Text that reads a string resource, and hands them out through getters.
 */
package BG

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import resources.R

/**
 * As vals of an object, each lambda is a single instance, so the dialog gets the same one on every
 * recomposition.
 */
internal object WelcomeScreenGpsAlertSingletons {
  private val confirmButtonText: @Composable RowScope.() -> Unit = {
    Text(text = stringResource(R.string.welcome_gps_alert_confirm))
  }
  private val dismissButtonText: @Composable RowScope.() -> Unit = {
    Text(text = stringResource(R.string.welcome_gps_alert_dismiss))
  }
  private val titleText: @Composable () -> Unit = {
    Text(text = stringResource(R.string.welcome_gps_alert_title))
  }
  private val messageText: @Composable () -> Unit = {
    Text(text = stringResource(R.string.welcome_gps_alert_text))
  }

  fun getTextButtonOne() = confirmButtonText

  fun getTextButtonTwo() = dismissButtonText

  fun getPrimaryText() = titleText

  fun getSecondaryText() = messageText
}
