/*
 * Registers three Koin definitions, each resolving its constructor arguments by type through get()
 * from the wider graph.
 */
package user.context.di

import actionsheet.ActionSheetHost
import actionsheetimpl.ActionSheetHostImpl
import evsanix.screen.EvsaNixScreenPresenter
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module
import ru.altavan.base_evsanix.impl.domain.UserEnrichedContextInteractor

/**
 * Модуль для DI зависимостей UserContext.
 *
 * Предоставляет:
 * - [ActionSheetHost]
 * - [EvsaNixScreenPresenter]
 * - [UserEnrichedContextInteractor]
 *
 * Все зависимости создают новый инстанс при каждом запросе.
 */
internal class UserContextModule {

    /**
     * This is built when the class is instantiated, and it must be loaded into Koin before these
     * types are requested.
     */
    val diModule = module {
        // Bound under the interface, so callers ask for ActionSheetHost.
        factory<ActionSheetHost> {
            ActionSheetHostImpl()
        }
        // Koin scopes this presenter to the requesting owner's ViewModelStore.
        viewModel {
            EvsaNixScreenPresenter(
                get(),
                get(),
                get(),
                get(),
                get(),
            )
        }
        factory {
            UserEnrichedContextInteractor(
                get(),
                get(),
                get(),
            )
        }
    }
}
