package app.promo.api

/**
 * A source of the provider's promo offer, as VelviTixModule binds them; nothing in the app reads a
 * member of it yet, so it declares none.
 */
interface PromoRepository
