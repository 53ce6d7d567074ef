/*
 * Builds a PelneNiaViewModelFactory whose ten dependencies all come from the PaySdk singleton's
 * config, payComponent, payRepository and serializer. Some are passed as they are and others are
 * wrapped in new helper objects.
 */
package pelnenia

import app.analytics.events.LoyaltyRepository
import app.analytics.events.OfferDataMapperImpl
import app.analytics.events.PaymentConfigProvider
import app.analytics.events.PaymentPromoController
import app.analytics.events.PelneNiaInteractor
import app.analytics.events.ResultMessageFactory
import app.analytics.events.ToolListTransformer
import ru.telvolin.paysdk.PaySdk

internal object PelneNiaFactoryHolder {

    /**
     * Arguments bind by position to the factory constructor. For example, payRepository fills the
     * PaymentView2 slot, serializer fills the PaymentView slot, and the raw payComponent fills the
     * ShareDataStore slot. Every call makes new helper instances but reads PaySdk.getInstance()
     * each time.
     */
    fun createViewModelFactory(): PelneNiaViewModelFactory =
        PelneNiaViewModelFactory(
            PelneNiaInteractor(
                PaySdk.getInstance().config,
                PaySdk.getInstance().payComponent,
            ),
            PaySdk.getInstance().payRepository,
            PaySdk.getInstance().serializer,
            PaymentConfigProvider(PaySdk.getInstance().payComponent),
            ResultMessageFactory(PaySdk.getInstance().payComponent),
            LoyaltyRepository(PaySdk.getInstance().payComponent, PaySdk.getInstance().config),
            ToolListTransformer(PaySdk.getInstance().payComponent),
            PaySdk.getInstance().payComponent,
            PaymentPromoController(
                PaySdk.getInstance().payComponent,
                PaySdk.getInstance().config,
            ),
            OfferDataMapperImpl(),
        )
}
