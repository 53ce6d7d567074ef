package jx

/** The low-season button's events (HelpViewModel). */
sealed interface BindingEffect {
    data object OnButtonClick : BindingEffect
}
