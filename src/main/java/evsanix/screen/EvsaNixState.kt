/*
 * The defaults give an empty state: no Div data, a blank key and no close button.
 */
package evsanix.screen

import com.yandex.div2.DivData

data class EvsaNixState(
    val divData: DivData? = null,
    val divDataKey: String = "",
    val showCloseButton: Boolean = false,
)
