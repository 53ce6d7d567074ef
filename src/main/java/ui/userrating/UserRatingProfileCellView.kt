/*
 * Draws a rating cell from view-model state and passes the cell's events back to the view model;
 * draws nothing until a rating loads.
 */
package ui.userrating

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import org.koin.androidx.compose.koinViewModel

@Composable
fun UserRatingProfileCellView(
    viewModel: UserRatingViewModel = koinViewModel()
) {
    val state by viewModel.collectAsState()

    state.userRating?.let{ UserRatingBaseCell(it) { userRatingEvent -> viewModel.onEvent(userRatingEvent) } }
}
