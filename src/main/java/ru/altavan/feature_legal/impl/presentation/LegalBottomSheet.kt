/*
 * Shows the legal content in a modal bottom sheet that skips the collapsed state and hides the
 * dragger. Its Compose content gets a view model resolved from the fragment's Koin scope.
 */
@file:OptIn(KoinInternalApi::class)

package ru.altavan.feature_legal.impl.presentation

import android.os.Bundle
import androidx.compose.runtime.Composable
import org.koin.android.ext.android.getKoinScope
import ru.altavan.uikit.theme.sheet.DefaultBottomSheet
import org.koin.core.annotation.KoinInternalApi
import androidx.compose.foundation.layout.ColumnScope

class LegalBottomSheet : DefaultBottomSheet(isModalSheet = true, skipCollapsed = true, isDraggerVisible = false) {

    /**
     * Synchronized lazy, so onCreate and composition share one view model instance.
     */
    private val viewModel by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        getKoinScope().get<LegalViewModel>()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Sent each time onCreate runs, before any content is composed.
        viewModel.handleEvent(LegalSheetEvent.DismissRequested)
    }

    @Composable
    override fun ColumnScope.MainContent() {
        LegalSheet(bottomSheet = this@LegalBottomSheet, viewModel = viewModel)
    }
}
