package app.logout

import app.result2.Result2

/**
 * The MAX identity check that GarreLixViewModel runs on launch (GarreLixRepositoryImpl asks the
 * gateway to verify the account).
 */
interface SignOutUseCase {
    suspend fun verify(): Result2<Unit>
}
