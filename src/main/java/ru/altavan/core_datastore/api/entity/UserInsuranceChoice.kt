package ru.altavan.core_datastore.api.entity

/** The rider's last choice of ride insurance, kept for the next ride start. */
enum class UserInsuranceChoice {
    ON,
    OFF,
}
