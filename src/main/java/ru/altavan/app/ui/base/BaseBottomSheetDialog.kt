package ru.altavan.app.ui.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/**
 * Base of the older bottom sheets (menu, legal links, parking, stories): a sheet dialog whose
 * content is the layout getLayoutId names. Sheets that build their own view override onCreateView.
 */
abstract class BaseBottomSheetDialog : BottomSheetDialogFragment() {

    @LayoutRes
    open fun getLayoutId(): Int = 0

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = getLayoutId().takeIf { it != 0 }?.let { inflater.inflate(it, container, false) }
}
