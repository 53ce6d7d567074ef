/*
 * Holds the presenter reference that the presenter hands over from its own init.
 */
package ru.altavan.app.ui.main.daily.container

import android.view.View

class DailyContainerView(private val viewRoot: View) : DailyContainerContract.View {

    private lateinit var presenter: DailyContainerContract.Presenter

    override fun init(presenter: DailyContainerContract.Presenter) {
        this.presenter = presenter
    }
}
