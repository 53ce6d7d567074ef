package ru.altavan.app.data.api.model

/** The profile's document check status, as the gateway's profile answer gives it ("status"). */
enum class VerificationStatus {
    New,
    DataWaiting,
    InProcess,
    Approved,
    NotApproved
}
