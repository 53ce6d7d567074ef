/*
 * Wires a bottom-sheet city picker's views to a presenter. init stores the presenter, sets the
 * search hint, attaches click and text listeners, and installs a list adapter with a CityRenderer.
 * The presenter then pushes data and state back through setCities, showLoading, hideLoading and
 * dismissDialog. Every lookup goes through the nullable viewRoot, so with a null root most calls
 * do nothing. init must run before anything else, because presenter is lateinit and the adapter is
 * only created there.
 */
package ru.altavan.app.ui.main.daily.choose_city

import android.content.Context
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import ru.altavan.app.R
import ru.altavan.app.ui.base.list.SingleRecyclerViewAdapter
import ru.altavan.app.ui.main.daily.choose_city.recycler.CityRenderer
import ru.altavan.app.ui.main.daily.choose_city.recycler.CityView
import ru.altavan.app.utils.afterTextChanged
import ru.altavan.app.utils.visible
import ru.altavan.app.widget.SearchField
import android.widget.ProgressBar

class ChooseCityView(
    private val viewRoot: View?,
    private val dialog: BottomSheetDialogFragment
) : ChooseCityContract.View {

    /**
     * Assigned only in init; the listeners read it when they fire.
     */
    private lateinit var presenter: ChooseCityContract.Presenter

    /**
     * Null whenever viewRoot is null, which leaves the search hint unset.
     */
    private val context: Context? = viewRoot?.context

    override fun init(presenter: ChooseCityContract.Presenter) {
        this.presenter = presenter
        viewRoot?.findViewById<SearchField>(R.id.bottomSheetChooseCitySearchField)?.let {
            searchField -> searchField.setHint(context?.getString(R.string.search_hint))
        }
        // Runs after presenter is assigned because every listener calls into it.
        initListeners()
        setupAdapter()
    }

    override fun dismissDialog() {
        dialog.dismiss()
    }

    /**
     * Requires setupAdapter to have installed the adapter; a null root or a missing adapter makes
     * this cast throw.
     */
    override fun setCities(cities: List<CityView>) {
        val adapter =
            (viewRoot?.findViewById<RecyclerView>(R.id.bottomSheetChooseCityRecycler)?.adapter)
                    as SingleRecyclerViewAdapter
        adapter.notifyData(cities)
    }

    override fun showLoading() {
        viewRoot?.findViewById<ProgressBar>(R.id.bottomSheetChooseCityProgressBar)?.let {
            it.visible(true)
        }
    }

    override fun hideLoading() {
        viewRoot?.findViewById<ProgressBar>(R.id.bottomSheetChooseCityProgressBar)?.let {
            it.visible(false)
        }
    }

    private fun setupAdapter() {
        viewRoot?.findViewById<RecyclerView>(R.id.bottomSheetChooseCityRecycler)
            ?.adapter = SingleRecyclerViewAdapter().also {
            it.registerRenderer(CityRenderer())
        }
    }

    private fun initListeners() {
        viewRoot?.findViewById<AppCompatImageView>(R.id.bottomSheetChooseCityCloseButton)
            ?.setOnClickListener {
                presenter.onSheetCloseClicked()
            }
        viewRoot?.findViewById<AppCompatTextView>(R.id.bottomSheetChooseCityAcceptButton)
            ?.setOnClickListener {
                presenter.onCityAccept()
            }
        viewRoot?.findViewById<SearchField>(R.id.bottomSheetChooseCitySearchField)
            ?.getField()
            ?.afterTextChanged {
                // Forwards the value afterTextChanged supplies, so each text change requests a new
                // city list.
                presenter.loadCities(it)
            }
    }
}
