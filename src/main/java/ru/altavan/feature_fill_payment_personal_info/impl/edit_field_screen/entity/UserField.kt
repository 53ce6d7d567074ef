package ru.altavan.feature_fill_payment_personal_info.impl.edit_field_screen.entity

import androidx.annotation.StringRes
import ru.altavan.app.R

/**
 * A payer's personal field edited on its own screen: its screen title, input hint, button text
 * and the most characters it takes (a CPF has 11 digits, a RUT at most 9).
 */
enum class UserField(
    @StringRes val title: Int,
    @StringRes val placeholder: Int,
    @StringRes val buttonText: Int,
    val maxLength: Int,
) {
    NAME(R.string.fill_info_name_title, R.string.fill_info_name_hint, R.string.fill_info_save, Int.MAX_VALUE),
    LASTNAME(R.string.fill_info_lastname_title, R.string.fill_info_lastname_hint, R.string.fill_info_save, Int.MAX_VALUE),
    EMAIL(R.string.fill_info_email_title, R.string.fill_info_email_hint, R.string.fill_info_save, Int.MAX_VALUE),
    CPF(R.string.fill_info_cpf_title, R.string.fill_info_cpf_hint, R.string.fill_info_save, 11),
    RUT(R.string.fill_info_rut_title, R.string.fill_info_rut_hint, R.string.fill_info_save, 9),
    UNKNOWN(R.string.fill_info_unknown_title, R.string.fill_info_unknown_hint, R.string.fill_info_save, Int.MAX_VALUE),
}
