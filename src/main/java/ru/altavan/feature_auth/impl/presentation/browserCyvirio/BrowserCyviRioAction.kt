package ru.altavan.feature_auth.impl.presentation.browserCyvirio

internal sealed class BrowserCyviRioAction {

    /**
     * Sent by the fragment on every onResume, after the deeplink handler has run.
     */
    data object OnResume : BrowserCyviRioAction()

    /**
     * Выполняем действие - кнопка "Я верифицировался".
     */
    data object OnAlreadyVerifiedClick : BrowserCyviRioAction()

    /**
     * Выполняем действие - нажали на "Написать в поддержку".
     */
    data object OnWriteToSupportClick : BrowserCyviRioAction()

    /**
     * Выполняем действие - нажали на кнопку "Верифицироваться" в браузере.
     */
    data object OnVerifyClick : BrowserCyviRioAction()

    /**
     * Выполняем действие - нажали на "Закрыть" в браузере.
     */
    data object OnCloseClick : BrowserCyviRioAction()
}
