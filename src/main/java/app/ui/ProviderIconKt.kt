/*
 * Maps an exact, case-sensitive provider display name to an icon resource id; any unmatched name
 * falls back to the interactive-TV icon.
 */
package app.ui

import res.ResId

/**
 * Подбирает ресурс иконки по названию поставщика.
 */
fun resolveIconRes(name: String): Int {
    return when (name) {
        "МТС Home" -> ResId.providerHome
        "МТС Home (Москва)" -> ResId.providerCity
        "МТС" -> ResId.providerMobile
        "МГТС" -> ResId.providerCity
        "Интерактивное спутниковое ТВ МТС" -> ResId.providerInteractiveTv
        "Спутниковое ТВ МТС" -> ResId.providerSatellite
        else -> ResId.providerInteractiveTv
    }
}
