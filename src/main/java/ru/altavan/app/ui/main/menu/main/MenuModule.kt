package ru.altavan.app.ui.main.menu.main

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import org.koin.core.module.Module
import org.koin.core.qualifier.named
import org.koin.dsl.module
import ru.altavan.app.di.BasePipeline
import ru.altavan.core_android.api.component.BaseBottomSheetDialog

/**
 * Built per menu sheet by App.plusMenuComponent, so view, router and presenter hold this sheet.
 */
class MenuModule(dialog: BaseBottomSheetDialog) {

    val module: Module = module {

        single<MenuContract.View> {
            // Resolved on the first presenter lookup, after the sheet's view is created.
            MenuView(dialog.requireView(), dialog)
        }

        single<MenuContract.Router> {
            // Activities open from the hosting activity; nested sheets go on the sheet's own
            // child fragment manager.
            MenuRouterImpl(dialog.requireActivity() as AppCompatActivity, dialog.childFragmentManager)
        }

        single<MenuContract.Presenter> {
            MenuPresenter(
                get(),
                get(),
                get(),
                get(),
                get(),
                get(),
                get<BasePipeline<String>>(named("PipelineString")),
                dialog.lifecycleScope
            )
        }
    }
}
