/*
 * Function object that forwards any received value, untyped, to the presenter's handleUpdates.
 */
package ru.altavan.app.ui.main.map

internal class OnResumeUpdatesHandler(private val mapPresenter: MapPresenter) :
    (Any) -> Unit {
    override fun invoke(it: Any) {
        mapPresenter.handleUpdates(it)
    }
}
