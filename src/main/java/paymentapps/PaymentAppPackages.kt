package paymentapps

import ru.altavan.app.R

/** String resources holding the package names of the bank apps the payment selector looks for. */
object PaymentAppPackages {
    val SBER = R.string.sber_app_package
    val TINKOFF = R.string.tinkoff_app_package
}
