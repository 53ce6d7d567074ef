package result

/** The buttons of the pay SDK's result screen, as its presenters branch on them. */
enum class ButtonType {
    REPEAT,
    NEW_PAY,
    CALL_SUPPORT,
    CHECK,
    AUTO_PAY_CONNECT,
    AUTO_PAY_OPEN_ACTION,
    COPY_ERROR,
}
