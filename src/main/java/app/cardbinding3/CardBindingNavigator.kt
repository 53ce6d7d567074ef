package app.cardbinding3

import androidx.fragment.app.FragmentManager

/**
 * Only source and the flag have defaults; a FragmentManager must always be passed.
 */
interface CardBindingNavigator {
    /**
     * Показать окно привязки карты
     * @param fragmentManager FragmentManager для отображения
     * @param source Источник вызова (опциональный)
     * @param isFromAuthMelvoTor Вызов из выбора способа оплаты при авторизации
     */
    fun showCardBinding(
        fragmentManager: FragmentManager,
        source: String? = null,
        isFromAuthMelvoTor: Boolean = false
    )
}
