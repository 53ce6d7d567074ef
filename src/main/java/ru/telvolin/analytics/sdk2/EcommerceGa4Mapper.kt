/*
 * Converts a GA4 ecommerce event into an InternalEvent. Top-level fields and each item's fields
 * are copied into maps under snake_case keys, skipping null values, and free-form parameters are
 * merged in last. The ecommerce map is then trimmed to the configured value length. The trimmed
 * result goes under "ecommerce" next to the event name, and the cropped metadata goes into the
 * custom metadata beside the event's own custom parameters.
 */
package ru.telvolin.analytics.sdk2

import ru.telvolin.analytics.sdk2.publicapi.event.Event

internal fun Event.EcommerceGA4Event.toGa4Event(shrinkerCfg: ShrinkerConfig, userId: String?): InternalEvent {
    val ednItem = ecommerceGA4
    val ecommerceFields = buildMap<String, Any?> {
        putIfNotNull("transaction_id", ednItem.transactionId)
        ednItem.affiliation?.let { put("affiliation", it) }
        ednItem.value?.let { put("value", it) }
        ednItem.currency?.let { put("currency", it) }
        ednItem.tax?.let { put("tax", it) }
        ednItem.shipping?.let { put("shipping", it) }
        ednItem.shippingTier?.let { put("shipping_tier", it) }
        ednItem.paymentType?.let { put("payment_type", it) }
        ednItem.coupon?.let { put("coupon", it) }
        ednItem.itemListName?.let { put("item_list_name", it) }
        ednItem.itemListId?.let { put("item_list_id", it) }
        ednItem.creativeName?.let { put("creative_name", it) }
        ednItem.creativeSlot?.let { put("creative_slot", it) }
        ednItem.promotionId?.let { put("promotion_id", it) }
        ednItem.promotionName?.let { put("promotion_name", it) }
        // The items key is always present, even when there are no items, in which case it holds an
        // empty list.
        put(
            "items",
            ednItem.items.map { item ->
                buildMap<String, Any?> {
                    putIfNotNull("item_id", item.itemId)
                    item.itemName?.let { put("item_name", it) }
                    item.affiliation?.let { put("affiliation", it) }
                    item.coupon?.let { put("coupon", it) }
                    item.discount?.let { put("discount", it) }
                    item.index?.let { put("index", it) }
                    item.itemBrand?.let { put("item_brand", it) }
                    item.itemCategory?.let { put("item_category", it) }
                    item.itemCategory2?.let { put("item_category2", it) }
                    item.itemCategory3?.let { put("item_category3", it) }
                    item.itemCategory4?.let { put("item_category4", it) }
                    item.itemCategory5?.let { put("item_category5", it) }
                    item.itemListId?.let { put("item_list_id", it) }
                    item.itemListName?.let { put("item_list_name", it) }
                    item.itemVariant?.let { put("item_variant", it) }
                    item.locationId?.let { put("location_id", it) }
                    item.price?.let { put("price", it) }
                    item.quantity?.let { put("quantity", it) }
                    item.promotionId?.let { put("promotion_id", it) }
                    item.promotionName?.let { put("promotion_name", it) }
                    item.creativeName?.let { put("creative_name", it) }
                    item.creativeSlot?.let { put("creative_slot", it) }
                    item.currency?.let { put("currency", it) }
                    // Item parameters are applied after the standard item keys, so a parameter
                    // named "price" replaces the price put above. Parameters whose value is null
                    // are dropped rather than stored.
                    item.parameters?.forEach { (key, value) -> value?.let { put(key, it) } }
                }
            }
        )
        // These run after items, so a top-level parameter named "items" or "value" overwrites the
        // standard entry of that name.
        ednItem.parameters?.forEach { (key, value) -> value?.let { put(key, it) } }
    }.let { EventDataTrimmer.trimNestedMap(it, shrinkerCfg.ecommerceValueLength) }
    val details = buildMap {
        // Custom parameters go in first, so one named too_long_data_params is overwritten by the
        // next line.
        putAll(customParameters ?: emptyMap())
        put("too_long_data_params", ecommerceFields.croppedMetadata)
    }
    val eventData = buildMap {
        // The same eventName.value also becomes userEventName on the InternalMMEvent below.
        put("event", eventName.value)
        put("ecommerce", ecommerceFields.value)
    }

    val internalMetadata = buildInternalMetadata(userId, emptyMap())

    val mmEvent = InternalMMEvent(
        userEventName = eventName.value,
        eventType = "ecommerce_ga4",
        eventMetadata = eventData,
        eventInternalMetadata = internalMetadata,
        eventCustomMetadata = details,
    )
    return InternalEvent(mmEvent)
}
