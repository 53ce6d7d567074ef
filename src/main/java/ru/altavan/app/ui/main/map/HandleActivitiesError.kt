/*
 * Passes any throwable unchanged to the presenter's handleError, adding nothing.
 */
package ru.altavan.app.ui.main.map

internal fun handleActivitiesError(presenter: MapPresenter, throwable: Throwable) {
    presenter.handleError(throwable)
}
