@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package ru.altavan.app.di

import kotlin.reflect.KClass
import org.koin.core.definition.BeanDefinition
import org.koin.core.definition.Kind
import org.koin.core.definition.indexKey
import org.koin.core.instance.SingleInstanceFactory
import org.koin.core.module.Module
import org.koin.core.qualifier.Qualifier
import org.koin.core.registry.ScopeRegistry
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

// Registers every interactor as a singleton in the root scope.
internal object InteractorsModuleModule1 : Function1<Module, Unit> {
  /**
   * Registers 29 root-scope singletons, one per block, in the same pattern: definition, index key,
   * factory, mapping, optional eager start. Implementing Function1<Module, Unit> lets this object
   * be applied to a Module like the lambda body of a module declaration. To add a type, copy one
   * block and change only the class and its creator.
   */
  public override operator fun invoke(module: Module) {
    var kind: Kind = Kind.Singleton
    // The root scope qualifier puts the definition in the scope that every other scope can read
    // from. That makes these singletons reachable everywhere, and they are never dropped when a
    // narrower scope closes.
    var rootScopeQualifier: Qualifier = ScopeRegistry.rootScopeQualifier
    var secondaryTypes: List<KClass<*>> = emptyList()
    // The null qualifier means consumers resolve this type by class alone, without a name. The
    // empty secondaryTypes list means it is bound only under this exact class. A request for a
    // supertype or interface of it will not find this definition.
    var definition: BeanDefinition<*> = BeanDefinition(rootScopeQualifier, MainDataInitializerInteractor::class, null, mainDataInitializerInteractorCreator,
        kind, secondaryTypes)
    // The key is built from the definition's own primary type with a null qualifier and the root
    // scope qualifier, the same three values the definition was created with. If one of them
    // differed from the definition, a lookup by type would build a different key and miss this
    // factory. Two classes with the same name in different packages still get separate keys
    // because the full class name goes into the key.
    var mapping: String = indexKey(definition.primaryType, null, ScopeRegistry.rootScopeQualifier)
    // SingleInstanceFactory calls the creator the first time the type is requested and hands back
    // that same object afterwards. Every screen that asks for MainDataInitializerInteractor
    // therefore shares one instance and its state for the lifetime of the Koin application.
    var factory: SingleInstanceFactory<*> = SingleInstanceFactory(definition)
    // Registering the same class again with a null qualifier in the root scope builds the same
    // key, so each class appears only once in this list. A second registration would clash with or
    // replace the first instead of adding a separate binding.
    module.saveMapping(mapping, factory)
    // The instance is built when Koin starts only if the module is flagged createdAtStart. That
    // flag covers the whole module, so all 29 types here become eager together or stay lazy
    // together. When they are lazy, the position in this list does not set the order in which
    // instances are made. That order follows the first lookups.
    if (module.createdAtStart) {
      // Only singleton factories can be queued here. A definition switched to a per-call kind
      // would need a different factory type and must not be added to eagerInstances.
      module.eagerInstances.add(factory)
    }
    // Every block reassigns kind, qualifier and secondary types before building its definition.
    // This way no block depends on values left over from the block above, and blocks can be
    // reordered or removed on their own.
    kind = Kind.Singleton
    rootScopeQualifier = ScopeRegistry.rootScopeQualifier
    secondaryTypes = emptyList()
    definition = BeanDefinition(rootScopeQualifier, VehicleInteractor::class,
        null, vehicleInteractorCreator, kind, secondaryTypes)
    mapping = indexKey(definition.primaryType, null, ScopeRegistry.rootScopeQualifier)
    factory = SingleInstanceFactory(definition)
    module.saveMapping(mapping, factory)
    if (module.createdAtStart) {
      module.eagerInstances.add(factory)
    }
    kind = Kind.Singleton
    rootScopeQualifier = ScopeRegistry.rootScopeQualifier
    secondaryTypes = emptyList()
    definition = BeanDefinition(rootScopeQualifier, SubscriptionInteractor::class,
        null, subscriptionInteractorCreator, kind, secondaryTypes)
    mapping = indexKey(definition.primaryType, null, ScopeRegistry.rootScopeQualifier)
    factory = SingleInstanceFactory(definition)
    module.saveMapping(mapping, factory)
    if (module.createdAtStart) {
      module.eagerInstances.add(factory)
    }
    kind = Kind.Singleton
    rootScopeQualifier = ScopeRegistry.rootScopeQualifier
    secondaryTypes = emptyList()
    definition = BeanDefinition(rootScopeQualifier, BankCardInteractor::class,
        null, bankCardInteractorCreator, kind, secondaryTypes)
    mapping = indexKey(definition.primaryType, null, ScopeRegistry.rootScopeQualifier)
    factory = SingleInstanceFactory(definition)
    module.saveMapping(mapping, factory)
    if (module.createdAtStart) {
      module.eagerInstances.add(factory)
    }
    kind = Kind.Singleton
    rootScopeQualifier = ScopeRegistry.rootScopeQualifier
    secondaryTypes = emptyList()
    definition = BeanDefinition(rootScopeQualifier, MapInteractor::class,
        null, mapInteractorCreator, kind, secondaryTypes)
    mapping = indexKey(definition.primaryType, null, ScopeRegistry.rootScopeQualifier)
    factory = SingleInstanceFactory(definition)
    module.saveMapping(mapping, factory)
    if (module.createdAtStart) {
      module.eagerInstances.add(factory)
    }
    kind = Kind.Singleton
    rootScopeQualifier = ScopeRegistry.rootScopeQualifier
    secondaryTypes = emptyList()
    definition = BeanDefinition(rootScopeQualifier, ReceiptInteractor::class,
        null, receiptInteractorCreator, kind, secondaryTypes)
    mapping = indexKey(definition.primaryType, null, ScopeRegistry.rootScopeQualifier)
    factory = SingleInstanceFactory(definition)
    module.saveMapping(mapping, factory)
    if (module.createdAtStart) {
      module.eagerInstances.add(factory)
    }
    kind = Kind.Singleton
    rootScopeQualifier = ScopeRegistry.rootScopeQualifier
    secondaryTypes = emptyList()
    definition = BeanDefinition(rootScopeQualifier, CurrentRentInteractor::class,
        null, currentRentInteractorCreator, kind, secondaryTypes)
    mapping = indexKey(definition.primaryType, null, ScopeRegistry.rootScopeQualifier)
    factory = SingleInstanceFactory(definition)
    module.saveMapping(mapping, factory)
    if (module.createdAtStart) {
      module.eagerInstances.add(factory)
    }
    kind = Kind.Singleton
    rootScopeQualifier = ScopeRegistry.rootScopeQualifier
    secondaryTypes = emptyList()
    definition = BeanDefinition(rootScopeQualifier, OrderingInteractor::class,
        null, orderingInteractorCreator, kind, secondaryTypes)
    mapping = indexKey(definition.primaryType, null, ScopeRegistry.rootScopeQualifier)
    factory = SingleInstanceFactory(definition)
    module.saveMapping(mapping, factory)
    if (module.createdAtStart) {
      module.eagerInstances.add(factory)
    }
    kind = Kind.Singleton
    rootScopeQualifier = ScopeRegistry.rootScopeQualifier
    secondaryTypes = emptyList()
    definition = BeanDefinition(rootScopeQualifier, ActivityUpdateInteractor::class,
        null, activityUpdateInteractorCreator, kind, secondaryTypes)
    mapping = indexKey(definition.primaryType, null, ScopeRegistry.rootScopeQualifier)
    factory = SingleInstanceFactory(definition)
    module.saveMapping(mapping, factory)
    if (module.createdAtStart) {
      module.eagerInstances.add(factory)
    }
    kind = Kind.Singleton
    rootScopeQualifier = ScopeRegistry.rootScopeQualifier
    secondaryTypes = emptyList()
    definition = BeanDefinition(rootScopeQualifier, ProfileInteractor::class,
        null, profileInteractorCreator, kind, secondaryTypes)
    mapping = indexKey(definition.primaryType, null, ScopeRegistry.rootScopeQualifier)
    factory = SingleInstanceFactory(definition)
    module.saveMapping(mapping, factory)
    if (module.createdAtStart) {
      module.eagerInstances.add(factory)
    }
    kind = Kind.Singleton
    rootScopeQualifier = ScopeRegistry.rootScopeQualifier
    secondaryTypes = emptyList()
    definition = BeanDefinition(rootScopeQualifier, BikeSharingPaymentInteractor::class,
        null, bikeSharingPaymentInteractorCreator, kind, secondaryTypes)
    mapping = indexKey(definition.primaryType, null, ScopeRegistry.rootScopeQualifier)
    factory = SingleInstanceFactory(definition)
    module.saveMapping(mapping, factory)
    if (module.createdAtStart) {
      module.eagerInstances.add(factory)
    }
    kind = Kind.Singleton
    rootScopeQualifier = ScopeRegistry.rootScopeQualifier
    secondaryTypes = emptyList()
    definition = BeanDefinition(rootScopeQualifier, AuthorizationInteractor::class,
        null, authorizationInteractorCreator, kind, secondaryTypes)
    mapping = indexKey(definition.primaryType, null, ScopeRegistry.rootScopeQualifier)
    factory = SingleInstanceFactory(definition)
    module.saveMapping(mapping, factory)
    if (module.createdAtStart) {
      module.eagerInstances.add(factory)
    }
    kind = Kind.Singleton
    rootScopeQualifier = ScopeRegistry.rootScopeQualifier
    secondaryTypes = emptyList()
    // LibverifyPermissionManager and SmsTimerManager are registered here with the same singleton
    // rules as the interactors. A single shared manager instance serves every consumer.
    definition = BeanDefinition(rootScopeQualifier, LibverifyPermissionManager::class,
        null, libverifyPermissionManagerCreator, kind, secondaryTypes)
    mapping = indexKey(definition.primaryType, null, ScopeRegistry.rootScopeQualifier)
    factory = SingleInstanceFactory(definition)
    module.saveMapping(mapping, factory)
    if (module.createdAtStart) {
      module.eagerInstances.add(factory)
    }
    kind = Kind.Singleton
    rootScopeQualifier = ScopeRegistry.rootScopeQualifier
    secondaryTypes = emptyList()
    // This is one SmsTimerManager shared across the app. Any timer state it holds is seen by every
    // screen that resolves it.
    definition = BeanDefinition(rootScopeQualifier, SmsTimerManager::class,
        null, smsTimerManagerCreator, kind, secondaryTypes)
    mapping = indexKey(definition.primaryType, null, ScopeRegistry.rootScopeQualifier)
    factory = SingleInstanceFactory(definition)
    module.saveMapping(mapping, factory)
    if (module.createdAtStart) {
      module.eagerInstances.add(factory)
    }
    kind = Kind.Singleton
    rootScopeQualifier = ScopeRegistry.rootScopeQualifier
    secondaryTypes = emptyList()
    definition = BeanDefinition(rootScopeQualifier, SurveyInteractor::class,
        null, surveyInteractorCreator, kind, secondaryTypes)
    mapping = indexKey(definition.primaryType, null, ScopeRegistry.rootScopeQualifier)
    factory = SingleInstanceFactory(definition)
    module.saveMapping(mapping, factory)
    if (module.createdAtStart) {
      module.eagerInstances.add(factory)
    }
    kind = Kind.Singleton
    rootScopeQualifier = ScopeRegistry.rootScopeQualifier
    secondaryTypes = emptyList()
    definition = BeanDefinition(rootScopeQualifier, SolteTiaInteractor::class,
        null, solteTiaInteractorCreator, kind, secondaryTypes)
    mapping = indexKey(definition.primaryType, null, ScopeRegistry.rootScopeQualifier)
    factory = SingleInstanceFactory(definition)
    module.saveMapping(mapping, factory)
    if (module.createdAtStart) {
      module.eagerInstances.add(factory)
    }
    kind = Kind.Singleton
    rootScopeQualifier = ScopeRegistry.rootScopeQualifier
    secondaryTypes = emptyList()
    definition = BeanDefinition(rootScopeQualifier, CitiesInteractor::class,
        null, citiesInteractorCreator, kind, secondaryTypes)
    mapping = indexKey(definition.primaryType, null, ScopeRegistry.rootScopeQualifier)
    factory = SingleInstanceFactory(definition)
    module.saveMapping(mapping, factory)
    if (module.createdAtStart) {
      module.eagerInstances.add(factory)
    }
    kind = Kind.Singleton
    rootScopeQualifier = ScopeRegistry.rootScopeQualifier
    secondaryTypes = emptyList()
    definition = BeanDefinition(rootScopeQualifier, BikeSharingLocationInteractor::class,
        null, bikeSharingLocationInteractorCreator, kind, secondaryTypes)
    mapping = indexKey(definition.primaryType, null, ScopeRegistry.rootScopeQualifier)
    factory = SingleInstanceFactory(definition)
    module.saveMapping(mapping, factory)
    if (module.createdAtStart) {
      module.eagerInstances.add(factory)
    }
    kind = Kind.Singleton
    rootScopeQualifier = ScopeRegistry.rootScopeQualifier
    secondaryTypes = emptyList()
    definition = BeanDefinition(rootScopeQualifier, PromotionsInteractor::class,
        null, promotionsInteractorCreator, kind, secondaryTypes)
    mapping = indexKey(definition.primaryType, null, ScopeRegistry.rootScopeQualifier)
    factory = SingleInstanceFactory(definition)
    module.saveMapping(mapping, factory)
    if (module.createdAtStart) {
      module.eagerInstances.add(factory)
    }
    kind = Kind.Singleton
    rootScopeQualifier = ScopeRegistry.rootScopeQualifier
    secondaryTypes = emptyList()
    definition = BeanDefinition(rootScopeQualifier, VehicleDamagesInteractor::class,
        null, vehicleDamagesInteractorCreator, kind, secondaryTypes)
    mapping = indexKey(definition.primaryType, null, ScopeRegistry.rootScopeQualifier)
    factory = SingleInstanceFactory(definition)
    module.saveMapping(mapping, factory)
    if (module.createdAtStart) {
      module.eagerInstances.add(factory)
    }
    kind = Kind.Singleton
    rootScopeQualifier = ScopeRegistry.rootScopeQualifier
    secondaryTypes = emptyList()
    definition = BeanDefinition(rootScopeQualifier, PaymentInfoInteractor::class,
        null, paymentInfoInteractorCreator, kind, secondaryTypes)
    mapping = indexKey(definition.primaryType, null, ScopeRegistry.rootScopeQualifier)
    factory = SingleInstanceFactory(definition)
    module.saveMapping(mapping, factory)
    if (module.createdAtStart) {
      module.eagerInstances.add(factory)
    }
    kind = Kind.Singleton
    rootScopeQualifier = ScopeRegistry.rootScopeQualifier
    secondaryTypes = emptyList()
    definition = BeanDefinition(rootScopeQualifier, SupportAddressInteractor::class,
        null, supportAddressInteractorCreator, kind, secondaryTypes)
    mapping = indexKey(definition.primaryType, null, ScopeRegistry.rootScopeQualifier)
    factory = SingleInstanceFactory(definition)
    module.saveMapping(mapping, factory)
    if (module.createdAtStart) {
      module.eagerInstances.add(factory)
    }
    kind = Kind.Singleton
    rootScopeQualifier = ScopeRegistry.rootScopeQualifier
    secondaryTypes = emptyList()
    definition = BeanDefinition(rootScopeQualifier, ScooterOrderingInteractor::class,
        null, scooterOrderingInteractorCreator, kind, secondaryTypes)
    mapping = indexKey(definition.primaryType, null, ScopeRegistry.rootScopeQualifier)
    factory = SingleInstanceFactory(definition)
    module.saveMapping(mapping, factory)
    if (module.createdAtStart) {
      module.eagerInstances.add(factory)
    }
    kind = Kind.Singleton
    rootScopeQualifier = ScopeRegistry.rootScopeQualifier
    secondaryTypes = emptyList()
    definition = BeanDefinition(rootScopeQualifier, PushNotificationInteractor::class,
        null, pushNotificationInteractorCreator, kind, secondaryTypes)
    mapping = indexKey(definition.primaryType, null, ScopeRegistry.rootScopeQualifier)
    factory = SingleInstanceFactory(definition)
    module.saveMapping(mapping, factory)
    if (module.createdAtStart) {
      module.eagerInstances.add(factory)
    }
    kind = Kind.Singleton
    rootScopeQualifier = ScopeRegistry.rootScopeQualifier
    secondaryTypes = emptyList()
    definition = BeanDefinition(rootScopeQualifier, LocationInteractor::class,
        null, locationInteractorCreator, kind, secondaryTypes)
    mapping = indexKey(definition.primaryType, null, ScopeRegistry.rootScopeQualifier)
    factory = SingleInstanceFactory(definition)
    module.saveMapping(mapping, factory)
    if (module.createdAtStart) {
      module.eagerInstances.add(factory)
    }
    kind = Kind.Singleton
    rootScopeQualifier = ScopeRegistry.rootScopeQualifier
    secondaryTypes = emptyList()
    definition = BeanDefinition(rootScopeQualifier, ConfigInteractor::class,
        null, configInteractorCreator, kind, secondaryTypes)
    mapping = indexKey(definition.primaryType, null, ScopeRegistry.rootScopeQualifier)
    factory = SingleInstanceFactory(definition)
    module.saveMapping(mapping, factory)
    if (module.createdAtStart) {
      module.eagerInstances.add(factory)
    }
    kind = Kind.Singleton
    rootScopeQualifier = ScopeRegistry.rootScopeQualifier
    secondaryTypes = emptyList()
    definition = BeanDefinition(rootScopeQualifier, LegalInteractor::class,
        null, legalInteractorCreator, kind, secondaryTypes)
    mapping = indexKey(definition.primaryType, null, ScopeRegistry.rootScopeQualifier)
    factory = SingleInstanceFactory(definition)
    module.saveMapping(mapping, factory)
    if (module.createdAtStart) {
      module.eagerInstances.add(factory)
    }
    kind = Kind.Singleton
    rootScopeQualifier = ScopeRegistry.rootScopeQualifier
    secondaryTypes = emptyList()
    definition = BeanDefinition(rootScopeQualifier, EmailInteractor::class,
        null, emailInteractorCreator, kind, secondaryTypes)
    mapping = indexKey(definition.primaryType, null, ScopeRegistry.rootScopeQualifier)
    factory = SingleInstanceFactory(definition)
    module.saveMapping(mapping, factory)
    if (module.createdAtStart) {
      module.eagerInstances.add(factory)
    }
    kind = Kind.Singleton
    rootScopeQualifier = ScopeRegistry.rootScopeQualifier
    secondaryTypes = emptyList()
    definition = BeanDefinition(rootScopeQualifier, SplashInteractor::class,
        null, splashInteractorCreator, kind, secondaryTypes)
    mapping = indexKey(definition.primaryType, null, ScopeRegistry.rootScopeQualifier)
    factory = SingleInstanceFactory(definition)
    module.saveMapping(mapping, factory)
    if (module.createdAtStart) {
      module.eagerInstances.add(factory)
    }
  }
}
