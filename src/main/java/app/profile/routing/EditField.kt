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
    ;

    /** The most characters the field takes: a CPF has 11 digits, the others no limit. */
    fun maxLength(): Int = if (this == CPF) 11 else Int.MAX_VALUE
}
