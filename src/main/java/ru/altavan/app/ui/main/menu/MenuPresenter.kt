/*
 * Actions the menu sheet hands to its presenter: attaching and detaching the view, refreshing data
 * and reacting to each menu tap.
 */
package ru.altavan.app.ui.main.menu

interface MenuPresenter {

    fun attachView(menuView: MenuView?)

    fun onDetach()

    fun updateMenuScreen()

    fun updateBindingCard()

    fun onProfileClicked()

    fun onPromoCodeClicked()

    fun onWalletClicked()

    fun onCardClick()

    fun onOrderHistoryClicked()

    fun onLegalClicked()

}
