/*
 * A view that is also an EventListener: bindCallbacks takes handlers for show actions and screen
 * entities, and showScreen displays the screen.
 */
package app.push.handler

import fragmentcallbacks.EventListener
import ru.altavan.feature_main_screen.impl.entity.feature_screen.FeatureScreenEntity
import ru.altavan.feature_main_screen.impl.entity.feature_screen.ShowAction

interface FeatureScreenView : EventListener {
    fun bindCallbacks(
        onShowAction: (ShowAction) -> Unit,
        onScreenStateReceiver: (FeatureScreenEntity) -> Unit
    )
    fun showScreen()
}
