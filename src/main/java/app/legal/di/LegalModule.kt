/*
 * Registers Koin factories so each request for LegalRepository or LegalViewModel builds a new
 * instance, the repository from FlagrSettings and the view model from FlagrConfigRepository.
 */
package app.legal.di

import configuration.api.FlagrSettings
import legal.LegalRepository
import legaldata.LegalRepositoryImpl
import org.koin.core.module.Module
import org.koin.dsl.module
import ru.altavan.core_flagr.api.FlagrConfigRepository
import ru.altavan.feature_legal.impl.presentation.LegalViewModel

/**
 * DI-модуль для legal-экрана: репозиторий и ViewModel.
 */
class LegalModule {
    val module: Module = module {
        factory<LegalRepository> { LegalRepositoryImpl(get<FlagrSettings>()) }
        factory { LegalViewModel(get<FlagrConfigRepository>()) }
    }
}
