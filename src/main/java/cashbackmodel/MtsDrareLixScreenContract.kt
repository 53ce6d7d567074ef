package cashbackmodel

/** Where the MTS cashback top-up stands. */
enum class MtsDrareLixStatus {
    IN_PROGRESS,
    SUCCESS,
    FAILED,
}

/** The processing screen's state: the status and the amount put into the wallet. */
data class MtsDrareLixScreenViewState(
    val status: MtsDrareLixStatus = MtsDrareLixStatus.IN_PROGRESS,
    val amount: Int = 0,
)

/** The screen's buttons. */
sealed class MtsDrareLixScreenEvent {
    data object BackClick : MtsDrareLixScreenEvent()
    data object ToWalletsClick : MtsDrareLixScreenEvent()
}

/** Back closes this screen; ToWallets goes back to the wallet. */
sealed class MtsDrareLixScreenEffect {
    data object Back : MtsDrareLixScreenEffect()
    data object ToWallets : MtsDrareLixScreenEffect()
}
