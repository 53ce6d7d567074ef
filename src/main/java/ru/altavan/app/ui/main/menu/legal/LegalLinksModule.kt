/*
 * Koin bindings for the legal links screen, capturing one sheet for its view and router.
 */
package ru.altavan.app.ui.main.menu.legal

import org.koin.core.module.Module
import org.koin.dsl.module
import ru.altavan.app.R
import ru.altavan.core_android.api.component.BaseBottomSheetDialog

class LegalLinksModule(dialog: BaseBottomSheetDialog) {

    val module: Module = module {

        single<LegalLinksContract.Presenter> {
            LegalLinksPresenter(get(), get(), get())
        }

        single<LegalLinksContract.View> {
            // The non-null assertion throws if the sheet's view has not been created yet, so this
            // binding may only be resolved after onCreateView.
            LegalLinksView(dialog.view!!.findViewById(R.id.legalLinkMenu))
        }

        single<LegalLinksContract.Router> {
            LegalLinksRouterImpl(dialog)
        }

    }
}
