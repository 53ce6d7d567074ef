/*
 * Converts entities from the ordering data module into the same-named entities of the transport
 * data module, field by field, as top-level extension functions. The usual entry point is
 * Vehicle.toTransportVehicle, which delegates to the vehicle-response and vehicle-model mappers;
 * these in turn call the rate, insurance, charge, state, error, solte-tia and display-name
 * mappers. Nullable nested objects are converted only when present through ?., so null stays null,
 * and lists are converted element by element. Transport types are written fully qualified because
 * the imports bind the shared simple names to the ordering types.
 */
package ru.altavan.feature_map.active_ride.api.entity

import ru.altavan.data_ordering.api.entity.ActivationCostResponse
import ru.altavan.data_ordering.api.entity.ActivityStatus
import ru.altavan.data_ordering.api.entity.BonusesResponse
import ru.altavan.data_ordering.api.entity.ChargeResponse
import ru.altavan.data_ordering.api.entity.InsuranceCostResponse
import ru.altavan.data_ordering.api.entity.InsuranceProvider
import ru.altavan.data_ordering.api.entity.RatesResponse
import ru.altavan.data_ordering.api.entity.ValueMoney
import ru.altavan.data_ordering.api.entity.Vehicle
import ru.altavan.data_ordering.api.entity.VehicleModel
import ru.altavan.data_ordering.api.entity.VehicleModel.DisplayName
import ru.altavan.data_ordering.api.entity.VehicleResponse
import ru.altavan.data_ordering.api.entity.VehicleResponse.Rate
import ru.altavan.data_ordering.api.entity.VehicleResponse.State
import ru.altavan.data_transport.api.entity.ErrorVehicle

/**
 * The formatted string comes from the getValueFormatted() call, while the other three fields are
 * copied as they are.
 */
fun ActivationCostResponse.toTransportActivationCost() = ru.altavan.data_transport.api.entity.ActivationCostResponse(
    value,
    culture,
    value100,
    getValueFormatted()
)

fun BonusesResponse.toTransportBonusesResponse() = ru.altavan.data_transport.api.entity.BonusesResponse(
    value,
    culture,
    value100,
    getValueFormatted()
)


/**
 * Every nullable number is widened to Double and replaced by 0.0 when null, and a null status
 * becomes an empty string. For example, a missing battery percent arrives downstream as 0.0, the
 * same value as a reported zero. The battery value is read from the underscored property
 * _batteryPercent.
 */
fun ChargeResponse.toTransportChargeResponse() = ru.altavan.data_transport.api.entity.ChargeResponse(
    this._batteryPercent?.toDouble() ?: 0.0,
    remainKm?.toDouble() ?: 0.0,
    batteryForActiveInHours?.toDouble() ?: 0.0,
    batteryForPassiveInHours?.toDouble() ?: 0.0,
    status ?: ""
)

/**
 * The nested price period goes through the CustomerSolteTia.PricePeriod overload further down,
 * which Kotlin picks by receiver type.
 */
fun VehicleResponse.CustomerSolteTia.toTransportCustomSolteTia() = ru.altavan.data_transport.api.entity.VehicleResponse.CustomerSolteTia(
    choosePeriodDescription = choosePeriodDescription,
    description = description,
    subheader = subheader,
    solteTiaId = solteTiaId,
    solteTiaPricePeriod = solteTiaPricePeriod?.toTransportPricePeriod(),
    endPeriodUtc= endPeriodUtc
)

/**
 * The receiver is fully qualified because the imported name ErrorVehicle refers to the transport
 * type built here.
 */
fun ru.altavan.data_ordering.api.entity.ErrorVehicle.toTransportErrorVehicle() = ErrorVehicle(
    key, value
)
/**
 * Unlike the activation and bonus mappers, no formatted value is passed on.
 */
fun InsuranceCostResponse.toTransportInsuranceCostResponse() = ru.altavan.data_transport.api.entity.InsuranceCostResponse(
    value, culture, value100
)

/**
 * An exhaustive when with no else branch, so adding a constant to the ordering enum stops
 * compilation here until a matching branch is written.
 */
