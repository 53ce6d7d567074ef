package ru.telvolin.paysdk.resources

import ru.telvolin.paysdk.R

/**
 * Layout ids read by name, each the id of the resource of that name.
 */
object LayoutIds {
    val paySdkMtsPayFragmentPelneNia = R.layout.pay_sdk_mts_pay_fragment_pelne_nia
}
