package app.analytics.events

/** The CVC screen's name for the result screens' check. */
typealias SuccessScreenVisibility = usecase.SuccessResultScreenVisible
