/*
 * Key/value rating option whose data-class equality drives toggling and deduplication.
 */
package app.ride.model

data class AvailableOption(val key: String, val value: String)
