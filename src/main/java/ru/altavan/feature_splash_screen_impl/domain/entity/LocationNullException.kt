/*
 * An exception whose fixed message reports that a location was null.
 */
package ru.altavan.feature_splash_screen_impl.domain.entity

class LocationNullException : Exception("Location is null")
