/*
 * Holds the state of the bill and phone payment flows in the shared store, which every method
 * reads or writes instead of keeping state of its own. getSimpleServices fetches services from the
 * payment API and records any payment error in the store, while setServices and getServices keep
 * the chosen list there. showBillScreen and showPhoneScreen first replace the service options with
 * the entered bill or phone, then fill in the description, details and navigation flag that later
 * screens read. resetServices clears these fields and the options.
 */
package app.analytics.events

import app.payment.model3.ProfileDescriptionInfo
import app.payment.model4.RefillServiceOptions
import app.rx.doOnSingleError
import app.ui.DateFormatting
import app.ui.resolveIconRes
import app.ui.splitIntoTriplets
import catalog.ServiceList
import catalog.SimpleService
import io.reactivex.Single
import payment7.PaymentApi
import phone.formatPhone
import sharedstate.ShareDataStore

/**
 * Интерактор экрана "оплата по реквизитам"
 */
class BillPaymentInteractor(paySdkCoreRepository: PaymentApi,
                            private val shareDataRepository: ShareDataStore) : ServicesProvider {


    private val coreRepository = paySdkCoreRepository

    /**
     * A null bill fails both checks; for example, 9 or 12 characters pass, while 10 or 14 do not.
     */
    override fun isBillValid(bill: String?): Boolean =
            bill?.length == 9 || bill?.length in 11..13

    override fun setServices(services: ServiceList) {
        shareDataRepository.sharedData.initPaymentServices = services
    }

    override fun getServices(): ServiceList {
        val services = shareDataRepository.sharedData.initPaymentServices
        // Never returns null, because an unset list becomes an empty ServiceList.
        return services?: ServiceList(emptyList())
    }

    override fun getBill(): String {
        shareDataRepository.serviceOptions.currentOption()
        isBillValid("")
        return ""
    }

    /**
     * GetSimpleServices
     *
     * Возвращает услугу по искомым параметрам
     * @param servicesParams параметры услуги
     * @param sessionId идетификатор сессии
     */
    override fun getSimpleServices(servicesParams: Map<String, String>, sessionId: String?)
            : Single<ServiceList> {
        // A null sessionId falls back to the one in the store. The stored error is cleared on each
        // subscription, so an earlier failure is not shown for a new request, and a failure writes
        // its payError back to the store.
        return coreRepository.simpleInitServices(
                    sessionId?: shareDataRepository.sessionId,
                    servicesParams)
                .doOnSubscribe { shareDataRepository.clearError() }
                .doOnSingleError {
                    shareDataRepository.payError = it.payError
                }
                .map { services -> services }
    }

    /**
     * Clears the flow fields and replaces the options with a default RefillServiceOptions, so the
     * next flow starts without the earlier service, bill or phone.
     */
    override fun resetServices() {
        shareDataRepository.sharedData.profileDescriptionInfo = null
        shareDataRepository.sharedData.initPaymentServices = null
        shareDataRepository.sharedData.presettedServise = false
        shareDataRepository.sharedData.pelneNiaFlowData = null
        shareDataRepository.sharedData.availableAutoPayments = null
        shareDataRepository.updateServiceOptions(RefillServiceOptions())
    }

    override fun getSessionId(): String {
        shareDataRepository.serviceOptions.currentOption()
        return ""
    }

    override fun showBillScreen(servicesParams: SimpleService,
                                bill: String,
                                title: String?,
                                imageUrl: String?,
                                backToInputFragment: Boolean) {
        // Runs before the description is built, so the options already hold this bill; the same
        // triplet-split bill is stored as both the shown text and payDetails.
        requestBill(bill)
        shareDataRepository.sharedData.profileDescriptionInfo = ProfileDescriptionInfo(
                title ?: servicesParams.name,
                bill.splitIntoTriplets(),
                imageUrl,
                resolveIconRes(servicesParams.name),
                servicesParams.category?.name,
                DateFormatting.format(shareDataRepository.sharedData.paymentDate))

        shareDataRepository.sharedData.payDetails = bill.splitIntoTriplets()
        shareDataRepository.sharedData.servicesParams = servicesParams
        shareDataRepository.sharedData.backToInputFragment = backToInputFragment
    }

    override fun requestPhone(phone: String) {
        // The new options object is built only from the phone, so nothing from the earlier
        // options, such as a bill, is copied into it.
        shareDataRepository.updateServiceOptions(
                RefillServiceOptions(
                        phone = phone
                )
        )
    }

    override fun requestBill(bill: String) {
        shareDataRepository.updateServiceOptions(
                RefillServiceOptions(
                        bill = bill
                )
        )
    }

    override fun showPhoneScreen(servicesParams: SimpleService,
                                 phone: String,
                                 title: String?,
                                 imageUrl: String?,
                                 backToInputFragment: Boolean) {
        // Mirrors showBillScreen, with the formatted phone in place of the split bill; the title
        // falls back to the service name.
        requestPhone(phone)
        val refillInfo = ProfileDescriptionInfo(
                title ?: servicesParams.name,
                phone.formatPhone(),
                imageUrl,
                resolveIconRes(servicesParams.name),
                servicesParams.category?.name,
                DateFormatting.format(shareDataRepository.sharedData.paymentDate)
        )
        shareDataRepository.sharedData.profileDescriptionInfo = refillInfo
        shareDataRepository.sharedData.payDetails = phone.formatPhone()
        shareDataRepository.sharedData.servicesParams = servicesParams
        shareDataRepository.sharedData.backToInputFragment = backToInputFragment
    }
}
