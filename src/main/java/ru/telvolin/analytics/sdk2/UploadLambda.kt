package ru.telvolin.analytics.sdk2

/**
 * Runs [BatchDao.Defaults.writeBatch] for the given DAO and items.
 */
internal class UploadLambda(
    private val dao: BatchDaoImpl,
    private val items: ArrayList<Any?>
) : suspend () -> Unit {
    override suspend fun invoke() {
        // Calls the default method with the DAO passed in explicitly, along with the captured
        // items.
        BatchDao.Defaults.writeBatch(dao, items)
    }
}
