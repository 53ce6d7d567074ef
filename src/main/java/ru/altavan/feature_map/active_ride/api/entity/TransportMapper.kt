/*
 * Converts vehicle, rate and money responses from the transport data layer into the ordering
 * layer's matching types, using stateless extension functions. toOrderingVehicleResponse is the
 * entry point and delegates to the smaller mappers for charge, rate, SolteTia, error and state
 * fields. Each nested mapper runs only through a safe call, so a null source field stays null
 * instead of getting a default; location is the one exception. Lists are mapped element by element
 * with map, which keeps their order and length. Enum-like values are translated constant by
 * constant in when expressions.
 */
package ru.altavan.feature_map.active_ride.api.entity

import ru.altavan.data_ordering.api.entity.ActivationCostResponse
import ru.altavan.data_ordering.api.entity.ActivityStatus
import ru.altavan.data_ordering.api.entity.BonusesResponse
import ru.altavan.data_ordering.api.entity.ChargeResponse
import ru.altavan.data_ordering.api.entity.ErrorVehicle
import ru.altavan.data_ordering.api.entity.InsuranceCostResponse
import ru.altavan.data_ordering.api.entity.MapCoordinatesModel
import ru.altavan.data_ordering.api.entity.RatesResponse
import ru.altavan.data_ordering.api.entity.VehicleResponse
import ru.altavan.data_transport.api.entity.ActivationCostResponse as ActivationCostTransport
import ru.altavan.data_transport.api.entity.BonusesResponse as BonusesTransport
import ru.altavan.data_transport.api.entity.ChargeResponse as ChargeTransport
import ru.altavan.data_transport.api.entity.ErrorVehicle as ErrorVehicleTransport
import ru.altavan.data_transport.api.entity.InsuranceCostResponse as InsuranceCostTransport
import ru.altavan.data_transport.api.entity.InsuranceProvider as InsuranceProviderTransport
import ru.altavan.data_transport.api.entity.RatesResponse as CyroVoTransport
import ru.altavan.data_transport.api.entity.ValueMoney
import ru.altavan.data_transport.api.entity.VehicleResponse as VehicleTransport

/**
 * Builds a new VehicleResponse on every call and copies plain fields unchanged. location is always
 * a non-null MapCoordinatesModel: if the transport location is null, both coordinates become -1.0,
 * so callers must treat that pair as "no position" rather than as a real point.
 */
fun VehicleTransport.toOrderingVehicleResponse() = VehicleResponse(
        identifier = identifier,
        // Missing coordinates fall back to -1.0
        location = MapCoordinatesModel(
                latitude = location?.latitude ?: -1.0,
                longitude = location?.longitude ?: -1.0
        ),
        modelId = modelId,
        modelName = modelName,
        type = type,
        charge = charge?.toOrderingChargeResponse(),
        insideUseZones = insideUseZones,
        insideEndZones = insideEndZones,
        status = when(status){
            // Seven constants map to ordering constants of the same name. Any value not listed
            // falls through to else, and the ordering status becomes null instead of raising an
            // error.
            VehicleTransport.ActivityStatus.BOOKING -> ActivityStatus.BOOKING
            VehicleTransport.ActivityStatus.ORDERING -> ActivityStatus.ORDERING
            VehicleTransport.ActivityStatus.ORDERED -> ActivityStatus.ORDERED
            VehicleTransport.ActivityStatus.UNAVAILABLE -> ActivityStatus.UNAVAILABLE
            VehicleTransport.ActivityStatus.WAITING -> ActivityStatus.WAITING
            VehicleTransport.ActivityStatus.NA -> ActivityStatus.NA
            VehicleTransport.ActivityStatus.CLOSING -> ActivityStatus.CLOSING
            else -> null
        },
        vehicleSolteTia = vehicleSolteTia?.toOrderingVehicleSolteTia(),
        customerSolteTia = customerSolteTia?.toOrderingCustomSolteTia(),
        succeeded = succeeded,
        rate = rate?.toOrderingRate(),
        imgUrl = imgUrl,
        errors = errors?.map { it.toOrderingErrorVehicle() },
        state = state?.toOrderingVehicleState()
)

