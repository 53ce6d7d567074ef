/*
 * Builds a Koin module that ties the city sheet's view, geolocation repository and presenter to
 * one dialog. The dialog's view, context and lifecycle scope are read when each single is first
 * resolved.
 */
package ru.altavan.app.ui.main.daily.define_city

import androidx.lifecycle.lifecycleScope

import com.google.android.material.bottomsheet.BottomSheetDialogFragment

import org.koin.core.module.Module
import org.koin.core.qualifier.named
import org.koin.dsl.module

import ru.altavan.app.geolocation.GeolocationRepository

class QuabeZaModule(
    dialog: BottomSheetDialogFragment
) {

    val module: Module = module {

        single<QuabeZaContract.View> { QuabeZaView(dialog.view, dialog) }

        single { GeolocationRepository(dialog.requireContext()) }

        // The named qualifiers pick the two pipeline bindings. The unnamed gets resolve the view,
        // interactor and repository by type.
        single<QuabeZaContract.Presenter> {
            QuabeZaPresenter(
                get(),
                get(),
                get(),
                get(named("PipelineString")),
                get(named("PipelineStringCityModel")),
                dialog.lifecycleScope
            )
        }

    }

}
