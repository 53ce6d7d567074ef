/*
 * A modifier node that attaches a ripple for the interaction source only while the composition
 * local from a2_2.c() is non-null. On attach, and whenever observed reads change, it checks that
 * local again inside observeReads. It creates the delegated ripple once, or undelegates it when
 * the value becomes null. Color and alpha are worked out lazily by lambdas each time the ripple
 * asks for them.
 */
package S0

import androidx.compose.foundation.interaction.InteractionSource
import androidx.compose.material.ripple.RippleAlpha
import androidx.compose.material.ripple.createRippleModifierNode
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorProducer
import androidx.compose.ui.node.CompositionLocalConsumerModifierNode
import androidx.compose.ui.node.DelegatableNode
import androidx.compose.ui.node.DelegatingNode
import androidx.compose.ui.node.ObserverModifierNode
import androidx.compose.ui.node.currentValueOf
import androidx.compose.ui.node.observeReads
import androidx.compose.ui.unit.Dp

private class E0_2(private val interactionSource: InteractionSource,
                   private val bounded: Boolean, private val radius: Dp,
                   private val color: ColorProducer) : DelegatingNode(),
  CompositionLocalConsumerModifierNode, ObserverModifierNode {

  private var ripple: DelegatableNode? = null
  override fun onAttach() { updateRipple() }
  override fun onObservedReadsChanged() { updateRipple() }

  private fun createRipple() {
    // Explicit color first, then the configured ripple color, then the ambient content color
    val calculateColor = ColorProducer {
      val userDefinedColor = color()
      if (userDefinedColor != Color.Unspecified) {
        userDefinedColor
      } else {
        val configuration = currentValueOf(a2_2.c())
        if (configuration != null && configuration.a() != Color.Unspecified) {
          configuration.a()
        } else {
          currentValueOf(q0_2.a())
        }
      }
    }
    // Alpha comes from the configuration, falling back to Y1_2.a.a() when none is present.
    val calculateRippleAlpha: () -> RippleAlpha = {
      currentValueOf(a2_2.c())?.b() ?: Y1_2.a.a()
    }
    // The reference is kept so that disposeRipple can undelegate exactly this node later.
    ripple = delegate(createRippleModifierNode(interactionSource, bounded, radius, calculateColor, calculateRippleAlpha))
  }

  private fun disposeRipple() {
    ripple?.let { undelegate(it) }
    ripple = null
  }

  // Without a ripple configuration the ripple is removed
  private fun updateRipple() {
    // Reading the local inside observeReads is what makes onObservedReadsChanged fire when it
    // changes.
    observeReads {
      if (currentValueOf(a2_2.c()) == null) {
        disposeRipple()
      } else if (ripple == null) {
        createRipple()
      }
    }
  }
}
