/*
 * Holds the immutable display state for a rental view; every field has a default, so calling the
 * constructor with no arguments gives an empty Rent view still in Loading status.
 */
package ru.altavan.feature_main_screen.pb_rent.impl.presentation.sheet

import androidx.compose.ui.graphics.Color
import app.config.DesignSystem
import ru.altavan.base_pb.api.entity.TariffItem

internal data class VelriRelSheetState(
    val viewState: VelriRelViewState = VelriRelViewState.Rent,
    val cost: String = "",
    val time: String = "",
    val tariffList: List<TariffItem> = emptyList(),
    val holdSum: String = "",
    val brandColor: Color = DesignSystem.colors.shapes.brand,
    val labelImageUrl: String? = null,
    val dataFetchingStatus: DataFetchingStatus = DataFetchingStatus.Loading
) {
    enum class VelriRelViewState {
        Rent, LifeHacks
    }

    /**
     * Failed is kept apart from Loading, so a failed fetch can be told from one still running.
     */
    enum class DataFetchingStatus {
        Loading, Success, Failed
    }
}
