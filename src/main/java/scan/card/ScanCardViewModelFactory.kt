/*
 * Hands ViewModelProvider a ScanCardViewModel built from the injected saver and analytics object,
 * so both are chosen once by the factory holder.
 */
package scan.card

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.analytics.events.PaymentView2
import app.card.CardDataSaver

internal class ScanCardViewModelFactory(private val scanCardFragmentUseCase: CardDataSaver,
                                        private val analyticsUseCase: PaymentView2): ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // Matches only when the requested class is ScanCardViewModel or one of its supertypes; any
        // other class throws.
        if (modelClass.isAssignableFrom(ScanCardViewModel::class.java)) {
            return ScanCardViewModel(scanCardFragmentUseCase, analyticsUseCase) as T
        }
        throw IllegalArgumentException("Unknown ViewModel Class")
    }

}
