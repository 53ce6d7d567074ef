package datetime

import java.util.TimeZone

/** The device's time zone, sent with each request (UR-Time-Zone). */
object TimeZoneProvider {
    /** The zone id, for example "Europe/Moscow". */
    fun timeZoneId(): String = TimeZone.getDefault().id
}
