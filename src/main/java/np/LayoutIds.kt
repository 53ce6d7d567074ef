package np

/**
 * Layout ids read by name, each the id of the resource of that name.
 */
object LayoutIds {
    val CREATE_BILLING_CONTACT = R.layout.create_billing_contact
    /** The layout of SplitInfoFragment's YpayFragmentSplitInfoBinding. */
    val splitInfo = R.layout.ypay_fragment_split_info
}
