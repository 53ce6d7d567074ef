/*
 * Connects the phone-entry login screen's views to an EnterPhoneContract presenter. It reads the
 * number typed into etPhone, derives country and region codes from it through PhoneNumberManager,
 * and passes them on when buttons are clicked. init must run before anything else: it stores the
 * presenter, sets the title margin, installs the keyboard, text and layout listeners, and
 * schedules focus on the phone field. Keyboard changes lift btn_next, and license layout changes
 * shift registration_bottom. onDestroy detaches the keyboard and layout listeners.
 */
package ru.altavan.app.ui.login.phone

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.DisplayMetrics
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import ru.altavan.app.R
import ru.altavan.app.domain.GreylogEventUseCase
import ru.altavan.app.ui.base.BaseActivity
import ru.altavan.app.ui.base.widget.KeyboardVisibilityManager
import ru.altavan.app.ui.base.widget.OnKeyboardVisibilityListener
import ru.altavan.app.utils.PermissionUtils
import ru.altavan.app.utils.PhoneNumberManager
import ru.altavan.app.utils.makeLinks
import ru.altavan.ui.phoneNumberKit.PhoneNumberKit

class EnterPhoneView(private val view: View,
                     private val activity: BaseActivity,
                     private val phoneManager: PhoneNumberManager) : EnterPhoneContract.View, OnKeyboardVisibilityListener {

    /**
     * Created on first use, which is attachToInput in init; checkEnableButton relies on this same
     * instance for validity.
     */
    private val phoneNumberKit: PhoneNumberKit by lazy {
        PhoneNumberKit(view.context)
    }

    /**
     * Null until init; callers use safe calls, so onDestroy before init does nothing to it.
     */
    private var keyboardVM: KeyboardVisibilityManager? = null
    /**
     * Top margin of registration_bottom when the license text does not overlap it; set in init and
     * restored by viewChangeListener.
     */
    private var normalStateTitleTopMargin: Int = 0
    /**
     * Percentage of display height; on a 2000 px tall display this gives a 320 px title margin.
     */
    private var percent = 16

    /**
     * Set only by init; any presenter call made before init throws
     * UninitializedPropertyAccessException.
     */
    lateinit var presenter: EnterPhoneContract.Presenter

    // Moves the title block up when the license text lays out above its bottom edge
    private val viewChangeListener = View.OnLayoutChangeListener { _, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom ->
        val params = view.findViewById<ConstraintLayout>(R.id.registration_bottom).layoutParams as ConstraintLayout.LayoutParams
        val margin: Int
        // Overlap case: the margin shrinks by the overlap plus margin_16. With topMargin 320,
        // bottom 900, top 850 and margin_16 at 16 px, the result is 320 - 50 - 16 = 254.
        if(top <= view.findViewById<ConstraintLayout>(R.id.registration_bottom).bottom){
            margin = (params.topMargin - (view.findViewById<ConstraintLayout>(R.id.registration_bottom).bottom - top) -
                    activity.resources.getDimension(R.dimen.margin_16)).toInt()
        } else {
            margin = normalStateTitleTopMargin
        }
        params.topMargin = margin
        view.findViewById<ConstraintLayout>(R.id.registration_bottom).layoutParams = params
    }

    override fun init(presenter: EnterPhoneContract.Presenter) {
        this.presenter = presenter
        normalStateTitleTopMargin = getDisplayHeightPercent(percent)
        // The percentage rounds down to zero only on a display under 7 px tall; margin_91 is then
        // used instead.
        if(normalStateTitleTopMargin == 0){
            normalStateTitleTopMargin = activity.resources.getDimension(R.dimen.margin_91).toInt()
        }
        setTitleTopMargin(normalStateTitleTopMargin)

        keyboardVM = KeyboardVisibilityManager(activity as AppCompatActivity).apply {
            setKeyboardVisibilityListener(this@EnterPhoneView)
        }
        // Logs the country code derived from whatever etPhone holds at init, before the user types
        // anything.
        GreylogEventUseCase.sendEventLog("select_counter",
                phoneManager.getCountryCode(view.findViewById<TextInputEditText>(R.id.etPhone).text.toString()).toString(), "auth")
        phoneNumberKit.attachToInput(view.findViewById<TextInputLayout>(R.id.tilPhone), phoneManager.getCurrentCountry())
        phoneNumberKit.setupCountryPicker(activity as AppCompatActivity, searchEnabled = true)
        // The text, country code and region code are all recomputed from the field's current text
        // at click time.
        view.findViewById<AppCompatTextView>(R.id.btn_next).setOnClickListener {
            presenter.onNext(view.findViewById<TextInputEditText>(R.id.etPhone).text.toString(),
                    phoneManager.getCountryCode(view.findViewById<TextInputEditText>(R.id.etPhone).text.toString()).toString(),
                    phoneManager.getRegionCode(view.findViewById<TextInputEditText>(R.id.etPhone).text.toString()))
        }

        // Each link casts the presenter to EnterPhonePresenter. Any exception, including a failed
        // cast, is swallowed, so the click then does nothing.
        view.findViewById<AppCompatTextView>(R.id.tv_license).makeLinks(Pair(activity.getString(R.string.auth_policy_link), View.OnClickListener {
            try {
                presenter.openWebScreen((presenter as EnterPhonePresenter).getPrivacyLink())
            } catch (e: Exception) {
            }
        }), Pair(activity.getString(R.string.auth_eula_link), View.OnClickListener {
            try {
                presenter.openWebScreen((presenter as EnterPhonePresenter).getEulaLink())
            } catch (e: Exception) {
            }
        }))

        // Re-evaluates the button after every edit, so btn_next stays enabled only while
        // phoneNumberKit reports a valid number.
        view.findViewById<TextInputEditText>(R.id.etPhone).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                checkEnableButton()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })
        // Sets the initial enabled state, since the watcher fires only on later edits.
        checkEnableButton()
        view.findViewById<AppCompatTextView>(R.id.tv_license).addOnLayoutChangeListener(viewChangeListener)

        val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // Focus and the soft keyboard are requested 300 ms later, after this call returns, rather
        // than immediately inside init.
        view.findViewById<TextInputEditText>(R.id.etPhone).postDelayed({
            view.findViewById<TextInputEditText>(R.id.etPhone).requestFocus()
            imm.showSoftInput(view.findViewById<TextInputEditText>(R.id.etPhone), 0)
        }, 300)
    }

    /**
     * Base margin is margin_32. When the keyboard shows, the navigation bar height is subtracted
     * from its height and the rest is added. With a 32 px base, an 800 px keyboard and a 120 px
     * bar, the margin is 712.
     */
    override fun onVisibilityChanged(isVisible: Boolean, keyboardHeight: Int) {
        var margin = activity.resources.getDimension(R.dimen.margin_32).toInt()
        if (isVisible) {
            margin += (keyboardHeight - (keyboardVM?.androidBottomNavigationHeight ?: 0))
        }
        val params = view.findViewById<AppCompatTextView>(R.id.btn_next).layoutParams as ConstraintLayout.LayoutParams
        params.bottomMargin = margin
        view.findViewById<AppCompatTextView>(R.id.btn_next).layoutParams = params
    }

    private fun checkEnableButton() {
        view.findViewById<AppCompatTextView>(R.id.btn_next).isEnabled = phoneNumberKit.isValid()
    }

    /**
     * Integer arithmetic multiplies before dividing, so 1999 px at 16 gives 31984 / 100 = 319.
     */
    private fun getDisplayHeightPercent(percent: Int): Int {
        val metrics = DisplayMetrics()
        activity.windowManager.defaultDisplay.getMetrics(metrics)
        return (metrics.heightPixels * percent / 100)
    }

    private fun setTitleTopMargin(topMargin: Int) {
        val params = view.findViewById<ConstraintLayout>(R.id.registration_bottom).layoutParams as ConstraintLayout.LayoutParams
        params.topMargin = topMargin
        view.findViewById<ConstraintLayout>(R.id.registration_bottom).layoutParams = params
    }

    override fun onDestroy() {
        keyboardVM?.removeGlobalListener(this)
        view.findViewById<AppCompatTextView>(R.id.tv_license).removeOnLayoutChangeListener(viewChangeListener)
    }

    /**
     * A single granted permission is enough to submit directly. An empty array leaves isGranted
     * false and opens the permissions screen.
     */
    override fun showVerificationPermissionsScreen(permissions: Array<String>) {
        var isGranted = false
        for(l in permissions){
            if(PermissionUtils.isPermissionGranted(activity, l)){
                isGranted = true
            }
        }
        if(isGranted){
            presenter.onSubmit(view.findViewById<TextInputEditText>(R.id.etPhone).text.toString(),
                    phoneManager.getCountryCode(view.findViewById<TextInputEditText>(R.id.etPhone).text.toString()).toString())
        } else {
            presenter.openVerificationPermissionsScreen(view.findViewById<TextInputEditText>(R.id.etPhone).text.toString(),
                    phoneManager.getCountryCode(view.findViewById<TextInputEditText>(R.id.etPhone).text.toString()).toString())
        }
    }

    override fun showErrorPlaceHolder(show: Boolean, error: String?) {
        // Falls back to network_error only for null. An empty string is shown as-is and is not
        // reported as a login failure.
        val message = error ?: activity.getString(R.string.network_error)
        if (error != null && error.isNotEmpty()) {
            presenter.sendLoginFailEvent(error)
        }
        if (show) {
            view.findViewById<ConstraintLayout>(R.id.error_place_holder).visibility = View.VISIBLE
            view.findViewById<AppCompatTextView>(R.id.tv_error_holder).text = message
            // The presenter's timer starts each time the placeholder is shown.
            presenter.startErrorPlaceHolderTimer()
        } else {
            view.findViewById<ConstraintLayout>(R.id.error_place_holder).visibility = View.GONE
        }
    }

    override fun showLoading() {
        activity.showLoading(800);
    }

    override fun hideLoading() {
        activity.hideLoading();
    }

}
