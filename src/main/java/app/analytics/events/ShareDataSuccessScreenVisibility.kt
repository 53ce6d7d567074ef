package app.analytics.events

/** The CVC screen's name for the check that reads the host's options. */
typealias ShareDataSuccessScreenVisibility = usecase.SuccessResultScreenVisibleImpl
