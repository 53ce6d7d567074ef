package app.resources2

/**
 * String resources that screens read by a constant name rather than through ResourceIds.
 */
object StringResources {
    /** The vehicle's name on the activation sheet until the order tells which one it is. */
    val DEFAULT_VEHICLE_NAME: Int get() = R.string.default_vehicle_name

    // The profile's field editor: toolbar titles, the submit button and the field descriptions.
    val VIEW_PERSONAL_INFORMATION_EDIT_CPF_DESCRIPTION: Int get() = R.string.view_personal_information_edit_cpf_description
    val VIEW_PERSONAL_INFORMATION_EDIT_CPF_TITLE: Int get() = R.string.view_personal_information_edit_cpf_title
    val VIEW_PERSONAL_INFORMATION_EDIT_DESCRIPTION: Int get() = R.string.view_personal_information_edit_description
    val VIEW_PERSONAL_INFORMATION_EDIT_EMAIL_DEFAULT_TITLE: Int get() = R.string.view_personal_information_edit_email_default_title
    val VIEW_PERSONAL_INFORMATION_EDIT_EMAIL_JET_TITLE: Int get() = R.string.view_personal_information_edit_email_jet_title
    val VIEW_PERSONAL_INFORMATION_EDIT_EMAIL_TITLE: Int get() = R.string.view_personal_information_edit_email_title
    val VIEW_PERSONAL_INFORMATION_EDIT_EMAIL_WARNING_DESCRIPTION: Int get() = R.string.view_personal_information_edit_email_warning_description
    val VIEW_PERSONAL_INFORMATION_EDIT_LASTNAME_DESCRIPTION: Int get() = R.string.view_personal_information_edit_lastname_description
    val VIEW_PERSONAL_INFORMATION_EDIT_LAST_NAME_TITLE: Int get() = R.string.view_personal_information_edit_last_name_title
    val VIEW_PERSONAL_INFORMATION_EDIT_NAME_TITLE: Int get() = R.string.view_personal_information_edit_name_title
    val VIEW_PERSONAL_INFORMATION_EDIT_TITLE: Int get() = R.string.view_personal_information_edit_title

    // The Boost landing's super boost block.
    val superBoostTitle: Int get() = R.string.superBoostTitle
    val superBoostDescription: Int get() = R.string.superBoostDescription

    // The map debt sheet: its title and pay button carry the debt's amount.
    val debtTitle: Int get() = R.string.debtTitle
    val debtDescription: Int get() = R.string.debtDescription
    val chooseCard: Int get() = R.string.chooseCard
    val payDebt: Int get() = R.string.payDebt
    val replenish: Int get() = R.string.replenish
}
