package util

import app.datetime.DateFormatter

/** The subscription's end date from the server (UTC) as shown to the user ("05 March 2024"); empty if unreadable. */
fun formatEndDate(endDate: String): String = DateFormatter.formatUtcDate(endDate)
