/*
 * Declares the suspend operations for binding a payment card. tokenizeCard turns raw card, device
 * and holder data into a token string inside a Result2, and bindCard exchanges that token for the
 * binding response.
 */
package payment.card

import app.result2.Result2
import ru.altavan.data_mercado.api.entity.response.MercadoBindCardResponse

interface CardBindingApi {
    /**
     * Tokenization card binding
     */
    suspend fun tokenizeCard(
        publicId: String,
        cardNumber: String,
        expireMonth: String,
        expireYear: String,
        securityCode: String,
        deviceInfoJsonString: String,
        documentType: String?,
        document: String?,
        name: String
    ) : Result2<String>

    /**
     * Card binding
     */
    suspend fun bindCard(cardToken: String) : Result2<MercadoBindCardResponse>
}
