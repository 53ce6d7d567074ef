/*
 * Verification routes, each tied through SerializedName to the lowercase name used for it in JSON.
 */
package ru.pelraro.libverify.api;

import ru.pelraro.notify.core.utils.Gsonable;
import ru.pelraro.notify.core.utils.json.SerializedName;

public enum VerifyRoute implements Gsonable {
    @SerializedName("sms")
    SMS,

    @SerializedName("push")
    PUSH,

    @SerializedName("call")
    CALL,

    @SerializedName("callui")
    CALLUI,

    @SerializedName("vkc")
    VKCLogin;

    /**
     * Unchecked error whose message is the route code it was given, constructible only within the
     * package or by subclasses.
     */
    public static class InvalidRoute extends RuntimeException {
        protected InvalidRoute(String code) {
            super(code);
        }
    }
}
