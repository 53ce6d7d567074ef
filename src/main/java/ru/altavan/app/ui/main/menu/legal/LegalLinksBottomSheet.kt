/*
 * Bottom sheet that shows legal document links and is wired through Koin to the legal-links
 * presenter.
 */
package ru.altavan.app.ui.main.menu.legal

import android.os.Bundle
import android.view.View
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import ru.altavan.app.App
import ru.altavan.app.R
import ru.altavan.core_android.api.component.BaseBottomSheetDialog

class LegalLinksBottomSheet : BaseBottomSheetDialog(), KoinComponent {

    private val presenter: LegalLinksContract.Presenter by inject()

    override fun getLayoutId() = R.layout.bottom_sheet_legal_links

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (requireActivity().application as App).legalLinksComponent(this)
        // The presenter is injected lazily, so it is first resolved here, after the view exists
        // and after the sheet has been passed to the application.
        presenter.init()
    }
}
