/*
 * Binds BankCardManager to one shared BankCardManagerImpl instance through a Koin module.
 */
package ru.altavan.app.di

import org.koin.dsl.module

import ru.altavan.app.utils.managers.BankCardManager
import ru.altavan.app.utils.managers.BankCardManagerImpl

class ManagersModule {
    val module = module {
        // get() asks Koin for the constructor argument when the singleton is first created.
        single<BankCardManager> { BankCardManagerImpl(get()) }
    }
}
