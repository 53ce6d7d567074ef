/*
 * One-shot commands from the view model to open or close the debts sheet.
 */
package app.main2

sealed class DebtsSideEffect {
    data object ShowDebtsSheet : DebtsSideEffect()
    data object DismissDebtsSheet : DebtsSideEffect()
}
