/*
 * Contract for the service-selection screen driven by a phone number: callbacks for confirming,
 * editing, retrying, going back or closing, plus observable services, loading, error, button and
 * clear-icon state.
 */
package app.services.viewmodel

import androidx.lifecycle.LiveData
import catalog.ServiceList
import catalog.SimpleService
import app.payment.core.PayError

interface ServicesView {
    fun confirmService(servicesParams: SimpleService)
    fun onPhoneChanged(text: String)
    fun onBack()
    fun onClose()
    fun onStart()
    fun retry()
    val servicesState: LiveData<ServiceList>
    val loading: LiveData<Boolean>
    val resultMessage: LiveData<PayError>
    val refillMessage: LiveData<PayError>
    val continueEnabled: LiveData<Boolean>
    val errorMessage: LiveData<String>
    val clearVisible: LiveData<Boolean>
}
