/*
 * Puts the app's interactors and two managers into a Koin module so that other code can get them
 * by type. The object is applied to a Module; each call adds one singleton binding, keyed by its
 * type argument, whose instance comes from a named definition object or, in one case, an inline
 * lambda. Koin builds a single on its first request, so the order of these lines does not limit
 * which bindings may depend on which.
 */
package ru.altavan.app.di

import org.koin.core.module.Module
import ru.altavan.app.data.interactor.BikeSharingLocationInteractor
import ru.altavan.app.data.interactor.BikeSharingPaymentInteractor
import ru.altavan.app.data.interactor.CitiesInteractor
import ru.altavan.app.data.interactor.SolteTiaInteractor
import ru.altavan.app.data.interactor.LocationInteractor
import ru.altavan.app.data.interactor.OrderingInteractor
import ru.altavan.app.data.interactor.PaymentInfoInteractor
import ru.altavan.app.data.interactor.ProfileInteractor
import ru.altavan.app.data.interactor.PromotionsInteractor
import ru.altavan.app.data.interactor.PushNotificationInteractor
import ru.altavan.app.data.interactor.ReceiptInteractor
import ru.altavan.app.data.interactor.ScooterOrderingInteractor
import ru.altavan.app.data.interactor.SubscriptionInteractor
import ru.altavan.app.data.interactor.SupportAddressInteractor
import ru.altavan.app.data.interactor.SurveyInteractor
import ru.altavan.app.data.interactor.vehicleDamage.VehicleDamagesInteractor
import ru.altavan.app.domain.AuthorizationInteractor
import ru.altavan.app.domain.BankCardInteractor
import ru.altavan.app.domain.EmailInteractor
import ru.altavan.app.domain.MainDataInitializerInteractor
import ru.altavan.app.domain.SplashInteractor
import ru.altavan.app.domain.feature_toggle.ConfigInteractor
import ru.altavan.app.domain.libverify.LibverifyPermissionManager
import ru.altavan.app.domain.sms_timer.SmsTimerManager
import ru.altavan.app.ui.legal.domain.LegalInteractor
import ru.altavan.app.ui.main.map.domain.ActivityUpdateInteractor
import ru.altavan.app.ui.main.map.domain.CurrentRentInteractor
import ru.altavan.app.ui.main.map.domain.MapInteractor
import ru.altavan.app.ui.main.map.domain.VehicleInteractor
import ru.altavan.app.ui.main.map.domain.VehicleInteractorImpl

// Registers every interactor as a singleton in the root scope.
internal object InteractorsModuleModule1 : Function1<Module, Unit> {
  /**
   * Registers 29 root-scope singletons, one `single` per type. Implementing Function1<Module, Unit>
   * lets this object be applied to a Module like the lambda body of a module declaration. To add a
   * type, copy one line and change only the class and its creator.
   */
  public override operator fun invoke(module: Module) {
    // The type argument is the lookup key: when code first asks for MainDataInitializerInteractor,
    // Koin runs MainDataInitializerDefinition once and hands back that same instance to every
    // later request.
    module.single<MainDataInitializerInteractor>(definition = MainDataInitializerDefinition)
    // The constructor argument here is filled by get(), which looks it up in the same container
    // using the type of VehicleInteractorImpl's parameter. If that type has no binding, the
    // request fails with a Koin error. The binding is made under VehicleInteractor only, so a
    // request for VehicleInteractorImpl itself finds nothing unless it is also registered.
    module.single<VehicleInteractor> { VehicleInteractorImpl(get()) }
    module.single<SubscriptionInteractor>(definition = SubscriptionInteractorDefinition)
    module.single<BankCardInteractor>(definition = BankCardInteractorDefinition)
    module.single<MapInteractor>(definition = MapInteractorDefinition)
    module.single<ReceiptInteractor>(definition = ReceiptInteractorDefinition)
    module.single<CurrentRentInteractor>(definition = CurrentRentInteractorDefinition)
    module.single<OrderingInteractor>(definition = OrderingInteractorDefinition)
    module.single<ActivityUpdateInteractor>(definition = ActivityUpdateInteractorDefinition)
    module.single<ProfileInteractor>(definition = ProfileInteractorDefinition)
    module.single<BikeSharingPaymentInteractor>(definition = BikeSharingPaymentInteractorDefinition)
    module.single<AuthorizationInteractor>(definition = AuthorizationInteractorDefinition)
    // These two managers use the same singleton lifetime as the interactors, so any state they
    // hold stays for the whole Koin context and is shared by every class that injects them.
    module.single<LibverifyPermissionManager>(definition = LibverifyPermissionManagerDefinition)
    module.single<SmsTimerManager>(definition = SmsTimerManagerDefinition)
    module.single<SurveyInteractor>(definition = SurveyInteractorDefinition)
    module.single<SolteTiaInteractor>(definition = SolteTiaInteractorDefinition)
    module.single<CitiesInteractor>(definition = CitiesInteractorDefinition)
    module.single<BikeSharingLocationInteractor>(definition = BikeSharingLocationInteractorDefinition)
    module.single<PromotionsInteractor>(definition = PromotionsInteractorDefinition)
    module.single<VehicleDamagesInteractor>(definition = VehicleDamagesInteractorDefinition)
    module.single<PaymentInfoInteractor>(definition = PaymentInfoInteractorDefinition)
    module.single<SupportAddressInteractor>(definition = SupportAddressInteractorDefinition)
    module.single<ScooterOrderingInteractor>(definition = ScooterOrderingInteractorDefinition)
    module.single<PushNotificationInteractor>(definition = PushNotificationInteractorDefinition)
    module.single<LocationInteractor>(definition = LocationInteractorDefinition)
    module.single<ConfigInteractor>(definition = ConfigInteractorDefinition)
    module.single<LegalInteractor>(definition = LegalInteractorDefinition)
    module.single<EmailInteractor>(definition = EmailInteractorDefinition)
    // Adding a definition below this line is as valid as adding it above. A definition that calls
    // get() for SplashInteractor or any other type here receives the one shared instance, whatever
    // the order of the lines.
    module.single<SplashInteractor>(definition = SplashInteractorDefinition)
  }
}
