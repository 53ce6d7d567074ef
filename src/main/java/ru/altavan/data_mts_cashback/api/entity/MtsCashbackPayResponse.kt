package ru.altavan.data_mts_cashback.api.entity

import s8.c_2

data class MtsCashbackPayResponse(
    @c_2("status")
    val status: MtsCashbackPayStatus?
) {

    /**
     * Only two outcomes exist; status itself may still be null.
     */
    enum class MtsCashbackPayStatus {
        @c_2("Success")
        SUCCESS,
        @c_2("Failed")
        FAILED
    }
}
