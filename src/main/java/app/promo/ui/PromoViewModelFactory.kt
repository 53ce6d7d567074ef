/*
 * Builds the result screen's view model for a ViewModelProvider. The twelve collaborators given to
 * the constructor are kept and passed, in the same order, to a new ResultViewModel on each create
 * call whose requested class that view model satisfies. A request for any other class makes create
 * throw rather than return a default.
 */
package app.promo.ui

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import payment.result2.ResultFeatureFlag
import payment.result2.ResultStateSource
import payment.result2.ResultStateStream
import sharedstate.ShareDataStore
import usecase.AnalyticsUseCase
import app.analytics.events.OfferDataMapper
import usecase.PaymentScenarioUseCase
import app.analytics.events.PaymentStateSource
import app.analytics.events.PaymentView
import app.analytics.events.ResultMessageProvider
import app.analytics.events.ScreenNavigator
import usecase.SessionScenarioProvider

/**
 * Each create call makes a new view model, but every view model from one factory gets the same
 * twelve collaborator objects.
 */
class PromoViewModelFactory(
    private val resultPaymentUseCase: ResultStateSource,
    private val resultMessageUseCase: ResultMessageProvider,
    private val analyticsUseCase: AnalyticsUseCase,
    private val metricPushEvent: PaymentView,
    private val promoOfferUseCase: ScreenNavigator,
    private val sessionScenarioUseCase: SessionScenarioProvider,
    private val topUpRefillOptionsUseCase: ResultFeatureFlag,
    private val shareDataRepository: ShareDataStore,
    private val bnplResultUseCase: PaymentStateSource,
    private val subscriptionDataUseCase: ResultStateStream,
    private val scenarioUseCase: PaymentScenarioUseCase,
    private val getPromoStateUseCase: OfferDataMapper,
) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // isAssignableFrom is true when the requested class is ResultViewModel or one of its
        // supertypes, such as ViewModel; a request for a subclass of ResultViewModel fails this
        // check and ends in the exception below.
        if (modelClass.isAssignableFrom(ResultViewModel::class.java)) {
            // The unchecked cast to T holds because the check above proves a ResultViewModel is a
            // T.
            return ResultViewModel(
                resultPaymentUseCase,
                resultMessageUseCase,
                analyticsUseCase,
                metricPushEvent,
                promoOfferUseCase,
                sessionScenarioUseCase,
                topUpRefillOptionsUseCase,
                shareDataRepository,
                bnplResultUseCase,
                subscriptionDataUseCase,
                scenarioUseCase,
                getPromoStateUseCase,
            ) as T
        }
        throw IllegalArgumentException("Unknown ViewModel Class")
    }
}
