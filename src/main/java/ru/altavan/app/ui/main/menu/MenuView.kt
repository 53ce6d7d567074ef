/*
 * Contract through which the menu presenter renders profile, card, last-order and bonus data and
 * asks for navigation to other screens.
 */
package ru.altavan.app.ui.main.menu

import moxy.MvpView
import java.util.Date

interface MenuView : MvpView {
    fun renderMenuScreen(menu: MenuViewModel)
    fun setCardsInfo(bindingCard: BindingCardModel)
    fun showLastOrder(lastOrderPrice: String, date: Date?)
    fun openOrderHistoryScreen()
    fun openPromocodeScreen()
    fun openProfileScreen()
    fun openLegalScreen(legalLink: String)
    fun openWalletScreen()
    fun showWallet(bonusesValue: Int, bonusesFractional: String)
    fun openCardBottomSheet()
    fun openNewsScreen()
}
