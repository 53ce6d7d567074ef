/*
 * Creates ScanCardViewModel instances for the Android ViewModelProvider and hands each one the two
 * dependencies the factory was built with.
 */
package app.scancard

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.analytics.events.PaymentView2
import app.card.CardDataSaver

class ScanCardViewModelFactory(
    private val scanCardFragmentUseCase: CardDataSaver,
    private val analyticsUseCase: PaymentView2
) : ViewModelProvider.Factory {
    /**
     * The cast to T is unchecked at runtime, so the isAssignableFrom test below is what keeps it
     * sound.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // Any other requested class raises IllegalArgumentException instead of being constructed.
        if (modelClass.isAssignableFrom(ScanCardViewModel::class.java))
            return ScanCardViewModel(
                scanCardFragmentUseCase = scanCardFragmentUseCase,
                analyticsUseCase = analyticsUseCase,
            ) as T
        else
            throw IllegalArgumentException("Unknown ViewModel Class")
    }
}
