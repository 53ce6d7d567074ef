/*
 * Constructs the geolocation repository directly from the hosting activity and ignores the Koin
 * scope. The repository therefore depends on nothing else registered in the container.
 */
package ru.altavan.app.ui.main.map

import androidx.appcompat.app.AppCompatActivity
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import ru.altavan.app.geolocation.GeolocationRepository

internal class GeolocationRepositoryFactory(private val activity: AppCompatActivity) : (Scope, ParametersHolder) -> GeolocationRepository {

    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): GeolocationRepository = GeolocationRepository(activity)

}
