/*
 * Assembles the tariff rent mapper from the Koin-registered Android context plus the map, config
 * and vehicle interactors. All four are resolved from the scope when the single is first
 * requested, and none of them comes from the activity.
 */
package ru.altavan.app.ui.main.map

import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import ru.altavan.app.domain.feature_toggle.ConfigInteractor
import ru.altavan.app.mappers.TariffRentMapper
import ru.altavan.app.ui.main.map.domain.MapInteractor
import ru.altavan.app.ui.main.map.domain.VehicleInteractor

internal object TariffRentMapperFactory : (Scope, ParametersHolder) -> TariffRentMapper {

    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): TariffRentMapper = TariffRentMapper(
        scope.androidContext(),
        scope.get<MapInteractor>(),
        scope.get<ConfigInteractor>(),
        scope.get<VehicleInteractor>()
    )

}
