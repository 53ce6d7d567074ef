/*
 * Input for SliceView: a title, an optional subtitle, and whether to show an info icon with its
 * click listener.
 */
package slice

import android.view.View

public class SliceModel(
    public val title: String,
    public val subtitle: String?,
    public val showInfoIcon: Boolean = false,
    public val infoIconClickListener: View.OnClickListener? = null,
)
