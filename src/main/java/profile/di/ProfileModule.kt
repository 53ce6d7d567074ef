package profile.di

import app.verification2.VerificationPoliciesRepository
import core.subscription.UserPreferences
import org.koin.android.ext.koin.androidApplication
import org.koin.core.module.Module
import org.koin.dsl.module
import ru.altavan.core_flagr.api.UserContextRepository
import ru.altavan.data_profile.api.entity.ProfileRepository
import verification.status.VerificationStatusProvider
import verificationstatus.VerificationStatusUseCase

internal class ProfileModule {

    val module: Module = module {
        // One VerificationStatusUseCase per Koin container serves every VerificationStatusProvider
        // request. Each get() type must be bound in a loaded module, or the first resolution
        // throws.
        single<VerificationStatusProvider> {
            VerificationStatusUseCase(
                verificationPoliciesRepository = get<VerificationPoliciesRepository>(),
                profileRepository = get<ProfileRepository>(),
                userPreferences = get<UserPreferences>(),
                userContextRepository = get<UserContextRepository>(),
                application = androidApplication()
            )
        }
    }
}
