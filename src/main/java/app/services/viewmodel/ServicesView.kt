package app.services.viewmodel

import androidx.lifecycle.z_2
import catalog.ServiceList
import catalog.SimpleService
import app.payment.core.PayError

/**
 * Screen-facing contract: user actions come in through the methods, and state goes out through the
 * observed properties.
 */
interface ServicesView {
    fun confirmService(servicesParams: SimpleService)
    fun onPhoneChanged(text: String)
    fun onBack()
    fun onClose()
    fun onStart()
    fun retry()
    val servicesState: z_2<ServiceList>
    val loading: z_2<Boolean>
    val resultMessage: z_2<PayError>
    val refillMessage: z_2<PayError>
    val continueEnabled: z_2<Boolean>
    val errorMessage: z_2<String>
    val clearVisible: z_2<Boolean>
}
