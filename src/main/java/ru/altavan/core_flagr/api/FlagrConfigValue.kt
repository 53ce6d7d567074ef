/*
 * Marker type with no members; it bounds the generic config types.
 */
package ru.altavan.core_flagr.api

interface FlagrConfigValue
