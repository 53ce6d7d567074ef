package jx

/** The low-season button's side effects (HelpViewModel); SmsCodeViewModel is the only one. */
sealed interface AnalyticsInteractor
