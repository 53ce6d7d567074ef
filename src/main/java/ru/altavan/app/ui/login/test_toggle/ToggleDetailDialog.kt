/*
 * Dialog that lists sub-feature switches in a RecyclerView sized to 85% of screen width and 40% of
 * screen height, and closes on its OK button. Its rows live in companion-object state, so switch
 * states carry over between dialog instances in the same process. The two default rows are added
 * on first use, and again only if subFeaturesList is replaced with another list.
 */
package ru.altavan.app.ui.login.test_toggle

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView

import ru.altavan.app.R
import ru.altavan.app.ui.base.list.SingleRecyclerViewAdapter
import ru.altavan.app.ui.login.test_toggle.adapters.ToggleDetailModel
import ru.altavan.app.ui.login.test_toggle.adapters.ToggleDetailRenderer

class ToggleDetailDialog : DialogFragment() {
  companion object {
    /**
     * Remembers which list already received the defaults, so repeated onStart calls don't append
     * duplicate rows.
     */
    private var listWithDefaults: MutableList<ToggleDetailModel>? = null
    var subFeaturesList = mutableListOf<ToggleDetailModel>()
  }

  private var togglesAdapter: SingleRecyclerViewAdapter? = null

  override fun onCreateView(
    inflater: LayoutInflater, container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View? {
    return inflater.inflate(R.layout.dialog_feature_detail, container, false)
  }

  override fun onStart() {
    super.onStart()

    val width = (resources.displayMetrics.widthPixels * 0.85).toInt()
    val height = (resources.displayMetrics.heightPixels * 0.4).toInt()
    dialog?.window?.setLayout(width, height)

    // Runs on every onStart, so a new adapter is built each time the dialog becomes visible.
    initAdapter()

    getView()?.findViewById<TextView>(R.id.okButton)?.setOnClickListener {
      dismiss()
    }
  }

  private fun initAdapter() {
    togglesAdapter = SingleRecyclerViewAdapter()
    view!!.findViewById<RecyclerView>(R.id.featureOptionsList).apply {
      adapter = togglesAdapter
    }
    togglesAdapter?.registerRenderer(ToggleDetailRenderer())

    if (listWithDefaults !== subFeaturesList) {
      subFeaturesList.add(ToggleDetailModel("Call UI", flag = false))
      subFeaturesList.add(ToggleDetailModel("Onboarding", flag = false))
      listWithDefaults = subFeaturesList
    }

    togglesAdapter?.notifyData(subFeaturesList)
  }
}