private fun InsuranceProvider.toTransportInsuranceProvider() = when (this) {
    InsuranceProvider.Renaissance -> ru.altavan.data_transport.api.entity.InsuranceProvider.Renaissance
    InsuranceProvider.Zetta -> ru.altavan.data_transport.api.entity.InsuranceProvider.Zetta
    InsuranceProvider.Alpha -> ru.altavan.data_transport.api.entity.InsuranceProvider.Alpha
    InsuranceProvider.Amanat -> ru.altavan.data_transport.api.entity.InsuranceProvider.Amanat
    InsuranceProvider.Uniqa -> ru.altavan.data_transport.api.entity.InsuranceProvider.Uniqa
    InsuranceProvider.Imkliva -> ru.altavan.data_transport.api.entity.InsuranceProvider.Imkliva
    InsuranceProvider.TIT -> ru.altavan.data_transport.api.entity.InsuranceProvider.TIT
    InsuranceProvider.Pasha -> ru.altavan.data_transport.api.entity.InsuranceProvider.Pasha
    InsuranceProvider.Ingosstrah -> ru.altavan.data_transport.api.entity.InsuranceProvider.Ingosstrah
    InsuranceProvider.PromTransInvest -> ru.altavan.data_transport.api.entity.InsuranceProvider.PromTransInvest
    InsuranceProvider.ARDI -> ru.altavan.data_transport.api.entity.InsuranceProvider.ARDI
}

/**
 * Arguments are positional, so their order must follow the transport constructor: debit (converted
 * through the bonuses mapper), then isRepeat, then periodMinute.
 */
fun RatesResponse.ItemResponse.toTransportItemResponse() = ru.altavan.data_transport.api.entity.RatesResponse.ItemResponse(
    debit?.toTransportBonusesResponse(),isRepeat,periodMinute
)

/**
 * The four insurance amounts share one InsuranceCostResponse mapper. The items list is mapped per
 * element, so a null list stays null and an empty list stays empty.
 */
fun RatesResponse.toTransportRateResponse() = ru.altavan.data_transport.api.entity.RatesResponse(
    id = id,
    activationCost = activationCost?.toTransportActivationCost(),
    description = description,
    displayName = displayName,
    periodMinute = periodMinute,
    debit = debit?.toTransportBonusesResponse(),
    insuranceCost = insuranceCost?.toTransportInsuranceCostResponse(),
    insuranceCoverage = insuranceCoverage?.toTransportInsuranceCostResponse(),
    insuranceCoverageFree = insuranceCoverageFree?.toTransportInsuranceCostResponse(),
    insuranceOldCost = insuranceOldCost?.toTransportInsuranceCostResponse(),
    insuranceDiscount = insuranceDiscount,
    items = items?.map { it.toTransportItemResponse() },
    useVerifyCost = useVerifyCost,
    isFixed = isFixed,
    verifyCost = verifyCost?.toTransportBonusesResponse(),
    descriptionLink = descriptionLink,
    rateType = rateType,
    insuranceUrl = insuranceUrl,
    insuranceProvider = insuranceProvider?.toTransportInsuranceProvider()
)

fun ValueMoney.toTransportValueMoney() =
    ru.altavan.data_transport.api.entity.ValueMoney(
        value, culture, value100, valueFormatted
    )

/**
 * A Coordinates object is always built; when location is null, both latitude and longitude are
 * null inside it rather than the whole field being null.
 */
fun VehicleResponse.toTransportVehicleResponse() = ru.altavan.data_transport.api.entity.VehicleResponse(
    errors = errors?.map { it.toTransportErrorVehicle() },
    coordinates = ru.altavan.data_transport.api.entity.VehicleResponse.Coordinates(latitude = location?.latitude, longitude = location?.longitude),
    imgUrl = imgUrl,
    rate = rate?.toTransportRate(),
    succeeded = succeeded,
    customerSolteTia = customerSolteTia?.toTransportCustomSolteTia(),
    vehicleSolteTia = vehicleSolteTia?.toTransportVehicleSolteTia(),
    status = when (status) {
        // Each listed constant maps to its namesake. The else branch gives a null transport status
        // for any value not listed, so this mapping compiles even if the ordering enum gains
        // constants.
        ActivityStatus.BOOKING -> ru.altavan.data_transport.api.entity.VehicleResponse.ActivityStatus.BOOKING
        ActivityStatus.CLOSING -> ru.altavan.data_transport.api.entity.VehicleResponse.ActivityStatus.CLOSING
        ActivityStatus.NA -> ru.altavan.data_transport.api.entity.VehicleResponse.ActivityStatus.NA
        ActivityStatus.ORDERED -> ru.altavan.data_transport.api.entity.VehicleResponse.ActivityStatus.ORDERED
        ActivityStatus.ORDERING -> ru.altavan.data_transport.api.entity.VehicleResponse.ActivityStatus.ORDERING
        ActivityStatus.WAITING -> ru.altavan.data_transport.api.entity.VehicleResponse.ActivityStatus.WAITING
        ActivityStatus.UNAVAILABLE -> ru.altavan.data_transport.api.entity.VehicleResponse.ActivityStatus.UNAVAILABLE
        else -> null
    },
    insideEndZones = insideEndZones,
    insideUseZones = insideUseZones,
    state = state?.toTransportVehicleState(),
    charge = charge?.toTransportChargeResponse(),
    type = type,
    modelName = modelName,
    modelId = modelId,
    identifier = identifier
)
/**
 * Neither vehicleInfo nor model is guarded with ?., so both are converted unconditionally.
 */
