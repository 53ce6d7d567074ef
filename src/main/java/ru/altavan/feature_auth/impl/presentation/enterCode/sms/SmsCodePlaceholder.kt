package ru.altavan.feature_auth.impl.presentation.enterCode.sms

/** Held by SmsCodeViewModel as its delegate; the screen's work runs in the view model itself. */
internal class SmsCodePlaceholder
