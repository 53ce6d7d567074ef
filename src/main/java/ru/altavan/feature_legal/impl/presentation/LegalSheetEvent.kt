/*
 * User and lifecycle actions that the legal sheet sends to its view model.
 */
package ru.altavan.feature_legal.impl.presentation

sealed class LegalSheetEvent {
    object LoadRequested : LegalSheetEvent()
    object RetryRequested : LegalSheetEvent()
    object AcceptRequested : LegalSheetEvent()
    object DismissRequested : LegalSheetEvent()
}
