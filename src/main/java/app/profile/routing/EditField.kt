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

    /** The most characters the field takes: a CPF with its dots and dash ("123.456.789-09"), the others no limit. */
    fun maxLength(): Int = if (this == CPF) 14 else Int.MAX_VALUE
}
