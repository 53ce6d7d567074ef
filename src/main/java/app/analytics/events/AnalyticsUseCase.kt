package app.analytics.events

/** The screens' analytics calls: the SDK's pay repository (PaymentView2) serves as it. */
typealias AnalyticsUseCase = PaymentView2
