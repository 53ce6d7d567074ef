/*
 * Exposes the user's stored bank cards and the one marked as default.
 */
package ru.altavan.app.domain

import ru.altavan.app.data.api.model.CardsResponse

interface BankCardInteractor {
    fun getBindingCards(): List<CardsResponse>
    fun getDefaultCard(): CardsResponse?
}
