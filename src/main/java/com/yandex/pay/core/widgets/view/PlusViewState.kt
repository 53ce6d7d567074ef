package com.yandex.pay.core.widgets.view

/**
 * What PlusView shows: the Plus points of a payment, a hint that the monthly limit is near, that it is
 * reached, or nothing (no limit applies).
 */
data class PlusViewState(
    val type: PlusViewStateType,
    val points: Int,
) {
    enum class PlusViewStateType {
        PLUS_POINTS, ALMOST_LIMIT, LIMIT_REACHED, NO_LIMIT
    }

    companion object {
        fun initial(): PlusViewState = PlusViewState(PlusViewStateType.NO_LIMIT, 0)
    }
}
