/*
 * Registers, as a Koin singleton for VehicleFeedbackApi, a repository built on the HTTP client of
 * the resolved AuthState.Authorized and on Dispatchers.IO; being single, it keeps the client it
 * was first created with.
 */
package vehicle.feedback.di

import app.auth2.AuthState
import app.vehicle.feedback.VehicleFeedbackApi
import kotlinx.coroutines.Dispatchers
import org.koin.dsl.module
import ru.altavan.data_vehicle_feedback.impl.VehicleFeedbackRepositoryImpl

class VehicleFeedbackModule {

    val module = module {
        single<VehicleFeedbackApi> {
            val httpClient =
                (get<AuthState.Authorized>()).httpClient
            VehicleFeedbackRepositoryImpl(
                httpClient = httpClient,
                endpointResolver = get(),
                dispatcher = Dispatchers.IO,
                flagrConfigRepository = get(),
            )
        }
    }
}
