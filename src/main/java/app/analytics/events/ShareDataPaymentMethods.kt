/*
 * Builds the list of payment sources from the shared simpleRefillInit profile: the master account
 * first, then each slave account, then the fixed PHONE and BILL entries. getAccountId returns the
 * same profile's phone, or an empty string when any link in the chain is null.
 */
package app.analytics.events

import app.payment.source.PaymentSource
import app.payment.source.PaymentSourceType
import sharedstate.ShareDataStore

class ShareDataPaymentMethods(
    private val shareDataRepository: ShareDataStore
) : PaymentMethodsSource {

    override fun getPaymentMethods(): List<PaymentSource> {
        val accountPaySources = mutableListOf<PaymentSource>()

        // Without a profile, the returned list holds only the PHONE and BILL entries.
        shareDataRepository.sharedData.simpleRefillInit?.payerData?.profile?.let { profile ->
            accountPaySources.add(
                PaymentSource(
                    profile.title,
                    profile.subTitle,
                    profile.balance,
                    profile.image,
                    PaymentSourceType.ACCOUNT,
                    isMaster = true,
                    phone = profile.phone
                )
            )

            // Slave entries get a null balance, are marked non-master and carry their own bill.
            profile.slaves?.forEach { slave ->
                accountPaySources.add(
                    PaymentSource(
                        slave.title,
                        slave.subTitle,
                        null,
                        slave.image,
                        PaymentSourceType.ACCOUNT,
                        isMaster = false,
                        phone = slave.phone,
                        bill = slave.bill
                    )
                )
            }
        }
        // These two entries are always appended last, PHONE before BILL, whatever the profile
        // holds.
        accountPaySources.add(PaymentSource(type = PaymentSourceType.PHONE))
        accountPaySources.add(PaymentSource(type = PaymentSourceType.BILL))

        return accountPaySources
    }

    override fun getAccountId(): String {
        return shareDataRepository.sharedData.simpleRefillInit?.payerData?.profile?.phone.orEmpty()
    }
}
