/*
 * Lists the three restriction kinds: Alert, Block and Empty.
 */
package ru.altavan.base_rent_restrictions.api.entity

enum class RestrictionType {
    Alert,
    Block,
    Empty,
}
