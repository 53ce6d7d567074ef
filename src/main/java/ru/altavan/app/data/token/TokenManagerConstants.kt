/*
 * Holds three space-separated scope strings built by concatenating constants, one scope name per
 * piece.
 */
package ru.altavan.app.data.token

object TokenManagerConstants {
    /**
     * Same scopes as clientScope plus offline_access, which only this string includes.
     */
    const val passwordScope = "bike.api " +
            "ordering.api " +
            "location.api " +
            "customers.api " +
            "payment.api " +
            "maintenance.api " +
            "notification.api " +
            "log.api " +
            "ordering.scooter.api " +
            "driver.bike.lock.offo.api " +
            "driver.scooter.ninebot.api " +
            "offline_access"

    /**
     * A narrower set than clientScope: it leaves out notification.api, log.api and both driver
     * scopes.
     */
    const val clientCredentialsScope = "bike.api " +
            "ordering.api " +
            "location.api " +
            "customers.api " +
            "payment.api " +
            "maintenance.api " +
            "ordering.scooter.api"

    const val clientScope = "bike.api " +
            "ordering.api " +
            "location.api " +
            "customers.api " +
            "payment.api " +
            "maintenance.api " +
            "notification.api " +
            "log.api " +
            "ordering.scooter.api " +
            "driver.bike.lock.offo.api " +
            "driver.scooter.ninebot.api"
}
