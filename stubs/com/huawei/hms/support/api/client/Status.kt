// Stand-in for Huawei HMS base (com.huawei.hms.support.api.client.Status): a result code with its message.
package com.huawei.hms.support.api.client

import java.io.Serializable

class Status @JvmOverloads constructor(
    val statusCode: Int,
    val statusMessage: String? = null
) : Serializable {
    val isSuccess: Boolean get() = statusCode == SUCCESS_CODE

    companion object {
        const val SUCCESS_CODE = 0
        const val SERVICE_MISSING = 1
    }
}
