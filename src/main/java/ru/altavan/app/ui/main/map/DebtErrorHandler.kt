/*
 * Hides loading, then picks a dialog from the failure message, checking the deposit text before
 * the debt text.
 */
package ru.altavan.app.ui.main.map

internal class DebtErrorHandler(private val presenter: MapPresenter) :
    (Throwable) -> Unit {
    override fun invoke(exception: Throwable) {
        presenter.view.hideLoading()
        // A null message becomes empty and matches neither case, so no dialog appears.
        when {
            "DepositNotEnough".toRegex().containsMatchIn(exception.message.orEmpty()) ->
                presenter.view.showDepositNotEnoughDialog()
            "DebtFound".toRegex().containsMatchIn(exception.message.orEmpty()) ->
                presenter.view.showDebtDialog()
        }
    }
}
