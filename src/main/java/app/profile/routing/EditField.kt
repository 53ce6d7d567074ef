package app.profile.routing

/**
 * A profile field the edit screen changes; EditFieldContainerFragment keeps it in its arguments by
 * name.
 */
enum class EditField {
    NAME,
    LASTNAME,
    EMAIL,
    CPF,
}
