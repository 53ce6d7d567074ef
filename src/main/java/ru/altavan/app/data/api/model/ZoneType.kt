package ru.altavan.app.data.api.model

/**
 * What a zone of the older zones answer is for: riding (USE) or ending a ride (END).
 */
enum class ZoneType {
    USE,
    END,
}
