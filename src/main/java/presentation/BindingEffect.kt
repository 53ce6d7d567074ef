package presentation

import ru.altavan.feature_fill_payment_personal_info.impl.edit_field_screen.entity.UserField

/**
 * The personal data sheet's effects (JalreNorViewModel to fillPersonalInfoScreen): open one
 * field's editor, or close the sheet.
 */
sealed class BindingEffect {
    data class UpdateField(val fieldType: UserField) : BindingEffect()
    data object BackAction : BindingEffect()
}
