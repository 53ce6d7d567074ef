/*
 * Creates StatusPayViewModel instances for ViewModelProvider from the dependencies
 * StatusPayComponent supplies. It keeps those dependencies, so each create call builds a new view
 * model from the same objects. A request for a class that is not assignable from
 * StatusPayViewModel raises IllegalArgumentException.
 */
package statuspay

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.share.ShareText
import sharedstate.ShareDataStore
import usecase.AnalyticsUseCase
import app.analytics.events.PaymentStateSource
import usecase.PaymentToolsUseCase
import app.analytics.events.PaymentView
import app.analytics.events.ResultMessageProvider
import app.analytics.events.ServicesStream
import usecase.SuccessResultScreenVisible

public class StatusPayViewModelFactory(
    private val statusPayUseCase: ServicesStream,
    private val successResultScreenVisible: SuccessResultScreenVisible,
    private val resultMessageUseCase: ResultMessageProvider,
    private val analyticsUseCase: AnalyticsUseCase,
    private val pelneNiaUseCase: PaymentToolsUseCase,
    private val metricPushEvent: PaymentView,
    private val statusPayScreenInfoUseCase: ShareText,
    private val bnplUseCase: PaymentStateSource,
    private val shareDataRepository: ShareDataStore
) : ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return if (modelClass.isAssignableFrom(StatusPayViewModel::class.java)) {
            // The view model's constructor order differs from this factory's, so the arguments are
            // reordered here. For example, statusPayScreenInfoUseCase is seventh in the factory
            // but second in the view model. The result is returned through an unchecked cast.
            StatusPayViewModel(
                statusPayUseCase, statusPayScreenInfoUseCase, bnplUseCase, pelneNiaUseCase,
                successResultScreenVisible, resultMessageUseCase, analyticsUseCase, metricPushEvent,
                shareDataRepository
            ) as T
        } else {
            throw IllegalArgumentException("Unknown ViewModel Class")
        }
    }
}
