package app.url

import app.datastore.AppDataStore
import configuration.api.FlagrSettings
import core.cards.ReceiptSource

class UrlModule {

    val module = mj.b_2.b(false, { defineModule(it) }, 1, null)

    // Registers ReceiptUrlBuilder as a singleton ReceiptSource in the root scope.
    private fun defineModule(koinModule: hj.a_2) {
        val definition: (lj.a_2, ij.a_2) -> ReceiptSource = ::createUrlBuilder
        val beanDefinition = cj.a_2(
            kj.c_2.e.a(),
            ReceiptSource::class,
            null,
            definition,
            cj.d_2.Singleton,
            emptyList()
        )
        val factory = fj.e_2(beanDefinition)
        koinModule.f(factory)
        if (koinModule.e()) {
            koinModule.g(factory)
        }
        cj.e_2(koinModule, factory)
    }

    private fun createUrlBuilder(scope: lj.a_2, parameters: ij.a_2): ReceiptSource {

        return ReceiptUrlBuilder(
            dataStoreRepository = scope.e(AppDataStore::class, null, null) as AppDataStore,
            configurationRepository = scope.e(FlagrSettings::class, null, null) as FlagrSettings,
            application = Ri.b_2.a(scope)
        )
    }
}
