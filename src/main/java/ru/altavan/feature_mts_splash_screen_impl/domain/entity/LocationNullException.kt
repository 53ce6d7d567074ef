/*
 * Exception with a fixed message; it takes no arguments and carries no cause.
 */
package ru.altavan.feature_mts_splash_screen_impl.domain.entity

class LocationNullException : Exception("Location is null")
