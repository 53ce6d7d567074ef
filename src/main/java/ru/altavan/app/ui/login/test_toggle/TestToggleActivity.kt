/*
 * Debug screen that lets a tester choose a debug server URL and switch two manual-mode test
 * features. onCreate fills the URL field from storage and links a spinner of preset URLs to that
 * field. It also shows the two features as a list whose renderer reports switch and detail taps
 * back through ToggleListener. Switch changes only edit the in-memory toggleList. When OK is
 * pressed, applyData saves the URL, refreshes endpoints and hands Feature objects to
 * ConfigInteractor, then the activity finishes, returning RESULT_OK only when the stored URL
 * differs from the one read at construction.
 */
package ru.altavan.app.ui.login.test_toggle

import android.os.Bundle
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView

import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

import ru.altavan.app.R
import ru.altavan.app.data.storage.StorageRepositoryProvider
import ru.altavan.app.domain.EndpointResolver
import ru.altavan.app.domain.feature_toggle.ConfigInteractor
import ru.altavan.app.domain.feature_toggle.Feature
import ru.altavan.app.ui.base.BaseActivity
import ru.altavan.app.ui.base.list.SingleRecyclerViewAdapter
import ru.altavan.app.ui.login.test_toggle.adapters.ToggleModel
import ru.altavan.app.ui.login.test_toggle.adapters.ToggleRenderer

