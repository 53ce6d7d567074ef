/*
 * Gathers the interactor and manager definitions into one Koin module and registers each with
 * single, so the container creates an instance on its first request and then returns that same
 * instance to every consumer. Each definition resolves its own constructor arguments through get()
 * at creation time, so the order of registrations does not matter, but a dependency with no
 * binding in a loaded module makes creation throw.
 */
package ru.altavan.app.di

import org.koin.core.module.Module
import org.koin.dsl.module

import ru.altavan.app.data.interactor.BikeSharingLocationInteractor
import ru.altavan.app.data.interactor.BikeSharingPaymentInteractor
import ru.altavan.app.data.interactor.CitiesInteractor
import ru.altavan.app.data.interactor.SolteTiaInteractor
import ru.altavan.app.data.interactor.PaymentInfoInteractor
import ru.altavan.app.data.interactor.ProfileInteractor
import ru.altavan.app.data.interactor.PromotionsInteractor
import ru.altavan.app.data.interactor.ScooterOrderingInteractor
import ru.altavan.app.data.interactor.SupportAddressInteractor
import ru.altavan.app.data.interactor.SurveyInteractor
import ru.altavan.app.data.interactor.vehicleDamage.VehicleDamagesInteractor
import ru.altavan.app.domain.AuthorizationInteractor
import ru.altavan.app.domain.MainDataInitializerInteractor
import ru.altavan.app.domain.libverify.LibverifyPermissionManager
import ru.altavan.app.domain.sms_timer.SmsTimerManager
import ru.altavan.app.ui.main.map.domain.VehicleInteractor
import ru.altavan.app.ui.main.map.domain.VehicleInteractorImpl

class InteractorsModule {
    /**
     * The type argument of each single is the lookup key, which is how interfaces such as
     * AuthorizationInteractor and VehicleDamagesInteractor are bound to their Impl classes.
     */
    val module: Module = module {
        single<ProfileInteractor>(definition = ProfileInteractorDefinition)
        single<AuthorizationInteractor>(definition = AuthorizationInteractorDefinition)
        single<LibverifyPermissionManager>(definition = LibverifyPermissionManagerDefinition)
        single<SmsTimerManager>(definition = SmsTimerManagerDefinition)
        single<BikeSharingPaymentInteractor>(definition = BikeSharingPaymentInteractorDefinition)
        single<CitiesInteractor>(definition = CitiesInteractorDefinition)
        single<MainDataInitializerInteractor>(definition = MainDataInitializerDefinition)
        single<SolteTiaInteractor>(definition = SolteTiaInteractorDefinition)
        single<BikeSharingLocationInteractor>(definition = BikeSharingLocationInteractorDefinition)
        single<PromotionsInteractor>(definition = PromotionsInteractorDefinition)
        single<VehicleDamagesInteractor>(definition = VehicleDamagesInteractorDefinition)
        single<PaymentInfoInteractor>(definition = PaymentInfoInteractorDefinition)
        single<SurveyInteractor>(definition = SurveyInteractorDefinition)
        single<SupportAddressInteractor>(definition = SupportAddressInteractorDefinition)
        single<ScooterOrderingInteractor>(definition = ScooterOrderingInteractorDefinition)

        // Defined inline rather than through a named Definition; its one get() argument is
        // resolved by the type of VehicleInteractorImpl's constructor parameter.
        single<VehicleInteractor> { VehicleInteractorImpl(get()) }
    }
}
