package ru.altavan.app.data.api.model

/**
 * Which document photo is uploaded to api/Profile/passportphoto; sent by its name.
 */
enum class PhotoType {
    PassportScan1,
    PassportScan2,
    Selfie
}
