/*
 * Builds a Koin module that binds the city-choice view and presenter as singletons tied to one
 * dialog fragment. The view captures the fragment's root view when it is first resolved, so
 * resolution must happen after the view is created.
 */
package ru.altavan.app.ui.main.daily.choose_city

import androidx.lifecycle.lifecycleScope
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import org.koin.core.qualifier.named
import org.koin.dsl.module
import ru.altavan.app.di.BasePipeline
import ru.altavan.app.ui.main.daily.data.CityPipelineModel

class ChooseCityModule(dialog: BottomSheetDialogFragment) {

    val module = module {
        single<ChooseCityContract.View> { ChooseCityView(viewRoot = dialog.view, dialog) }
        single<ChooseCityContract.Presenter> {
            ChooseCityPresenter(view = get(), citiesInteractor = get(),
                basePipeline = get<BasePipeline<Pair<String, CityPipelineModel>>>(named("PipelineStringCityModel")),
                coroutineScope = dialog.lifecycleScope)
        }
    }

}
