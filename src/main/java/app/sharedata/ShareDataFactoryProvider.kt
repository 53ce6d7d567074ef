/*
 * Builds a ShareDataViewModelFactory around the pay component, which it fetches from the SDK
 * singleton on each call.
 */
package app.sharedata

import ru.telvolin.paysdk.PaySdk

object ShareDataFactoryProvider {

    fun provideFactory(): ShareDataViewModelFactory {
        val shareDataRepository = PaySdk.getPaySdk().getPayComponent()
        return ShareDataViewModelFactory(shareDataRepository)
    }
}
