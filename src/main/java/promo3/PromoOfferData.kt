package promo3

/** A promo offer's data: the offer (id, template, metrics) that the payment screen shows. */
typealias PromoOfferData = PromoOffer2
