package ru.altavan.app.data.repository

import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import ru.altavan.app.data.api.model.BonusesProfileResponse
import ru.altavan.app.data.api.model.CardEntriesResponse
import ru.altavan.app.data.api.model.PackagesResponse
import ru.altavan.app.data.storage.StorageRepositoryImpl

/** The cards loaded are kept in the older store, where the older screens read them. */
internal val bankCardsConsumer = Consumer<CardEntriesResponse> { StorageRepositoryImpl.bankCards = it.entries }

/** The bonus profile as the server gives it. */
internal val profileMapper = Function<BonusesProfileResponse, BonusesProfileResponse> { it }

/** The deposit packages as the server gives them. */
internal val depositPackagesMapper = Function<PackagesResponse, PackagesResponse> { it }

/** Without a card the user cannot pay; the cards response says nothing of a deposit. */
internal val solvencyStatusMapper = Function<CardEntriesResponse, PaymentRepository.SolvencyStatus> {
    if (it.entries.isEmpty()) PaymentRepository.SolvencyStatus.NoCard else PaymentRepository.SolvencyStatus.Ok
}
