/*
 * Function object that passes each throwable it receives straight to the presenter's handleError.
 */
package ru.altavan.app.ui.main.map

internal class OnResumeErrorHandler(private val mapPresenter: MapPresenter) :
    (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
        mapPresenter.handleError(throwable)
    }
}
