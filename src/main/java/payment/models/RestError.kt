/*
 * Error body parsed from JSON with five required string fields, and value equality, hashing and
 * text built from those same five fields.
 */
package payment.models

import com.google.gson.annotations.SerializedName

class RestError {
    @SerializedName("code")
    lateinit var code: String
        private set

    @SerializedName("userMessage")
    lateinit var userMessage: String
        private set

    @SerializedName("message")
    lateinit var message: String
        private set

    @SerializedName("isFatal")
    lateinit var isFatal: String
        private set

    @SerializedName("requestId")
    lateinit var requestId: String
        private set

    /**
     * Two errors are equal only when all five fields match; because the fields are lateinit,
     * comparing an instance that has one unset throws instead of returning false.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is RestError) return false
        if (code != other.code) return false
        if (userMessage != other.userMessage) return false
        if (message != other.message) return false
        if (isFatal != other.isFatal) return false
        return if (requestId != other.requestId) false else true
    }

    /**
     * Combines the same five fields as equals, so equal errors hash alike; if each field hash were
     * 1, the result runs 1, 32, 993, 30784, 954305.
     */
    override fun hashCode(): Int {
        var result = code.hashCode()
        result = 31 * result + userMessage.hashCode()
        result = 31 * result + message.hashCode()
        result = 31 * result + isFatal.hashCode()
        result = 31 * result + requestId.hashCode()
        return result
    }

    /**
     * Prints every field, including requestId, which makes the output usable for matching an error
     * to its request.
     */
    override fun toString(): String {
        return "RestErrorModel(code=$code, userMessage=$userMessage, message=$message, isFatal=$isFatal, requestId=$requestId)"
    }
}