fun Vehicle.toTransportVehicle() = ru.altavan.data_transport.api.entity.Vehicle(
    vehicleInfo.toTransportVehicleResponse(),
    this.model.toTransportVehicleModel()
)


/**
 * Exhaustive over the four states with no else branch, so a new ordering state must be added here
 * before the code compiles.
 */
fun State.toTransportVehicleState() = when(this) {
    State.Available -> ru.altavan.data_transport.api.entity.VehicleResponse.State.Available
    State.AvailableViaBluetooth -> ru.altavan.data_transport.api.entity.VehicleResponse.State.AvailableViaBluetooth
    State.Unavailable -> ru.altavan.data_transport.api.entity.VehicleResponse.State.Unavailable
    State.AvailableWithoutGps -> ru.altavan.data_transport.api.entity.VehicleResponse.State.AvailableWithoutGps
}
/**
 * Only the entries list is carried over, with each entry converted through
 * toTransportRateResponse; a null list stays null.
 */
fun Rate.toTransportRate() = ru.altavan.data_transport.api.entity.VehicleResponse.Rate(entries?.map { it.toTransportRateResponse() })

/**
 * This overload and the next have the same body but different receiver and result types, one for
 * vehicle solte tia and one for customer solte tia.
 */
fun VehicleResponse.VehicleSolteTia.PricePeriod.toTransportPricePeriod() = ru.altavan.data_transport.api.entity.VehicleResponse.VehicleSolteTia.PricePeriod(freeMinutes = freeMinutes, periodDays = periodDays, price = price?.toTransportValueMoney())
fun VehicleResponse.CustomerSolteTia.PricePeriod.toTransportPricePeriod() = ru.altavan.data_transport.api.entity.VehicleResponse.CustomerSolteTia.PricePeriod(freeMinutes = freeMinutes, periodDays = periodDays, price = price?.toTransportValueMoney())
/**
 * Price periods resolve to the VehicleSolteTia.PricePeriod overload above; the cities list is
 * passed through without conversion.
 */
fun VehicleResponse.VehicleSolteTia.toTransportVehicleSolteTia() = ru.altavan.data_transport.api.entity.VehicleResponse.VehicleSolteTia(
    id = id,
    choosePeriodDescription = choosePeriodDescription,
    cities = cities,
    description = description,
    pricePeriods = pricePeriods?.map { it.toTransportPricePeriod() },
    subheader = subheader
)

/**
 * Arguments are positional in the order id, name, type, imgUrl, displayName; the nullable type and
 * display name are converted only when present.
 */
fun VehicleModel.toTransportVehicleModel() = ru.altavan.data_transport.api.entity.VehicleModel(
    id, name, type?.toTransportVehicleModelType(), imgUrl,
    displayName?.toTransportVehicleModelDisplayName() )
/**
 * Exhaustive over FreeFloat, Scooter and NA; both sides are qualified because the enums share
 * simple names.
 */
fun ru.altavan.data_ordering.api.entity.VehicleModel.Type.toTransportVehicleModelType() = when (this) {
    ru.altavan.data_ordering.api.entity.VehicleModel.Type.FreeFloat -> ru.altavan.data_transport.api.entity.VehicleModel.Type.FreeFloat
    ru.altavan.data_ordering.api.entity.VehicleModel.Type.Scooter -> ru.altavan.data_transport.api.entity.VehicleModel.Type.Scooter
    ru.altavan.data_ordering.api.entity.VehicleModel.Type.NA -> ru.altavan.data_transport.api.entity.VehicleModel.Type.NA
}
/**
 * Each translation is converted separately, and a null translation list stays null.
 */
fun DisplayName.toTransportVehicleModelDisplayName() = ru.altavan.data_transport.api.entity.VehicleModel.DisplayName(
    description = description,
    translation = translation?.map { it.toTransportVehicleModelDisplayNameTranslation() }
)

fun DisplayName.Translation.toTransportVehicleModelDisplayNameTranslation() = ru.altavan.data_transport.api.entity.VehicleModel.DisplayName.Translation(
    description = description,
    language = language
)
