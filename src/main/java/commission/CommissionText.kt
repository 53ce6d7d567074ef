/*
 * Holds optional styled text, a visibility flag and an optional drawable resource id.
 */
package commission

import android.text.Spanned

class CommissionText(
    private val text: Spanned?,
    val isVisible: Boolean,
    val commissionDrawableResId: Int?
)
