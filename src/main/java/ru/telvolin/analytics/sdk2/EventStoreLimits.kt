package ru.telvolin.analytics.sdk2

// Row limits of the event tables' queries (EventDao, EventBatchDao): deleteOld keeps the newest
// STORE_THRESHOLD rows, loadAllKeys reads at most ANALYZE_EVENTS rows.
internal const val STORE_THRESHOLD = 1000
internal const val ANALYZE_EVENTS = 1000
