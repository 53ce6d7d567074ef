/*
 * Divider defaults: color is recomputed on each composable read, while b is fixed at
 * initialization.
 */
package app.ui.appbar

import S0.k0_2
import U0.m_2
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp

object DividerDefaults {

  @get:Composable val color: Color
      get() = k0_2.j(m_2.a.a())

  val b: Dp = m_2.a.b()

}
