/*
 * Produces a new GpsSwitchStateReceiver from its no-argument constructor, taking nothing from the
 * Koin scope or parameters.
 */
package ru.altavan.app.ui.main.map

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import ru.altavan.app.broadcast_receiver.GpsSwitchStateReceiver

internal object GpsSwitchStateReceiverFactory : (Scope, ParametersHolder) -> GpsSwitchStateReceiver {

    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): GpsSwitchStateReceiver =
        GpsSwitchStateReceiver()

}
