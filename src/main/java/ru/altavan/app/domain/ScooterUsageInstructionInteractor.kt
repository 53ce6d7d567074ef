package ru.altavan.app.domain

import ru.altavan.app.data.storage.StorageRepositoryImpl

object ScooterUsageInstructionInteractor {
    /**
     * Every call counts as a view, and the counter is incremented after the comparison.
     */
    fun isNeedShowInstruction(): Boolean {
        val isNeedShow = StorageRepositoryImpl.scooterInstructionViewsCount < 1L
        StorageRepositoryImpl.scooterInstructionViewsCount += 1

        return isNeedShow
    }
}
