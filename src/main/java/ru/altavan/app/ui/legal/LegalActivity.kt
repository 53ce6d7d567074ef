/*
 * Shows a consent screen with three checkboxes and ends either through the next button with
 * RESULT_OK or through the close button with RESULT_CANCELED. Every checkbox change re-reads all
 * three boxes and moves a MotionLayout to its end state when all are checked, otherwise back to
 * its start. Analytics, the accepted flag and the terms link all go through LegalPresenter, which
 * Moxy obtains from providePresenter.
 */
package ru.altavan.app.ui.legal

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.motion.widget.MotionLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.lifecycleScope
import moxy.presenter.InjectPresenter
import moxy.presenter.ProvidePresenter
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import ru.altavan.app.R
import ru.altavan.app.data.repository.analytic.AnalyticService
import ru.altavan.app.ui.base.BaseActivity
import ru.altavan.app.ui.legal.domain.LegalInteractor
import ru.altavan.app.ui.main.faq.FaqActivity

class LegalActivity : BaseActivity(), LegalView, KoinComponent {

    /**
     * Resolved lazily from Koin on first access, which happens when providePresenter builds the
     * presenter.
     */
    private val analyticService : AnalyticService by inject()
    private val legalInteractor : LegalInteractor by inject()

    /**
     * lateinit and assigned by the presenter binder, so it must not be read before that binding;
     * here it is first read in onCreate, after super.onCreate.
     */
    @InjectPresenter
    lateinit var presenter: LegalPresenter

    /**
     * Hands the Koin dependencies and this activity's lifecycleScope to the presenter; the binder
     * calls this instead of constructing LegalPresenter itself.
     */
    @ProvidePresenter
    fun providePresenter() = LegalPresenter(
        analyticService = analyticService,
        legalInteractor = legalInteractor,
        coroutineScope = lifecycleScope
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_legal)

        // Runs on every onCreate, so an activity that is recreated logs the view again.
        presenter.logLegalShow()

        // Closing cancels, which lets the caller tell a dismissal apart from an acceptance.
        findViewById<AppCompatImageView>(R.id.legal_btn_close).setOnClickListener {
            setResult(Activity.RESULT_CANCELED)
            finish()
        }

        // Tapping anywhere on a row flips its checkbox; the change then reaches checkLegal through
        // the listeners set below, so the rows need no check logic of their own.
        findViewById<ConstraintLayout>(R.id.legal_layout_link).setOnClickListener {
            findViewById<AppCompatCheckBox>(R.id.legal_checkbox_link).isChecked = !findViewById<AppCompatCheckBox>(R.id.legal_checkbox_link).isChecked
        }

        findViewById<ConstraintLayout>(R.id.legal_layout_18_yo).setOnClickListener {
            findViewById<AppCompatCheckBox>(R.id.legal_checkbox_18_yo).isChecked = !findViewById<AppCompatCheckBox>(R.id.legal_checkbox_18_yo).isChecked
        }

        findViewById<ConstraintLayout>(R.id.legal_layout_road_rules).setOnClickListener {
            findViewById<AppCompatCheckBox>(R.id.legal_checkbox_road_rules).isChecked = !findViewById<AppCompatCheckBox>(R.id.legal_checkbox_road_rules).isChecked
        }

        // The accept event and the stored flag are both called before setResult and finish, so
        // they have run by the time the caller gets RESULT_OK.
        findViewById<AppCompatTextView>(R.id.legal_btn_next).setOnClickListener {
            presenter.logLegalAccept()
            presenter.setLegalWasShow()
            setResult(Activity.RESULT_OK)
            finish()
        }

        // Opens FaqActivity with the interactor's link under the "url_extra" key; any exception
        // thrown while building or starting the intent is caught and ignored, and this screen
        // stays as it is.
        findViewById<AppCompatTextView>(R.id.legal_tv_link).setOnClickListener {
            try {
                val intent = Intent(this, FaqActivity::class.java)
                intent.putExtra("url_extra", presenter.getLegalLink())
                startActivity(intent)
            } catch (e: Exception) {
            }
        }

        // All three listeners ignore the new value and funnel into checkLegal, so checking and
        // unchecking are handled the same way.
        findViewById<AppCompatCheckBox>(R.id.legal_checkbox_link).setOnCheckedChangeListener { _, _ ->
            checkLegal()
        }
        findViewById<AppCompatCheckBox>(R.id.legal_checkbox_18_yo).setOnCheckedChangeListener { _, _ ->
            checkLegal()
        }
        findViewById<AppCompatCheckBox>(R.id.legal_checkbox_road_rules).setOnCheckedChangeListener { _, _ ->
            checkLegal()
        }

        findViewById<AppCompatTextView>(R.id.legal_tv_description_road_rules).text = getString(R.string.legal_condition_road_rules)
    }

    /**
     * Example: with the link and 18+ boxes checked, checking road rules makes isAllChecked true
     * and runs transitionToEnd; unchecking any one of them afterwards runs transitionToStart.
     */
    private fun checkLegal() {
        if (isAllChecked()) findViewById<MotionLayout>(R.id.legal_motion_layout).transitionToEnd()
        else findViewById<MotionLayout>(R.id.legal_motion_layout).transitionToStart()
    }

    /**
     * Stops at the first unchecked box, because && short-circuits.
     */
    private fun isAllChecked(): Boolean =
            findViewById<AppCompatCheckBox>(R.id.legal_checkbox_link).isChecked
                    && findViewById<AppCompatCheckBox>(R.id.legal_checkbox_18_yo).isChecked
                    && findViewById<AppCompatCheckBox>(R.id.legal_checkbox_road_rules).isChecked
}
