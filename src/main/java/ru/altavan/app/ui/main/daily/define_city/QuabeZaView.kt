/*
 * Adapts the sheet's layout to the view contract. Init stores the presenter, sets the field's
 * empty title and attaches click listeners that forward to the presenter, while setCityName and
 * dismissDialog act on the field and the dialog.
 */
package ru.altavan.app.ui.main.daily.define_city

import android.view.View

import androidx.appcompat.widget.AppCompatTextView

import com.google.android.material.bottomsheet.BottomSheetDialogFragment

import ru.altavan.app.R
import ru.altavan.app.widget.SelectField

class QuabeZaView(
    private val viewRoot: View?,
    private val dialog: BottomSheetDialogFragment
) : QuabeZaContract.View {

    /**
     * Assigned in init before the listeners are attached; the listeners read it only when clicked.
     */
    private lateinit var presenter: QuabeZaContract.Presenter

    override fun init(presenter: QuabeZaContract.Presenter) {
        this.presenter = presenter

        viewRoot?.findViewById<SelectField>(R.id.bottomSheetQuabeZaField)?.apply {
            setEmptyTitle(dialog.getString(R.string.define_city_sheet_init_field))
        }

        initListeners()
    }

    private fun initListeners() {
        viewRoot?.findViewById<AppCompatTextView>(R.id.bottomSheetQuabeZaButton)?.setOnClickListener {
            presenter.onDialogDismiss()
        }
        viewRoot?.findViewById<SelectField>(R.id.bottomSheetQuabeZaField)?.setOnClickListener {
            presenter.onFieldClicked()
        }
        viewRoot?.findViewById<AppCompatTextView>(R.id.bottomSheetQuabeZaButton)
            ?.setOnClickListener {
                presenter.onRightButtonClicked()
            }
    }

    override fun setCityName(name: String) {
        viewRoot?.findViewById<SelectField>(R.id.bottomSheetQuabeZaField)?.apply {
            setTitle(name)
        }
    }

    override fun dismissDialog() {
        dialog.dismiss()
    }
}
