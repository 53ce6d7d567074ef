package fq0

import app.resources2.MipmapIds

/** Plurals ids of the start-ride module under their short names: a hours, b minutes. */
object e_2 {
    val a = MipmapIds.hours
    val b = MipmapIds.minutes
}