/**
 * A null entries list stays null, and an empty list maps to an empty list; each entry goes through
 * toOrderingRateResponse.
 */
fun VehicleTransport.Rate.toOrderingRate() = VehicleResponse.Rate(
        entries = entries?.map { it.toOrderingRateResponse() }
)

/**
 * The ordering ValueMoney is written with its full package name because the simple name ValueMoney
 * already refers to the imported transport class; all four fields are copied as is.
 */
fun ValueMoney.toOrderingValueMoney() = ru.altavan.data_ordering.api.entity.ValueMoney(
        value = value,
        culture = culture,
        value100 = value100,
        valueFormatted = valueFormatted
)

/**
 * Values are copied one to one. status is passed without translation, unlike the vehicle status,
 * so ChargeResponse must accept the transport value's type directly.
 */
fun ChargeTransport.toOrderingChargeResponse() =
        ChargeResponse(
                batteryPercent = _batteryPercent,
                remainKm = remainKm,
                batteryForActiveInHours = batteryForActiveInHours,
                batteryForPassiveInHours = batteryForPassiveInHours,
                status = status
        )

/**
 * valueFormatted comes from calling getValueFormatted() at mapping time, so the result stores
 * whatever string that call returns then as a fixed value.
 */
fun BonusesTransport.toOrderingBonusesResponse() =
        BonusesResponse(
                value = value,
                culture = culture,
                value100 = value100,
                valueFormatted = getValueFormatted()
        )

/**
 * This when has no else branch, so it compiles only while these four branches cover every State
 * value; adding a case to State forces this mapper to be updated.
 */
fun VehicleTransport.State.toOrderingVehicleState() =
        when (this) {
            VehicleTransport.State.Available -> VehicleResponse.State.Available
            VehicleTransport.State.AvailableViaBluetooth -> VehicleResponse.State.AvailableViaBluetooth
            VehicleTransport.State.Unavailable -> VehicleResponse.State.Unavailable
            VehicleTransport.State.AvailableWithoutGps -> VehicleResponse.State.AvailableWithoutGps
        }

/**
 * Called once per element of the vehicle's errors list; key and value are copied unchanged.
 */
fun ErrorVehicleTransport.toOrderingErrorVehicle() =
        ErrorVehicle(
                key = key,
                value = value
        )

/**
 * Holds a single price period, mapped by the CustomerSolteTia overload of toOrderingPricePeriod;
 * endPeriodUtc is passed through with no time conversion.
 */
fun VehicleTransport.CustomerSolteTia.toOrderingCustomSolteTia() =
        VehicleResponse.CustomerSolteTia(
                solteTiaId = solteTiaId,
                endPeriodUtc = endPeriodUtc,
                solteTiaPricePeriod = solteTiaPricePeriod?.toOrderingPricePeriod(),
                subheader = subheader,
                description = description,
                choosePeriodDescription = choosePeriodDescription
        )

/**
 * This overload and the one for VehicleSolteTia.PricePeriod share a name and are told apart only
 * by receiver type.
 */
fun VehicleTransport.CustomerSolteTia.PricePeriod.toOrderingPricePeriod() =
        VehicleResponse.CustomerSolteTia.PricePeriod(
                freeMinutes = freeMinutes,
                periodDays = periodDays,
                price = price?.toOrderingValueMoney()
        )

/**
 * Each element of pricePeriods resolves to the VehicleSolteTia overload of toOrderingPricePeriod
 * from its static type; a null list stays null.
 */
fun VehicleTransport.VehicleSolteTia.toOrderingVehicleSolteTia() =
        VehicleResponse.VehicleSolteTia(
                id = id,
                choosePeriodDescription = choosePeriodDescription,
                cities = cities,
                description = description,
                pricePeriods = pricePeriods?.map { it.toOrderingPricePeriod() },
                subheader = subheader
        )

/**
 * freeMinutes and periodDays are copied without range checks; a null price stays null.
 */
fun VehicleTransport.VehicleSolteTia.PricePeriod.toOrderingPricePeriod() =
        VehicleResponse.VehicleSolteTia.PricePeriod(
                freeMinutes = freeMinutes,
                periodDays = periodDays,
                price = price?.toOrderingValueMoney()
        )

