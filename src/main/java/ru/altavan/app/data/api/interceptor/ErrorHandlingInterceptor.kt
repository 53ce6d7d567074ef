/*
 * Reads every response body into a string, tries to parse it as ErrorResponse with Gson, and turns
 * known error shapes into typed exceptions thrown out of the interceptor. When the errors list is
 * present, its messages are joined and the raw JSON's "result" code picks the exception type.
 * Otherwise an "invalid_grant" error field picks between the blocked-user and wrong-SMS
 * exceptions. If nothing is thrown, the buffered body is rewrapped into a new response, because
 * string() has already consumed the original stream.
 */
package ru.altavan.app.data.api.interceptor

import com.google.gson.Gson
import java.io.IOException
import okhttp3.Interceptor
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody
import org.json.JSONObject
import ru.altavan.app.data.api.exception.BikeAlreadyBooked
import ru.altavan.app.data.api.exception.BikeAlreadyOrdered
import ru.altavan.app.data.api.exception.BikeBusy
import ru.altavan.app.data.api.exception.BikeNotFound
import ru.altavan.app.data.api.exception.BikeOfoAvailableOnlyViaBluetoothException
import ru.altavan.app.data.api.exception.DebtFoundException
import ru.altavan.app.data.api.exception.ErrorInvalidCard
import ru.altavan.app.data.api.exception.ErrorVerification
import ru.altavan.app.data.api.exception.NeedUpgradeDepositException
import ru.altavan.app.data.api.exception.ScooterAlreadyBooked
import ru.altavan.app.data.api.exception.ScooterAlreadyOrdered
import ru.altavan.app.data.api.exception.ScooterAvailableViaBluetooth
import ru.altavan.app.data.api.exception.ScooterBusy
import ru.altavan.app.data.api.exception.ScooterNotFound
import ru.altavan.app.data.api.exception.ServerException
import ru.altavan.app.data.api.exception.ServerExceptionCodes
import ru.altavan.app.data.api.exception.SmsCodeSentException
import ru.altavan.app.data.api.exception.UserBlockedException
import ru.altavan.app.data.api.exception.VehicleNotFound
import ru.altavan.app.data.api.exception.WrongSmsCodeException
import ru.altavan.app.data.api.model.ErrorItem
import ru.altavan.app.data.api.model.ErrorResponse
import ru.altavan.app.data.api.model.LockDriver

/**
 * Перехватчик, обрабатывающий различные HTTP-ошибки и выбрасывающий соответствующие исключения.
 * Анализирует ответы от сервера с разными кодами ошибок и форматами сообщений.
 */
class ErrorHandlingInterceptor : Interceptor {
    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        //находим запрос на передачу данных
        val request = chain.request()
        //вызываем метод передачи данных
        val response = chain.proceed(request)
        //получаем тело ответа сервера
        val responseBodyString = response.body?.string() ?: ""
        // Stays null when Gson throws; Gson also returns null for an empty body, so an empty
        // response skips both branches and is passed on.
        var errorResponse: ErrorResponse? = null
        // Records only whether Gson returned without throwing; the two return paths at the end
        // build the same response.
        var fixOfoException = false
        // Any parse failure, such as a non-JSON or mismatched body, is swallowed so that such
        // responses still reach the caller.
        try {
            //десереализация полученных данных
            errorResponse = Gson().fromJson(responseBodyString, ErrorResponse::class.java)
            // This is set only when Gson returns without throwing. It is checked at the end, where
            // the buffered body is handed back in either case.
            fixOfoException = true
        } catch (_: Exception) {
        }

