package ru.altavan.core_flagr.api.entity

/**
 * What the min_app_version flag asks of the installed version: a forced (HARD) or optional (SOFT)
 * update, or none.
 */
enum class UpdateType {
    HARD,
    SOFT,
    NONE,
}
