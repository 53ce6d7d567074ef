/*
 * One-off commands the legal view model sends to the sheet's UI.
 */
package ru.altavan.feature_legal.impl.presentation

sealed class LegalSheetEffect {
    object CloseSheet : LegalSheetEffect()
    data class OpenWebView(val url: String) : LegalSheetEffect()
}