/**
 * The four insurance amount fields all reuse toOrderingInsuranceCostResponse, and debit and
 * verifyCost both reuse toOrderingBonusesResponse. insuranceDiscount, rateType and the link fields
 * pass through unchanged.
 */
fun CyroVoTransport.toOrderingRateResponse() =
        RatesResponse(
                id = id,
                displayName = displayName,
                description = description,
                debit = debit?.toOrderingBonusesResponse(),
                activationCost = activationCost?.toOrderingActivationCost(),
                periodMinute = periodMinute,
                insuranceCost = insuranceCost?.toOrderingInsuranceCostResponse(),
                insuranceCoverage = insuranceCoverage?.toOrderingInsuranceCostResponse(),
                insuranceCoverageFree = insuranceCoverageFree?.toOrderingInsuranceCostResponse(),
                insuranceOldCost = insuranceOldCost?.toOrderingInsuranceCostResponse(),
                insuranceDiscount = insuranceDiscount,
                items = items?.map { it.toOrderingItemResponse() },
                useVerifyCost = useVerifyCost,
                isFixed = isFixed,
                verifyCost = verifyCost?.toOrderingBonusesResponse(),
                descriptionLink = descriptionLink,
                rateType = rateType,
                insuranceUrl = insuranceUrl,
                insuranceProvider = insuranceProvider?.toOrderingInsuranceProvider()
        )

/**
 * Private to this file, and exhaustive with no else, so it compiles only while these eleven
 * branches cover every transport provider. Each one maps to the ordering constant of the same
 * name, which is written with its full package name because only the transport type is imported.
 */
private fun InsuranceProviderTransport.toOrderingInsuranceProvider() = when (this) {
    InsuranceProviderTransport.Renaissance -> ru.altavan.data_ordering.api.entity.InsuranceProvider.Renaissance
    InsuranceProviderTransport.Zetta -> ru.altavan.data_ordering.api.entity.InsuranceProvider.Zetta
    InsuranceProviderTransport.Alpha -> ru.altavan.data_ordering.api.entity.InsuranceProvider.Alpha
    InsuranceProviderTransport.Amanat -> ru.altavan.data_ordering.api.entity.InsuranceProvider.Amanat
    InsuranceProviderTransport.Uniqa -> ru.altavan.data_ordering.api.entity.InsuranceProvider.Uniqa
    InsuranceProviderTransport.Imkliva -> ru.altavan.data_ordering.api.entity.InsuranceProvider.Imkliva
    InsuranceProviderTransport.TIT -> ru.altavan.data_ordering.api.entity.InsuranceProvider.TIT
    InsuranceProviderTransport.Pasha -> ru.altavan.data_ordering.api.entity.InsuranceProvider.Pasha
    InsuranceProviderTransport.Ingosstrah -> ru.altavan.data_ordering.api.entity.InsuranceProvider.Ingosstrah
    InsuranceProviderTransport.PromTransInvest -> ru.altavan.data_ordering.api.entity.InsuranceProvider.PromTransInvest
    InsuranceProviderTransport.ARDI -> ru.altavan.data_ordering.api.entity.InsuranceProvider.ARDI
}

/**
 * debit goes through the bonuses mapper; isRepeat and periodMinute are copied as they are.
 */
fun CyroVoTransport.ItemResponse.toOrderingItemResponse() =
        RatesResponse.ItemResponse(
                debit = debit?.toOrderingBonusesResponse(),
                isRepeat = isRepeat,
                periodMinute = periodMinute
        )

/**
 * As with bonuses, valueFormatted is computed once through getValueFormatted() and then stored.
 */
fun ActivationCostTransport.toOrderingActivationCost() =
        ActivationCostResponse(
                value = value,
                culture = culture,
                value100 = value100,
                valueFormatted = getValueFormatted()
        )

/**
 * Only the value, culture and value100 are carried over; unlike the bonuses and activation cost
 * mappers, no formatted string is produced here.
 */
fun InsuranceCostTransport.toOrderingInsuranceCostResponse() =
        InsuranceCostResponse(
                value = value,
                culture = culture,
                value100 = value100
        )
