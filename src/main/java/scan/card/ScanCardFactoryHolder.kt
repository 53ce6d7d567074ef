/*
 * Builds the scan card view model factory from the shared PaySdk instance, wrapping its pay
 * component in a CardDataSaverImpl.
 */
package scan.card

import app.card.CardDataSaverImpl
import ru.telvolin.paysdk.PaySdk

internal object ScanCardFactoryHolder {
    fun createScanCardViewModelFactory(): ScanCardViewModelFactory {
        return ScanCardViewModelFactory(CardDataSaverImpl(PaySdk.instance.payComponent), PaySdk.instance.payRepository)
    }
}
