/*
 * Holds a DivView privately and declares no other members.
 */
package div.view

import div.core.DivView

class DivViewHolder(private val div2View: DivView)
