/*
 * Enumerates user-data input fields. Each one bundles string resource ids for a title, a
 * placeholder and a button label with the longest input it accepts, so one entry holds everything
 * needed to set up that input step.
 */
package ru.altavan.feature_wallet.impl.presentation.pix_processing.entity

import androidx.annotation.StringRes
import resources.R.string as RString

enum class PixUserField(
    @StringRes val title: Int,
    @StringRes val placeholder: Int,
    @StringRes val buttonText: Int,
    val maxLength: Int,
) {
    NAME(
        title = RString.name_pa_pix,
        placeholder = RString.enter_first_name_pa_pix,
        buttonText = RString.next_pa_dialog,
        maxLength = 50
    ),
    LASTNAME(
        title = RString.lastname_pa_dialog,
        placeholder = RString.enter_lastname_pa_dialog,
        buttonText = RString.next_pa_dialog,
        maxLength = 50
    ),
    EMAIL(
        title = RString.email_pa_dialog,
        placeholder = RString.enter_email_pa_dialog,
        buttonText = RString.apply_pa_dialog,
        maxLength = 50
    ),
    /**
     * CPF is the only real entry limited to 11 characters; NAME, LASTNAME and EMAIL all allow 50.
     */
    CPF(
        title = RString.cpf_pa_dialog,
        placeholder = RString.enter_cpf_pa_dialog,
        buttonText = RString.apply_pa_dialog,
        maxLength = 11
    ),
    /**
     * UNKNOWN has 0 for every resource id and a maxLength of 0, so it carries no displayable text.
     */
    UNKNOWN(0,0,0,0),
}
