/*
 * Names server error codes as bare enum constants with no fields or methods. Some names match
 * exception classes here, but nothing in the enum links them.
 */
package ru.altavan.app.data.api.exception

enum class ServerExceptionCodes {
    BikeAvailableOnlyViaBluetooth,
    ErrorRateMaxLimit,
    ErrorVerification,
    DebtFound,
    DepositNotEnough,
    PaymentTransactionError,
    VehicleNotFound,
    BikeNotFound,
    BikeAlreadyBooked,
    BikeAlreadyOrdered,
    BikeBusy,
    ScooterNotFound,
    ScooterAlreadyBooked,
    ScooterAlreadyOrdered,
    ScooterBusy,
    AvailableViaBluetooth,
    ErrorInvalidCard,
    SmsCodeSent
}
