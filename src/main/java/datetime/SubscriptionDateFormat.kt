package datetime

import app.datetime.DateFormatter

/** A server UTC date string ("yyyy-MM-dd'T'HH:mm:ss...") as a long date ("05 March 2024"); empty if unreadable. */
fun String.formatDate(): String = DateFormatter.formatUtcDate(this)

/** A server UTC date string as the numeric expiry date ("05.03.2024"); empty if unreadable. */
fun String.formatExpirationDate(): String = DateFormatter.parse(this)?.let { DateFormatter.format(it) }.orEmpty()
