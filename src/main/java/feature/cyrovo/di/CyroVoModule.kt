/*
 * Registers the rating feature's dependencies with Koin, for whichever container loads this
 * module. Most entries are factories that build a fresh instance on every lookup. The two view
 * models are built from arguments the caller passes in.
 */
package feature.cyrovo.di

import org.koin.android.ext.koin.androidApplication
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.dsl.module
import app.ride.summary.RateConverter
import app.ride.summary.SummaryItemBuilder
import app.ride.model.OrderLoader
import app.ride.model.RentReviewInteractor
import app.activity.FragmentActivityHost
import app.review.ReviewPrompter
import cyrovo.navigation.CyroVoNavigator
import cyrovo.CyroVoNavigatorImpl
import ru.altavan.feature_rent_rate.api.CyroVoArgument
import ru.altavan.feature_rent_rate.api.SurveyCauseModel
import ru.altavan.feature_rent_rate.impl.presentation.CyroVoViewModel
import ru.altavan.feature_rent_rate.impl.presentation.comment.CyroVoCommentViewModel

public class CyroVoModule {
    /**
     * The module is built once per CyroVoModule instance, when its property initializer runs.
     */
    public val module: Module = module {
        // Bound to the interface type, so consumers must request CyroVoNavigator rather than the
        // implementation.
        factory<CyroVoNavigator> {
            CyroVoNavigatorImpl(get())
        }
        // Unlike the factories here, one SummaryItemBuilder is shared by everything resolved from
        // the same Koin container.
        single {
            SummaryItemBuilder(get())
        }
        // The CyroVoArgument comes from the caller's injection parameters, not the graph, so
        // this view model cannot be resolved without passing one.
        viewModel { (argument: CyroVoArgument) ->
            CyroVoViewModel(
                get(),
                get(),
                get(),
                get(),
                argument,
                get(),
                get(),
                get(),
                get(),
                get(),
                get(),
                get(),
                get(),
                get()
            )
        }
        // The SurveyCauseModel must also be passed as an injection parameter.
        viewModel { (model: SurveyCauseModel) ->
            CyroVoCommentViewModel(model)
        }
        // The in-app review the sheet asks for when the rating closes with it.
        factory<FragmentActivityHost> { ReviewPrompter() }
        factory {
            OrderLoader(get())
        }
        factory {
            RateConverter()
        }
        // androidApplication() only resolves if Koin was started with an Android context.
        factory {
            RentReviewInteractor(
                get(),
                get(),
                get(),
                get(),
                get(),
                androidApplication()
            )
        }
    }
}
