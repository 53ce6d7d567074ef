/*
 * Attaching sets the country, which writes its "+code" into the field and builds the pattern. From
 * then on every edit passes through the watcher, which keeps only the digits and rewrites the text
 * with format. Once set up, the picker calls setCountry again for the chosen region, which resets
 * the field. attachToInput must come first: without it, setupCountryPicker does nothing and
 * isValid parses an empty string.
 */
package ru.altavan.ui.phoneNumberKit

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ListView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.widget.doAfterTextChanged
import com.google.android.material.textfield.TextInputLayout
import com.google.i18n.phonenumbers.PhoneNumberUtil
import java.util.Locale
import ru.altavan.app.R
import ru.altavan.ui.phoneNumberKit.Constants.CHAR_DASH
import ru.altavan.ui.phoneNumberKit.Constants.CHAR_PLUS
import ru.altavan.ui.phoneNumberKit.Constants.CHAR_SPACE
import ru.altavan.ui.phoneNumberKit.Constants.KEY_DASH
import ru.altavan.ui.phoneNumberKit.Constants.KEY_DIGIT
import ru.altavan.ui.phoneNumberKit.Constants.KEY_SPACE

/**
 * Phone number input for a TextInputLayout: keeps the chosen country's "+code" in the field,
 * formats the typed digits after the country's example number (each digit a KEY_DIGIT, each
 * space a KEY_SPACE, each dash a KEY_DASH of the pattern), offers a country picker and says
 * whether the number is valid (libphonenumber).
 */
class PhoneNumberKit(private val context: Context) {

    private val util = PhoneNumberUtil.getInstance()
    private var input: TextInputLayout? = null
    private var country = DEFAULT_COUNTRY
    private var pattern = ""
    /**
     * Guards the watcher against its own replace call, which fires afterTextChanged again.
     */
    private var formatting = false

    private val watcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        override fun afterTextChanged(s: Editable) {
            if (formatting) return
            formatting = true
            val formatted = format(s.filter { it.isDigit() }.toString())
            // Replacing only when the text differs leaves edits that are already formatted
            // untouched.
            if (formatted != s.toString()) s.replace(0, s.length, formatted)
            formatting = false
        }
    }

    fun attachToInput(layout: TextInputLayout, country: String) {
        input = layout
        layout.editText?.tag = Constants.VIEW_TAG
        layout.editText?.addTextChangedListener(watcher)
        setCountry(country)
    }

    fun setupCountryPicker(activity: AppCompatActivity, searchEnabled: Boolean = false) {
        val layout = input ?: return
        layout.setStartIconDrawable(android.R.drawable.arrow_down_float)
        layout.setStartIconOnClickListener { showCountryPicker(activity, searchEnabled) }
    }

    fun isValid(): Boolean = runCatching {
        util.isValidNumber(util.parse(input?.editText?.text?.toString().orEmpty(), country))
    }.getOrDefault(false)

    private fun setCountry(region: String) {
        // The region is upper-cased first; one that libphonenumber does not support falls back to
        // DEFAULT_COUNTRY.
        country = region.uppercase().takeIf { it in util.supportedRegions } ?: DEFAULT_COUNTRY
        val example = util.getExampleNumberForType(country, PhoneNumberUtil.PhoneNumberType.MOBILE)
        // For an example shown as "+1 23-4", the pattern is "+", a digit key, a space key, two
        // digit keys, a dash key and a digit key. Characters other than digits, spaces and dashes
        // stay as they are.
        pattern = util.format(example, PhoneNumberUtil.PhoneNumberFormat.INTERNATIONAL).map {
            when {
                it.isDigit() -> KEY_DIGIT
                it == CHAR_SPACE -> KEY_SPACE
                it == CHAR_DASH -> KEY_DASH
                else -> it
            }
        }.joinToString("")
        // The field restarts with "+" and the country code ("+55" for BR), and the cursor goes to
        // its end.
        input?.editText?.setText("$CHAR_PLUS${util.getCountryCodeForRegion(country)}")
        input?.editText?.let { it.setSelection(it.length()) }
    }

    /** "+" and the digits laid out on the pattern; separators only before a digit, extra digits at the end. */
    private fun format(digits: String): String {
        val out = StringBuilder()
        val separators = StringBuilder()
        var next = 0
        for (key in pattern) {
            when (key) {
                // Pending separators are written only with the next digit, so the text never ends
                // in a space or dash. The loop stops at the first digit key with no digit left.
                KEY_DIGIT -> if (next < digits.length) out.append(separators).append(digits[next++]).also { separators.clear() } else break
                KEY_SPACE -> separators.append(CHAR_SPACE)
                KEY_DASH -> separators.append(CHAR_DASH)
                else -> out.append(key)
            }
        }
        // With the pattern above, "12" gives "+1 2", and "123456" gives "+1 23-4" followed by
        // "56", that is "+1 23-456".
        return out.append(digits.substring(next)).toString()
    }

    private fun showCountryPicker(activity: AppCompatActivity, searchEnabled: Boolean) {
        val regions = util.supportedRegions.sortedBy { Locale("", it).displayCountry }
        val adapter = ArrayAdapter(activity, android.R.layout.simple_list_item_1, regions.map { regionLabel(it) })
        val list = ListView(activity).apply { this.adapter = adapter }
        val content = LinearLayout(activity).apply { orientation = LinearLayout.VERTICAL }
        if (searchEnabled) content.addView(EditText(activity).apply {
            hint = this@PhoneNumberKit.context.getString(R.string.login_country_search)
            doAfterTextChanged { adapter.filter.filter(it) }
        })
        content.addView(list)
        val dialog = AlertDialog.Builder(activity).setView(content).show()
        // The adapter may be filtered, so the picked label is matched back to its region rather
        // than using position as an index into regions.
        list.setOnItemClickListener { _, _, position, _ ->
            val picked = adapter.getItem(position)
            setCountry(regions.first { regionLabel(it) == picked })
            dialog.dismiss()
        }
    }

    /**
     * The country's name in the device locale and its dialling code, such as "Brazil +55" in
     * English.
     */
    private fun regionLabel(region: String) = "${Locale("", region).displayCountry} $CHAR_PLUS${util.getCountryCodeForRegion(region)}"

    private companion object {
        const val DEFAULT_COUNTRY = "RU"
    }
}
