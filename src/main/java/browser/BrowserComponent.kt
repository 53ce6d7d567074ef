/*
 * Builds the browser screen's view model factory, with a ShareInfoProviderImpl backed by the SDK's
 * payComponent as its only dependency.
 */
package browser

import data.share.ShareInfoProviderImpl
import ru.telvolin.paysdk.PaySdk

public object BrowserComponent {

    public fun createFactory(): BrowserViewModelFactory {
        val getUrlUseCase = ShareInfoProviderImpl(
            shareDataRepository = PaySdk.instance.payComponent
        )

        return BrowserViewModelFactory(
            browserUseCase = getUrlUseCase
        )
    }
}
