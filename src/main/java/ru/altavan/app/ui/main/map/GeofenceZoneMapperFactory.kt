/*
 * Creates a GeofenceZoneMapper with no dependencies. Being an object, this one factory serves
 * every module instance.
 */
package ru.altavan.app.ui.main.map

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import ru.altavan.app.mappers.GeofenceZoneMapper

internal object GeofenceZoneMapperFactory  : (Scope, ParametersHolder) -> GeofenceZoneMapper {

    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): GeofenceZoneMapper = GeofenceZoneMapper()

}
