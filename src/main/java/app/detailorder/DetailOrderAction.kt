package app.detailorder

/** What the order destination's view sends to its view model. */
sealed interface DetailOrderAction {
    data object OnInitData : DetailOrderAction
    data object OnCloseClicked : DetailOrderAction
}
