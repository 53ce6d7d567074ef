package app.deeplink2

interface IconPicker {
    // Список доступных стилей
    fun getStyles(): List<ThemeStyle>

    // Проверка доступности конкретной иконки
    fun isIconAvailable(iconId: String): Boolean

    /**
     * Title and subtitle are non-null Strings; implementations cannot return null.
     */
    fun getTitle(): String
    fun getSubtitle(): String
}
