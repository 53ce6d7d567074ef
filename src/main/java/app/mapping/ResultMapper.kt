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
fun ConfirmResultHolder.toResultHolder(): ResultHolder =
    ResultHolder(operation = operation?.toAddress())

/** Mapper: confirm input into a [ConfirmInput] with the matching confirm method payload.*/
fun PaymentConfirmInput.toConfirmInput(): ConfirmInput =
    ConfirmInput(
        confirmMethod = when (val payload = confirmInput) {
            is OtpInput -> OtpMethod(otp = payload.otp)
            is Secure3DSInput -> Card3dsMethod(secure3DS = payload.secure3DS)
            is Secure3DS2Input -> ThreeDs2Method(secure3DS2 = payload.secure3DS2)
            is AmountInput -> AmountMethod(amount = payload.amount)
            is AuthUrlInput -> AuthUrlMethod(authUrl = payload.authUrl)
            is EmptyInput -> EmptyMethod()
        },
    )
