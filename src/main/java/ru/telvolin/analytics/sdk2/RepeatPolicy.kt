package ru.telvolin.analytics.sdk2

/** What repeatLaunch does while an earlier job is still registered. */
enum class RepeatPolicy { CANCEL_PREVIOUS, SKIP }
