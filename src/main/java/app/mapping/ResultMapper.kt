package app.mapping

import app.payment.confirm.AmountMethod
import app.payment.confirm.AuthUrlMethod
import app.payment.confirm.Card3dsMethod
import app.payment.confirm.ConfirmInput
import app.payment.confirm.ConfirmResultHolder
import app.payment.confirm.EmptyMethod
import app.payment.confirm.OtpMethod
import app.payment.confirm.ThreeDs2Method
import confirm.AmountInput
import confirm.AuthUrlInput
import confirm.EmptyInput
import confirm.OtpInput
import confirm.PaymentConfirmInput
import confirm.ResultHolder
import confirm.Secure3DS2Input
import confirm.Secure3DSInput

/** Mapper: confirm result into a [ResultHolder] carrying the operation result.*/
internal fun ConfirmResultHolder.toResultHolder(): ResultHolder =
    ResultHolder(result = result?.toAddress())

/** Mapper: confirm input into a [ConfirmInput] with the matching confirm method payload.*/
internal fun PaymentConfirmInput.toConfirmInput(): ConfirmInput =
    ConfirmInput(
        confirmInput = when (val payload = confirmInput) {
            is OtpInput -> OtpMethod(otp = payload.otp)
            is Secure3DSInput -> Card3dsMethod(card3ds = payload.secure3DS)
            is Secure3DS2Input -> ThreeDs2Method(threeDS2 = payload.secure3DS2)
            is AmountInput -> AmountMethod(amount = payload.amount)
            is AuthUrlInput -> AuthUrlMethod(authUrl = payload.authUrl)
            is EmptyInput -> EmptyMethod()
        },
    )
