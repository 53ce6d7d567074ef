package ids

import com.yandex.pay.base.R

/**
 * View ids read by name, each the id of the resource of that name.
 */
object ViewIds {
    val bottomsheetContainer = R.id.bottomsheetContainer
}
