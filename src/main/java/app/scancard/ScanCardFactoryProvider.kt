/*
 * Builds a ScanCardViewModelFactory from the PaySdk singleton, wrapping its pay component in
 * CardDataSaverImpl and passing its pay repository as the second dependency.
 */
package app.scancard

import app.card.CardDataSaverImpl
import ru.telvolin.paysdk.PaySdk

object ScanCardFactoryProvider {
    fun createFactory(): ScanCardViewModelFactory {
        return ScanCardViewModelFactory(
            CardDataSaverImpl(PaySdk.getInstance().getPayComponent()),
            PaySdk.getInstance().getPayRepository()
        )
    }
}
