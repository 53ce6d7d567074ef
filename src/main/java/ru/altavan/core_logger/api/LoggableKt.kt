package ru.altavan.core_logger.api

/**
 * The log type groups entries by area ("networkRequest", "auth", "order", ...); it is sent under
 * the same "log_type" key as EventLoggingEntity.logType.
 */
fun Loggable.withType(type: String): Loggable = withField(LOG_TYPE_KEY, type)

/**
 * The action names what happened within the log type ("parseError", "orderDetails", ...).
 */
fun Loggable.withAction(action: String): Loggable = withField(ACTION_KEY, action)

private const val LOG_TYPE_KEY = "log_type"
private const val ACTION_KEY = "action"
