/*
 * Declares the read-only observable state a services screen watches, namely the service list,
 * loading, errors, refill state, message and submit flag. It also declares the user actions the
 * screen forwards to its model.
 */
package app.services.viewmodel

import androidx.lifecycle.LiveData
import app.payment.core.PayError
import catalog.ServiceList
import catalog.SimpleService

interface ServicesViewModelContract {
    val services: LiveData<ServiceList>
    val loading: LiveData<Boolean>
    val errorState: LiveData<PayError>
    val errorVisible: LiveData<Boolean>
    val message: LiveData<String>
    val submitEnabled: LiveData<Boolean>
    val refillState: LiveData<PayError>
    fun goBack()
    fun reloadServices()
    fun dismiss()
    fun onTextChanged(text: String)
    fun onStart()
    fun confirmService(servicesParams: SimpleService)
}
