package app.viewparent

import android.view.View
import android.view.ViewParent

// Falls back to a parent stored in the view's tag when the view is detached.
public fun View.findParent(): ViewParent? {
    if (parent != null) {
        return parent
    }
    // Value stored by setParentTag; anything other than a ViewParent there yields null.
    val tag = getTag(ViewParentTags.parent_tag)
    if (tag is android.view.ViewParent) {
        return tag
    }
    return null
}

/**
 * Passing null clears the fallback parent.
 */
public fun View.setParentTag(parent: android.view.ViewParent?) {
    setTag(ViewParentTags.parent_tag, parent)
}
