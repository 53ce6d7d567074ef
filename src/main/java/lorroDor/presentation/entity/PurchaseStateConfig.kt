/*
 * Bundles the texts, loader state and visibility flags that describe how one purchase step is
 * rendered.
 */
package lorroDor.presentation.entity

import app.ui.topbar.ProcessingState

data class PurchaseStateConfig(
    val title: String,
    val subtitle: String,
    val purchaseLoaderState: ProcessingState,
    val isCashbackContentVisible: Boolean,
    val isPrimaryButtonVisible: Boolean,
    val isSecondaryButtonVisible: Boolean
)
