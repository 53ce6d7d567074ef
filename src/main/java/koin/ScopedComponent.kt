package koin

import koin.core.scope.a_2

/**
 * KoinComponent со своей областью зависимостей
 */
interface ScopedComponent: KoinComponent {
    /**
     * Implementers supply the scope, while koin still comes from the global context by default.
     */
    val scope: a_2
}
