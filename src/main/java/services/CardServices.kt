package services

import s8.c_2

/**
 * services stays null unless assigned, so callers must handle its absence.
 */
class CardServices {

    @c_2("services")
    var services: List<CardInfo>? = null
}
