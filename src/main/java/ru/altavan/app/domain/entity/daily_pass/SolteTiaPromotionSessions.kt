/*
 * Pairs a promotion end date with two session counters stored as plain Int values.
 */
package ru.altavan.app.domain.entity.daily_pass

import java.util.Date

data class SolteTiaPromotionSessions(
    val endPromotionDate: Date,
    val promotionSessions: Int,
    val sessionsPromoted: Int
)
