/*
 * Checks a user-entered value against a rule picked by its field type and reports only pass or
 * fail. Names need two characters, CPF and RUT need digits only with a fixed or bounded length,
 * and email goes through StringHelper. The CPF branch reads the tax config on each call, so its
 * extra check follows the current flag.
 */
package fieldvalidation

import android.text.TextUtils
import app.datetime.StringHelper
import app.profile5.CpfValidator
import ru.altavan.core_flagr.api.FlagrConfigRepository
import ru.altavan.core_flagr.api.entity.TaxIdentificationConfig
import ru.altavan.feature_fill_payment_personal_info.impl.edit_field_screen.entity.UserField

class FieldValidator(
    private val cpfValidator: CpfValidator,
    private val flagrConfigRepository: FlagrConfigRepository
) {

    suspend fun isValid(fieldType: UserField, text: String): Boolean {
        return when (fieldType) {
            UserField.NAME -> text.length >= 2
            UserField.LASTNAME -> text.length >= 2
            UserField.CPF -> {
                val isCpfValidationEnabled =
                    flagrConfigRepository.getFlagrConfig(TaxIdentificationConfig::class.java).isCpfValidationEnabled
                        ?: false
                // A CPF of maxLength digits passes unless the flag is on and the validator rejects
                // it; a missing flag counts as off.
                text.length == UserField.CPF.maxLength
                        && TextUtils.isDigitsOnly(text)
                        && !(isCpfValidationEnabled && !cpfValidator.isValidCpf(text))
            }
            UserField.RUT -> {
                // Eight or nine digits pass, so "12345678" is valid while "1234567" is not.
                text.length in 8..9
                        && TextUtils.isDigitsOnly(text)
            }
            UserField.EMAIL -> {
                with(StringHelper) { text.isValidEmail() }
            }
            // Fields of unknown type are never rejected.
            UserField.UNKNOWN -> true
        }
    }
}
