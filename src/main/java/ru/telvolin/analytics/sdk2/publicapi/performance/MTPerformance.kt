package ru.telvolin.analytics.sdk2.publicapi.performance

interface MTPerformance {

    /**
     * Создание ручного трейса
     */
    fun newTrace(name: String): MTTrace

    /**
     * Методы для работы с HTTP Tracker
     */
    fun getHttpTracker(): HttpTracker

    /**
     * Every call reports failure through Result instead of throwing, so callers must inspect it.
     */
    interface HttpTracker {
        fun setExcludedUrls(urls: Collection<String>): Result<Unit>
        fun enableHttpConnectionTracker(): Result<Unit>
        fun disableHttpConnectionTracker(): Result<Unit>

        /**
         * Получить interceptor
         */
        fun getInterceptor(): MTInterceptor
    }
}