        //БЛОК ERROR ЕСТЬ!
        if (errorResponse?.errors != null && errorResponse.errors.isNotEmpty()) {
            //Достаем информацию из error и возвращаем в message
            val message = errorResponse.errors.map {item: ErrorItem ->
            item.value?.filter { !it.isNullOrEmpty() }?.joinToString("\n") ?: ""
            }
                .filter { it.isNotEmpty() }
                .joinToString("\n")

            // The body is parsed again with org.json because result, lockDriver,
            // nearDepositPackage, key and bluetoothTokenHash are read from the raw object rather
            // than from ErrorResponse.
            val jsonObject = JSONObject(responseBodyString)
            // optString yields an empty string when "result" is absent. The checks below compare
            // it with each code's toString(), and the first match throws.
            val result = jsonObject.optString("result")
            //result это код ошибки
            if (jsonObject.optString("result") == ServerExceptionCodes.BikeAvailableOnlyViaBluetooth.toString()) {
                // For the Bluetooth-only code, any lockDriver other than the Ofo driver name,
                // including an absent one, gives the scooter exception. Only the Ofo driver gets
                // the token hash.
                if (jsonObject.optString("lockDriver") != LockDriver.OfoLockDriver.driverName){
                    throw ScooterAvailableViaBluetooth(
                        message,
                        jsonObject.optString("lockDriver"),
                        result)
                } else {
                    // optInt gives 0 when bluetoothTokenHash is missing or not numeric.
                    throw BikeOfoAvailableOnlyViaBluetoothException(
                        message,
                        jsonObject.optInt("bluetoothTokenHash"),
                        jsonObject.optString("lockDriver"),
                        result)
                }
            }
            // The rate-limit code becomes a deposit-upgrade request only when nearDepositPackage
            // is neither missing nor the text "null". Otherwise it falls through to the later
            // checks and can end at the generic ServerException.
            if (jsonObject.optString("result") == ServerExceptionCodes.ErrorRateMaxLimit.toString()
                && jsonObject.optString("nearDepositPackage")!=""
                && jsonObject.optString("nearDepositPackage") != "null"){
                // The package value is passed exactly as optString returned it.
                throw NeedUpgradeDepositException(message, jsonObject.optString("nearDepositPackage"), result)
            }
            if (jsonObject.optString("result") == ServerExceptionCodes.DebtFound.toString()){
                throw DebtFoundException(message, result)
            }
            if (jsonObject.optString("result") == ServerExceptionCodes.VehicleNotFound.toString()){
                throw VehicleNotFound(message, result)
            }
            if (jsonObject.optString("result") == ServerExceptionCodes.BikeNotFound.toString()){
                throw BikeNotFound(message, result)
            }
            if (jsonObject.optString("result") == ServerExceptionCodes.BikeAlreadyBooked.toString()){
                throw BikeAlreadyBooked(message, result)
            }
            if (jsonObject.optString("result") == ServerExceptionCodes.BikeAlreadyOrdered.toString()){
                throw BikeAlreadyOrdered(message, result)
            }
            if (jsonObject.optString("result") == ServerExceptionCodes.BikeBusy.toString()){
                throw BikeBusy(message, result)
            }
            if (jsonObject.optString("result") == ServerExceptionCodes.ScooterNotFound.toString()){
                throw ScooterNotFound(message, result)
            }
            if (jsonObject.optString("result") == ServerExceptionCodes.ScooterAlreadyBooked.toString()){
                throw ScooterAlreadyBooked(message, result)
            }
            if (jsonObject.optString("result") == ServerExceptionCodes.ScooterAlreadyOrdered.toString()){
                throw ScooterAlreadyOrdered(message, result)
            }
            if (jsonObject.optString("result") == ServerExceptionCodes.ScooterBusy.toString()){
                throw ScooterBusy(message, result)
            }
            if (jsonObject.optString("result") == ServerExceptionCodes.ErrorVerification.toString()){
                throw ErrorVerification(message, result)
            }
            // This is a separate code from the Bluetooth-only one above and always yields the
            // scooter exception, whatever the lockDriver.
            if (jsonObject.optString("result") == ServerExceptionCodes.AvailableViaBluetooth.toString()){
                throw ScooterAvailableViaBluetooth(message, jsonObject.optString("lockDriver"), result)
            }
            if (jsonObject.optString("result") == ServerExceptionCodes.ErrorInvalidCard.toString()){
                throw ErrorInvalidCard(message, result)
            }
            if (jsonObject.optString("result") == ServerExceptionCodes.SmsCodeSent.toString()){
                // Unlike the other exceptions, this one receives the whole raw body instead of the
                // joined messages.
                throw SmsCodeSentException(responseBodyString, result)
            }
            //код ошибки result не из обработанных выше, и key пуст
            if(jsonObject.optString("key") == ""){
                // An unmatched code throws only when "key" is empty or absent. For example, result
                // "999" with key "abc" throws nothing, and the response is returned below.
                throw ServerException(message, jsonObject.optString("result"))
            }
        } else {
            //БЛОКА ERROR НЕТ!
            if(!errorResponse?.error.isNullOrEmpty() && errorResponse?.errorDescription.isNullOrEmpty() && errorResponse?.error == "invalid_grant") {
                // The "invalid_grant" error with no errorDescription is treated as a blocked user.
                // The result code comes from the raw JSON and is empty if absent.
                throw UserBlockedException("errorResponse.error", JSONObject(responseBodyString).optString("result"))
            }

            //Если блока error нет, но при этом содержится строка
            //"invalid_grant" можно распарсить как неверный код из смс
            if (errorResponse?.error != "" && errorResponse?.error == "invalid_grant"){
                // This is reached only when errorDescription is non-empty, since the check above
                // throws otherwise. That description becomes the exception message.
                throw WrongSmsCodeException(errorResponse.errorDescription ?: "Неверный код из смс", JSONObject(responseBodyString).optString("result"))
            }
        }

        // Both branches build a fresh body from the buffered string with the original content
        // type, because the original body can no longer be read.
        if (fixOfoException){
            //1) Если все ок, то возвращаем все пользователю
            return response.newBuilder()
                .body(responseBodyString.toResponseBody(response.body?.contentType()))
                .build()
        } else {
            //2) Если ответ не удалось разобрать, то возвращаем его как есть
            return response.newBuilder()
                .body(responseBodyString.toResponseBody(response.body?.contentType()))
                .build()
        }
    }
}
