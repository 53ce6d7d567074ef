/*
 * Lists the result codes a gateway error response can carry. Each constant is bound by Gson's
 * @SerializedName to the identical JSON string.
 */
package servererror

import com.google.gson.annotations.SerializedName

/**
 * The gateway's error result code (ServerErrorResponse.result); toServerException maps each to a ServerException.
 */
enum class ServerErrorResult {
    /**
     * The annotation strings, not the constant names, are what Gson matches, so renaming a
     * constant keeps the wire value only while its annotation is left as is.
     */
    @SerializedName("BikeAlreadyBooked") BikeAlreadyBooked,
    @SerializedName("BikeAlreadyOrdered") BikeAlreadyOrdered,
    @SerializedName("BikeBusy") BikeBusy,
    @SerializedName("BikeNotFound") BikeNotFound,
    @SerializedName("DebtFound") DebtFound,
    @SerializedName("DepositNotEnough") DepositNotEnough,
    @SerializedName("ScooterAlreadyBooked") ScooterAlreadyBooked,
    @SerializedName("ScooterAlreadyOrdered") ScooterAlreadyOrdered,
    @SerializedName("ScooterBusy") ScooterBusy,
    @SerializedName("ErrorInvalidCard") ErrorInvalidCard,
    @SerializedName("AlreadyOrdered") AlreadyOrdered,
    @SerializedName("ActionNotAvailable") ActionNotAvailable,
}
