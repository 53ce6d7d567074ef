/*
 * Shows a notification sheet for one NotificationType. The Factory stores the type in the fragment
 * arguments, and the type is read back lazily when Koin first builds the view model with it as a
 * parameter. The view model's screen renders inside MainContent, and every onResume sends
 * ScreenResumed to it.
 */
package ru.altavan.feature_notifications_sheet.impl.presentation

import android.os.Bundle
import androidx.compose.runtime.Composable
import notifications.NotificationType
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import ru.altavan.uikit.theme.sheet.DefaultBottomSheet
import androidx.compose.foundation.layout.ColumnScope

class NotificationsBottomSheet : DefaultBottomSheet(true, null, false, true) {

    /**
     * requireNotNull throws IllegalArgumentException when the key is missing or holds another
     * type, so the sheet has to be made through create.
     */
    private val notificationType: NotificationType by lazy {
        val type: NotificationType? = arguments?.get("NOTIFICATION_TYPE") as? NotificationType
        requireNotNull(type) { "NOTIFICATION_TYPE" }
    }

    private val viewModel: NotificationsViewModel by viewModel {
        parametersOf(notificationType)
    }

    @Composable
    override fun ColumnScope.MainContent() {
        NotificationsScreen(this@NotificationsBottomSheet, viewModel)
    }

    override fun onResume() {
        super.onResume()
        viewModel.onEvent(NotificationsEvent.ScreenResumed)
    }

    companion object Factory {
        fun create(type: NotificationType): NotificationsBottomSheet {
            return NotificationsBottomSheet().apply {
                val bundle = Bundle()
                bundle.putSerializable("NOTIFICATION_TYPE", type)
                arguments = bundle
            }
        }
    }
}
