/*
 * Registers one shared CashbackCalculator in Koin, resolving its places and subscription
 * repositories from the container.
 */
package cashback

import org.koin.core.module.Module
import org.koin.dsl.module

class CashbackModule {

    val module: Module = module {
        single {
            CashbackCalculator(
                placesRepository = get(),
                subscriptionInteractor = get()
            )
        }
    }
}
