package ru.pelraro.libverify.api;

import ru.pelraro.notify.core.utils.Gsonable;

/**
 * Verify session confirmation state.
 */
enum ConfirmState implements Gsonable {
    /**
     * Unlike VerifyRoute, these constants carry no SerializedName annotation.
     */
    DEFAULT,

    CALLUI
}
