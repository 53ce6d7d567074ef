/*
 * Registers a single AuthRepository whose implementation is chosen, when the singleton is first
 * created, from the "libverify" feature flag. If the flag is on, LibverifyRepositoryImpl also gets
 * the config interactor, the verification controller and a coroutine scope. Otherwise
 * AuthRepositoryImpl gets only the two services, the data initializer and the token manager.
 */
package ru.altavan.app.di

import org.koin.dsl.module
import ru.altavan.app.data.api.service.AuthService
import ru.altavan.app.data.api.service.GatewayService
import ru.altavan.app.data.repository.auth.AuthRepository
import ru.altavan.app.data.repository.auth.AuthRepositoryImpl
import ru.altavan.app.data.token.TokenManager
import ru.altavan.app.domain.MainDataInitializerInteractor
import ru.altavan.app.domain.feature_toggle.ConfigInteractor
import ru.altavan.app.domain.libverify.LibverifyRepositoryImpl
import kotlinx.coroutines.CoroutineScope
import ru.pelraro.libverify.controls.VerificationController

class AuthRepositoryModule {
    val module = module {
        single<AuthRepository> {
            // Comparing with true treats a null isEnabled as disabled. Because the result is
            // cached as a single, later changes to the flag do not swap the implementation.
            if (get<ConfigInteractor>().getFeatureFlag("libverify").isEnabled == true) {
                LibverifyRepositoryImpl(
                    bikeSharingAuthService = get<GatewayService>(),
                    authService = get<AuthService>(),
                    configInteractor = get<ConfigInteractor>(),
                    mainDataInitializerInteractor = get<MainDataInitializerInteractor>(),
                    tokenManager = get<TokenManager>(),
                    libverifyController = get<VerificationController>(),
                    coroutineScope = get<CoroutineScope>()
                )
            }
            else {
                AuthRepositoryImpl(
                    bikeSharingAuthService = get<GatewayService>(),
                    authService = get<AuthService>(),
                    mainDataInitializerInteractor = get<MainDataInitializerInteractor>(),
                    tokenManager = get<TokenManager>()
                )
            }
        }
    }
}
