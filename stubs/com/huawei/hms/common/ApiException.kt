// Stand-in for Huawei HMS base (com.huawei.hms.common.ApiException): a failed HMS call with its status code.
package com.huawei.hms.common

import com.huawei.hms.support.api.client.Status

open class ApiException(val status: Status) : Exception(status.statusMessage ?: "HMS error ${status.statusCode}") {
    val statusCode: Int get() = status.statusCode

    companion object {
        /** The failure every stand-in HMS call reports: HMS Core is not installed. */
        internal fun missing(): ApiException = ApiException(Status(Status.SERVICE_MISSING, "HMS Core is not available"))
    }
}
