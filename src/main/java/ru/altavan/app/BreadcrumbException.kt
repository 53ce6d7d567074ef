package ru.altavan.app

/**
 * A failure kept only as a breadcrumb in the logs: the older screens' error handlers log it and
 * never show it to the user.
 */
class BreadcrumbException(message: String? = null) : Exception(message)
