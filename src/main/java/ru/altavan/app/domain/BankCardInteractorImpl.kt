/*
 * Reads bank cards from the shared storage repository on every call, with no caching, and picks
 * the default card from that list.
 */
package ru.altavan.app.domain

import ru.altavan.app.data.api.model.CardsResponse
import ru.altavan.app.data.storage.StorageRepositoryProvider

class BankCardInteractorImpl : BankCardInteractor {

    override fun getBindingCards(): List<CardsResponse> =
        StorageRepositoryProvider.getInstance().bankCards

    override fun getDefaultCard(): CardsResponse? {
        // If several cards are marked default, the first in storage order wins; if none is marked,
        // the result is null.
        return getBindingCards().firstOrNull { it.isDefault }
    }
}
