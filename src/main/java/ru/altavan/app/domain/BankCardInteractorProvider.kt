/*
 * Holds one lazily created BankCardInteractorImpl for the whole process.
 */
package ru.altavan.app.domain

object BankCardInteractorProvider {

    val instance: BankCardInteractorImpl by lazy {
        BankCardInteractorImpl()
    }
}
