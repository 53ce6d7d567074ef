package card.binding.model

/** The Mercado Pago form's state, under the name the binding's result view (BindingStateView) reads. */
typealias CardBindingState = app.zalrevik.CardDataState
