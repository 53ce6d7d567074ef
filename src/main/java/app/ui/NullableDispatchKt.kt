package app.ui

/**
 * Вызывает обработчик в зависимости от того, какие из значений не `null`.
 */
inline fun <T1 : Any, T2 : Any, R : Any?> dispatchNullable(
    p1: T1?,
    p2: T2?,
    fullAction: (T1, T2) -> R,
    p1Action: (T1) -> R,
    p2Action: (T2) -> R,
    emptyAction: () -> R,
): R {
    // Both values present take precedence. Otherwise the first value is checked before the second.
    return when {
        p1 != null && p2 != null -> fullAction(p1, p2)
        p1 != null -> p1Action(p1)
        p2 != null -> p2Action(p2)
        else -> emptyAction()
    }
}
