/*
 * Converts a fiscal profile into payer data. The fiscal contacts, the profile with its slave
 * accounts and the fiscal-tool selections are each mapped separately and then combined into one
 * result.
 */
package app.mapping

import app.payment.payer.BillInfo
import app.payment.payer.ContactPair
import app.payment.payer.PayerContacts
import app.payment.payer.PayerData
import app.payment.payer.ProfileInfo
import app.payment.payer.SelectableValue
import profile.data.FiscalProfile
import profile.data.SelectableOption
import profile.data.SlaveAccount

fun FiscalProfile.convertBundle(): PayerData {
    val isAuth = isAuthUser
    val phoneContactInfo = this.fiscal?.let {
        ContactPair(
            phone = it.phone,
            email = it.email
        )
    }
    // ProfileInfo is built positionally, so the argument order must match its constructor. A null
    // slaves list stays null rather than becoming empty.
    val profileInfo = this.profile?.run {
        ProfileInfo(
            this.phone,
            this.title,
            this.subTitle,
            this.type,
            this.isPremiumActive,
            this.image,
            this.balance,
            this.slaves?.map { it.convertItem() }
        )
    }

    val isEmailSetForFiscal = this.fiscalTools.email?.convertFlag()
    val isPhoneSetForFiscal = this.fiscalTools.phone?.convertFlag()
    // PayerContacts is always created, even when both selections are absent and its fields are
    // null.
    val payerContacts = PayerContacts(
        phone = isPhoneSetForFiscal,
        email = isEmailSetForFiscal
    )
    return PayerData(
        isAuthUser = isAuth,
        fiscal = phoneContactInfo,
        profile = profileInfo,
        fiscalTools = payerContacts
    )
}

fun SlaveAccount.convertItem(): BillInfo {
    return BillInfo(
        phone = this.phone,
        bill = this.bill,
        title = this.title,
        subTitle = this.subTitle,
        type = this.type,
        image = this.image
    )
}

fun SelectableOption.convertFlag(): SelectableValue {
    // The isSelected text parses case-insensitively, and anything other than "true", including
    // null, gives false.
    return SelectableValue(this.value, java.lang.Boolean.parseBoolean(this.isSelected))
}
