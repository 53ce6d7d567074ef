/*
 * Provides the Google Play services fused location client bound to the hosting activity. The Koin
 * scope and parameters are unused, and the client comes solely from LocationServices for that
 * activity.
 */
package ru.altavan.app.ui.main.map

import androidx.appcompat.app.AppCompatActivity
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationServices
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal class FusedLocationClientFactory(private val activity: AppCompatActivity) : (Scope, ParametersHolder) -> FusedLocationProviderClient {

    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): FusedLocationProviderClient =
        LocationServices.getFusedLocationProviderClient(activity)

}
