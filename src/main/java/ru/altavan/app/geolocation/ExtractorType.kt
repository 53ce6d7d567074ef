/*
 * Chooses between single-fix and repeated-update timings for location requests.
 */
package ru.altavan.app.geolocation

enum class ExtractorType {
    SINGLE,
    MULTIPLE
}
