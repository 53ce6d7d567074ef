package app.deeplink2

interface IconPicker {
    // Список доступных стилей
    val styles: List<ThemeStyle>

    // Проверка доступности конкретной иконки
    fun isIconAvailable(iconId: String): Boolean

    /**
     * Title and subtitle are non-null Strings; implementations cannot return null.
     */
    fun getTitle(): String
    val subtitle: String
}
