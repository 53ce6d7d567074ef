/*
 * Registers profile singletons in Koin: a verification status provider, a profile logger, two
 * profile repositories and a promo code repository. Each is created lazily when first resolved.
 * ProfileRepositoryImpl and PromoCodeRepositoryImpl take their HTTP client from
 * AuthState.Authorized, so that binding must be resolvable at that moment.
 */
package profile.di

import app.verification2.VerificationPoliciesRepository
import core.subscription.UserPreferences
import app.profile.ProfileService
import app.profile5.ProfileRepository2
import profile.ProfileLogger
import org.koin.android.ext.koin.androidApplication
import org.koin.core.module.Module
import org.koin.dsl.module
import ru.altavan.core_flagr.api.UserContextRepository
import ru.altavan.data_profile.api.entity.ProfileRepository
import ru.altavan.data_profile.impl.ProfileRepositoryImpl
import ru.altavan.data_profile.impl.PromoCodeRepositoryImpl
import app.promocodes.PromoCodeRepository
import app.auth2.AuthRepository
import app.auth2.AuthState
import ru.altavan.core_flagr.api.FlagrConfigRepository
import verification.status.VerificationStatusProvider
import verificationstatus.VerificationStatusUseCase

internal class ProfileModule {

    val module: Module = module {
        // In the shown modules, UserPreferences is bound to the SecureSessionStore from
        // AuthModule, and it is passed here as encryptedSettingsRepository.
        single<VerificationStatusProvider> {
            VerificationStatusUseCase(
                verificationPoliciesRepository = get<VerificationPoliciesRepository>(),
                profileRepository = get<ProfileRepository>(),
                encryptedSettingsRepository = get<UserPreferences>(),
                userContextRepository = get<UserContextRepository>(),
                application = androidApplication()
            )
        }

        single { ProfileLogger(get()) }
        // The profile gateway, with the authorized state's HTTP client like the other gateway repositories.
        single<ProfileRepository> {
            ProfileRepositoryImpl(get<AuthState.Authorized>().httpClient, get<AuthRepository>(), get<FlagrConfigRepository>())
        }
        // Koin resolves the three constructor arguments from the graph by their parameter types.
        single<ProfileRepository2> { ProfileService(get(), get(), get()) }
        // The discount promo codes, read through the same profile gateway calls.
        single<PromoCodeRepository> {
            // This builds its own ProfileRepositoryImpl instance from the same three dependencies.
            // It does not resolve the ProfileRepository singleton registered above.
            PromoCodeRepositoryImpl(ProfileRepositoryImpl(get<AuthState.Authorized>().httpClient, get<AuthRepository>(), get<FlagrConfigRepository>()))
        }
    }
}
