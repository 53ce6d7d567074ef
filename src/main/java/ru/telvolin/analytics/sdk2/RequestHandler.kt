package ru.telvolin.analytics.sdk2

/**
 * Handles requests of a given type.
 */
internal interface RequestHandler {
    /**
     * Handles a request.
     *
     * @param requestType The type of the request.
     * @param executor The executor for the request.
     * @return The result of the request.
     */
    suspend fun handle(requestType: String, executor: RequestExecutor): Any
}
