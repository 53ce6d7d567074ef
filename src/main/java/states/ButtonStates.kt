package states

/**
 * States of the Yandex Pay main button.
 */
object ButtonStates {
    enum class State {
        ENABLED, DISABLED, LOADING
    }
}