class TestToggleActivity : BaseActivity(), AdapterView.OnItemSelectedListener, ToggleListener,
  KoinComponent {
  private var togglesAdapter: SingleRecyclerViewAdapter? = null
  private val configInteractor: ConfigInteractor by inject()
  /**
   * Holds the switch states. Its order matches the rows passed to the adapter, so adapter
   * positions index it directly in onToggleSwitch.
   */
  private val toggleList = mutableListOf<ToggleModel>()
  /**
   * Set when the stored URL is not among the presets, so that the spinner's first selection
   * callback is ignored instead of writing a preset over the stored URL in the input.
   */
  private var skipInitialSelection = false
  /**
   * Read once when the activity is constructed, then compared with the stored value after
   * applyData to decide whether to report RESULT_OK.
   */
  private val baseUrl: String = StorageRepositoryProvider.instance.debugServerUrl

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)

    setContentView(R.layout.activity_test_toggle)

    findViewById<TextView>(R.id.testToggleTitle).text = "Version: 0.88 (880)"
    findViewById<AppCompatTextView>(R.id.okButton).setOnClickListener {
      applyData()

      // Tell the caller that the debug server URL has changed
      if (baseUrl != StorageRepositoryProvider.instance.debugServerUrl) {
        setResult(RESULT_OK)
      }

      finish()
    }

    initUrlInput()
    initFeatureAdapter()
  }

  /**
   * Takes the URL from the text input, not the spinner, so a hand-typed address is saved.
   * EndpointResolver is refreshed right after the value is stored so it picks up the new URL.
   */
  private fun applyData() {
    val flags = mutableListOf<Feature>()
    StorageRepositoryProvider.instance.debugServerUrl = findViewById<EditText>(R.id.serverInput).text.toString()
    EndpointResolver.updateUrlEndpoints()

    // Builds one Feature for each row whose name matches a known constant; rows with other names
    // produce nothing. Switched-off rows are still sent with isEnabled false, and both libverify
    // attachment entries follow the same switch.
    toggleList.forEachIndexed() { i, model ->
      when (model.name) {
        FEATURE_DESCRIPTION_LIBVERIFY -> {
          flags.add(
            Feature(
              name = "libverify",
              isEnabled = model.flag,
              flagId = 0,
              variantId = 1,
              variantKey = "on",
              attachment = mapOf(
                "callUi" to model.flag,
                "permissionOnboarding" to model.flag,
              ),
              dataJson = "",
            )
          )
        }

        FEATURE_DESCRIPTION_HINT_CARDS -> {
          flags.add(
            Feature(
              name = "cards_texts",
              isEnabled = model.flag,
              flagId = 0,
              variantId = 2,
              variantKey = "on",
              attachment = null,
              dataJson = """"cards": [
                    {
                        "context": "activation",
                        "image": "https://scooter-cdn.example/assets/app/img/man-gesturing.png",
                        "priority": 1,
                        "time": 1,
                        "title_en": "Do use the scooter together. Is it dangerous!",
                        "title_ru": "Не вставайте на самокат вдвоем. Это опасно!!!!!!!!!!!!!!",
                        "transport_type": "scooter",
                        "type": "educational"
                    },
                    {
                        "context": "activation",
                        "image": "https://scooter-cdn.example/assets/app/img/couple-gesturing.png",
                        "priority": 2,
                        "time": 1,
                        "title_en": "You can take up to 5 scooters per account",
                        "title_ru": "Можно брать до 5 самокатов на один аккаунт",
                        "transport_type": "scooter",
                        "type": "educational"
                    }
                ]""",
            )
          )
        }
      }
    }

    // Called only after the URL has been stored and endpoints refreshed.
    configInteractor.setTestFeatures(flags)
  }

  private fun initUrlInput() {
    findViewById<EditText>(R.id.serverInput)
      .setText(StorageRepositoryProvider.instance.debugServerUrl)

    val serverOptionsSpinner = findViewById<Spinner>(R.id.serverOptionsSpinner)
    val adapter = ArrayAdapter.createFromResource(
      this, R.array.server_debug_urls,
      android.R.layout.simple_spinner_item
    )
    adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
    serverOptionsSpinner.adapter = adapter

    val urls = resources.getStringArray(R.array.server_debug_urls)
    // indexOf gives -1 (NO_POSITION) when the stored URL is not a preset, for example an address
    // typed by hand earlier.
    val defaultPosition = urls.indexOf(StorageRepositoryProvider.instance.debugServerUrl)
    if (defaultPosition != NO_POSITION) serverOptionsSpinner.setSelection(defaultPosition)
    else skipInitialSelection = true

    serverOptionsSpinner.onItemSelectedListener = this
  }

  private fun initFeatureAdapter() {
    togglesAdapter = SingleRecyclerViewAdapter()
    findViewById<RecyclerView>(R.id.featureList).apply {
      adapter = togglesAdapter
    }
    togglesAdapter?.registerRenderer(ToggleRenderer(this))

    toggleList.add(
      ToggleModel(
        name = FEATURE_DESCRIPTION_LIBVERIFY,
        flag = false,
        subFeaturesList = null,
      )
    )

    toggleList.add(
      ToggleModel(
        name = FEATURE_DESCRIPTION_HINT_CARDS,
        flag = false,
        subFeaturesList = null,
      )
    )

    togglesAdapter?.notifyData(toggleList)
  }

  /**
   * Copies the chosen preset into the input, where it can still be edited before OK is pressed.
   */
  override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
    if (skipInitialSelection) {
      skipInitialSelection = false
      return
    }
    findViewById<EditText>(R.id.serverInput).setText(
      resources.getStringArray(R.array.server_debug_urls).get(
        position
      )
    )
  }

  override fun onNothingSelected(parent: AdapterView<*>?) {
  }

  /**
   * Only the row name is used, as the fragment tag. The dialog shows the same shared sub-feature
   * list for every row.
   */
  override fun onDetailClick(position: Int, model: ToggleModel) {
    val dialog = ToggleDetailDialog()
    dialog.show(supportFragmentManager, model.name)
  }

  /**
   * Changes only memory; the value takes effect when OK runs applyData. position must be a valid
   * toggleList index.
   */
  override fun onToggleSwitch(position: Int, isActive: Boolean) {
    toggleList[position].flag = isActive
  }

  companion object {
    /**
     * These texts serve both as row labels and as keys in applyData's when, so renaming one
     * changes what it matches.
     */
    const val FEATURE_DESCRIPTION_LIBVERIFY = "LIBVERIFY MANUAL MODE"
    const val FEATURE_DESCRIPTION_HINT_CARDS = "HINT CARDS MANUAL MODE"
    private const val NO_POSITION = -1
  }
}
