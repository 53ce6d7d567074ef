package jx

/** Opens the low-season full screen (CyraNoFragment) over the activity's content. */
data object SmsCodeViewModel : AnalyticsInteractor
