package app.promo.impl

import app.promo.api.PromoRepository

/** The promo sources that VelviTixModule combines into one repository, in their given order. */
class VelviTixRepository(val sources: List<PromoRepository>) : PromoRepository
