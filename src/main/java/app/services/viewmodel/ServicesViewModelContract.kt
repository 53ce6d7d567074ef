package app.services.viewmodel

import androidx.lifecycle.z_2
import app.payment.core.PayError
import catalog.ServiceList
import catalog.SimpleService

/**
 * Refill refusals arrive on refillState, kept apart from errorState, so the screen can show them
 * differently.
 */
interface ServicesViewModelContract {
    val services: z_2<ServiceList>
    val loading: z_2<Boolean>
    val errorState: z_2<PayError>
    val errorVisible: z_2<Boolean>
    val message: z_2<String>
    val submitEnabled: z_2<Boolean>
    val refillState: z_2<PayError>
    fun goBack()
    fun reloadServices()
    fun dismiss()
    fun onTextChanged(text: String)
    fun onStart()
    fun confirmService(servicesParams: SimpleService)
}
