/*
 * Shows a full-height bottom sheet for choosing a city and hands its logic to a presenter obtained
 * from Koin. Once the view exists, the sheet reads the initial city id from its arguments and
 * calls chooseCityComponent(this) on the application. Only after that does it touch the presenter
 * and initialise it. Dismissing the sheet also notifies the presenter.
 */
package ru.altavan.app.ui.main.daily.choose_city

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import ru.altavan.app.App
import ru.altavan.app.R

class ChooseCityBottomSheet : BottomSheetDialogFragment(), KoinComponent {

    /**
     * Resolved lazily on first access, which happens in onViewCreated after
     * chooseCityComponent(this) has run and after the fragment's view exists.
     */
    private val presenter: ChooseCityContract.Presenter by inject()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.RoundedBottomSheetDialogWhiteTheme)
        // Lets this fragment be recreated on configuration changes so its views are bound afresh.
        retainInstance = false
    }

    // Expands the sheet to full height and skips the collapsed state
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)  as BottomSheetDialog
        dialog.behavior.skipCollapsed = true
        // The internal sheet view is looked up only once the dialog is shown; if it is not found,
        // height and state are left unchanged.
        dialog.setOnShowListener { di ->
            val d = di as BottomSheetDialog
            val bottomSheetInternal = d.findViewById<View>(R.id.design_bottom_sheet)
            bottomSheetInternal?.let {
                val behavior = BottomSheetBehavior.from<View>(it)
                setupHeight(it)
                behavior.state = BottomSheetBehavior.STATE_EXPANDED
            }
        }
        return dialog
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.bottom_sheet_choose_city, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // requireArguments throws if the fragment has no arguments, while a missing key yields
        // null, so no city is pre-selected.
        val initCityId: String? = requireArguments().getString("ru.altavan.key.city_init_id")
        (requireActivity().application as App).chooseCityComponent(this)
        presenter.init(initCityId)


    }

    private fun setupHeight(bottomSheet: View) {
        val layoutParams: ViewGroup.LayoutParams = bottomSheet.layoutParams
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
        bottomSheet.layoutParams = layoutParams
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        presenter.onDialogDismissedByUser()
    }
}
