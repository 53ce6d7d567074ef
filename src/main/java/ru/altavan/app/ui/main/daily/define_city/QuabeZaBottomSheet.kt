/*
 * Hosts the city sheet: it inflates the sheet layout, sets up the component once the view exists,
 * then starts the injected presenter and tells it when the sheet is dismissed.
 */
package ru.altavan.app.ui.main.daily.define_city

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import ru.altavan.app.App
import ru.altavan.app.R

/** The daily pass's city sheet: shows the city found at the user's location; its field opens the city list. */
class QuabeZaBottomSheet : BottomSheetDialogFragment(), KoinComponent {

    /**
     * Resolved lazily from Koin on first use, which here is the init call in onViewCreated.
     */
    private val presenter: QuabeZaContract.Presenter by inject()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.bottom_sheet_define_city, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (requireActivity().application as App).quabeZaComponent(this)
        presenter.init()
    }

    /**
     * Runs on any dismissal, including a dismiss from code, not only after a user action.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        presenter.onDialogDismissedByUser()
    }
}
