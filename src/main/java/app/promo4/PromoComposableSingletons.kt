/*
 * Holds two fixed icon slots for the goal component, each a composable lambda that draws one
 * drawable with a palette tint.
 */
package app.promo4

import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import app.design.palette.LegacyPalette
import app.resources2.DrawableIds

/**
 * Icon slots shown by the goal component.
 */
object PromoComposableSingletons {
  /**
   * The String argument is unused, and the null contentDescription leaves the icon without an
   * accessibility label.
   */
  val firstGoalLambda: @Composable (String) -> Unit = { _ ->
    Icon(
      painter = painterResource(DrawableIds.firstGoalIcon),
      contentDescription = null,
      tint = LegacyPalette.instance.tabSky,
    )
  }

  val secondGoalLambda: @Composable (String) -> Unit = { _ ->
    Icon(
      painter = painterResource(DrawableIds.secondGoalIcon),
      contentDescription = null,
      tint = LegacyPalette.instance.pillMint,
    )
  }
}
