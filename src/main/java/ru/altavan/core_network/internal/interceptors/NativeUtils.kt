/*
 * Builds a request signature in native code. It loads three native libraries, gets a
 * Base64-encoded key from native code and decodes it to a string. It then passes that key to a
 * native hash function with the body, header values, query keys, query values and client id.
 */
package ru.altavan.core_network.internal.interceptors

import android.util.Base64

/**
 * Class for signing
 */
internal class NativeUtils {

    /**
     * These libraries load when each instance is created, so they are in place before any external
     * function is called.
     */
    init {
        System.loadLibrary("crypto")
        System.loadLibrary("ssl")
        System.loadLibrary("native-lib")
    }

    private external fun getValidationKey(): String

    private external fun getValidationHash(
        binaryBody: ByteArray,
        headersValues: Array<String>,
        queriesKeys: Array<String>,
        queriesValues: Array<String>,
        secretKey: String,
        clientId: String
    ): String

    fun sign(
        binaryBody: ByteArray,
        headersValues: Array<String>,
        queriesKeys: Array<String>,
        queriesValues: Array<String>,
        clientId: String
    ): String {
        // The key is decoded again on every sign call.
        val data = Base64.decode(getValidationKey(), Base64.DEFAULT)
        val secretKey = String(data)
        return getValidationHash(binaryBody, headersValues, queriesKeys, queriesValues, secretKey, clientId)
    }
}
