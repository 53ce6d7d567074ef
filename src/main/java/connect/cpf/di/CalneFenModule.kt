package connect.cpf.di

import calnefen.CalneFenNavigator
import app.profile5.CpfValidator
import calnefen.impl.ConnectRepositoryImpl
import org.koin.core.module.Module
import org.koin.dsl.module
import ru.altavan.feature_connect_cpf.api.CalneFenArgument
import ru.altavan.feature_connect_cpf.impl.presentation.CalneFenPresenter
import unnamed.CpfValidator as CpfCheckDigitsValidator

internal class CalneFenModule {
    val module: Module = module {
        // Resolving this presenter needs the argument passed as a parameter; each resolution
        // builds a new instance.
        factory { (argument: CalneFenArgument) ->
            CalneFenPresenter(
                calneFenArgument = argument,
                cpfValidator = get(),
                pixRepository = get(),
                flagrConfigRepository = get()
            )
        }
        // The presenter's CPF check (MercadoModule binds the same one, not in the build yet).
        factory<CpfValidator> { CpfCheckDigitsValidator() }
        // Callers asking for CalneFenNavigator get a fresh ConnectRepositoryImpl each time.
        factory<CalneFenNavigator> {
            ConnectRepositoryImpl(
                flagrSettings = get()
            )
        }
    }
}
