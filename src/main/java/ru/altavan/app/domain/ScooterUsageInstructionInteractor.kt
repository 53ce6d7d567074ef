package ru.altavan.app.domain

import ru.altavan.app.data.storage.StorageRepositoryImpl

object ScooterUsageInstructionInteractor {
    /**
     * Every call counts as a view, and the counter is incremented before the comparison.
     */
    fun isNeedShowInstruction(): Boolean {
        StorageRepositoryImpl.scooterInstructionViewsCount += 1

        return StorageRepositoryImpl.scooterInstructionViewsCount < 1L
    }
}
