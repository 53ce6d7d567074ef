package ru.altavan.data_transport.api.entity

import s8.c_2

/**
 * Each annotation string equals its constant's name. Keep them in step when adding a provider.
 */
enum class InsuranceProvider {
    @c_2("Renaissance")
    Renaissance,
    @c_2("Zetta")
    Zetta,
    @c_2("Alpha")
    Alpha,
    @c_2("Amanat")
    Amanat,
    @c_2("Uniqa")
    Uniqa,
    @c_2("Imkliva")
    Imkliva,
    @c_2("TIT")
    TIT,
    @c_2("Pasha")
    Pasha,
    @c_2("Ingosstrah")
    Ingosstrah,
    @c_2("PromTransInvest")
    PromTransInvest,
    @c_2("ARDI")
    ARDI
}
