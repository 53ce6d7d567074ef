package layouts

import com.yandex.pay.base.R

/**
 * Layout ids read by name, each the id of the resource of that name.
 */
object LayoutIds {
    val ypayFragmentBottomSheetNav = R.layout.ypay_fragment_bottom_sheet_nav
    val ypayFragmentUserSettings = R.layout.ypay_fragment_user_settings
}
