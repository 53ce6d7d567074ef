package koin

import Zi.a_2
import oj.c_2

/**
 * KoinComponent интерфейс
 * По умолчанию контейнер зависимостей берётся из глобального контекста
 */
interface KoinComponent {
    /**
     * The getter reads the global context on every access unless it is overridden.
     */
    val koin: a_2
        get() = c_2.a().get()
}
