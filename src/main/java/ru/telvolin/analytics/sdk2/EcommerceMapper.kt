/*
 * Converts an ecommerce event into an InternalEvent that wraps an InternalMMEvent.
 * buildEcommerceEvent collects each non-null section of the ecommerce data into one nested map.
 * mapActionField, mapProduct and mapPromotion turn the model objects into string-keyed maps.
 * EventDataTrimmer then trims the whole map once, using the ecommerce value length from
 * ShrinkerConfig. The trimmed value becomes the "ecommerce" attribute, and its cropped metadata
 * goes into the custom parameters.
 */
package ru.telvolin.analytics.sdk2

import ru.telvolin.analytics.sdk2.publicapi.event.Event
import ru.telvolin.analytics.sdk2.publicapi.event.ecommercecontract.ua.ActionField
import ru.telvolin.analytics.sdk2.publicapi.event.ecommercecontract.ua.Product
import ru.telvolin.analytics.sdk2.publicapi.event.ecommercecontract.ua.Promotion

internal object EcommerceMapper {

    fun buildEcommerceEvent(
        event: Event.EcommerceUAEvent,
        shrinkerCfg: ShrinkerConfig,
        userId: String?
    ): InternalEvent {

        val data = event.ecommerceUA

        // Only sections that are non-null in the input get a key here, so a missing section is
        // absent from the output rather than stored as null.
        val dataMap = mutableMapOf<String, Any>()

        // === currencyCode ===
        JsonUtils.putIfNotNull(dataMap, "currencyCode", data.currencyCode)

        // === purchase ===
        data.purchase?.let { p ->
            val purchaseMap = buildMap<String, Any> {
                JsonUtils.putIfNotNull(this, "actionField", p.actionField?.let { mapActionField(it) })
                // Each product goes through mapProduct. An empty products list is still stored as
                // an empty list, while a null list leaves the products key out.
                p.products?.map { mapProduct(it) }?.let { put("products", it) }
            }
            // Each section below uses this same actionField-plus-products shape. Only the output
            // key changes.
            dataMap["purchase"] = purchaseMap
        }

        // === checkout_option ===
        data.checkoutOption?.let { c ->
            val checkoutOptionMap = buildMap<String, Any> {
                JsonUtils.putIfNotNull(this, "actionField", c.actionField?.let { mapActionField(it) })
                c.products?.map { mapProduct(it) }?.let { put("products", it) }
            }
            // This key is written with an underscore, while the promotion sections further down
            // use camel-case keys such as promoClick.
            dataMap["checkout_option"] = checkoutOptionMap
        }

        // === checkout ===
        data.checkout?.let { c ->
            val checkoutMap = buildMap<String, Any> {
                JsonUtils.putIfNotNull(this, "actionField", c.actionField?.let { mapActionField(it) })
                c.products?.map { mapProduct(it) }?.let { put("products", it) }
            }
            dataMap["checkout"] = checkoutMap
        }

        // === add ===
        data.add?.let { a ->
            val addMap = buildMap<String, Any> {
                JsonUtils.putIfNotNull(this, "actionField", a.actionField?.let { mapActionField(it) })
                a.products?.map { mapProduct(it) }?.let { put("products", it) }
            }
            dataMap["add"] = addMap
        }

        // === refund ===
        data.refund?.let { r ->
            val refundMap = buildMap<String, Any> {
                JsonUtils.putIfNotNull(this, "actionField", r.actionField?.let { mapActionField(it) })
                r.products?.map { mapProduct(it) }?.let { put("products", it) }
            }
            dataMap["refund"] = refundMap
        }

        // === remove ===
        data.remove?.let { r ->
            val removeMap = buildMap<String, Any> {
                JsonUtils.putIfNotNull(this, "actionField", r.actionField?.let { mapActionField(it) })
                r.products?.map { mapProduct(it) }?.let { put("products", it) }
            }
            dataMap["remove"] = removeMap
        }

        // === detail ===
        data.detail?.let { d ->
            val detailMap = buildMap<String, Any> {
                JsonUtils.putIfNotNull(this, "actionField", d.actionField?.let { mapActionField(it) })
                d.products?.map { mapProduct(it) }?.let { put("products", it) }
            }
            dataMap["detail"] = detailMap
        }

        // === click ===
        data.click?.let { c ->
            val clickMap = buildMap<String, Any> {
                JsonUtils.putIfNotNull(this, "actionField", c.actionField?.let { mapActionField(it) })
                c.products?.map { mapProduct(it) }?.let { put("products", it) }
            }
            dataMap["click"] = clickMap
        }

        // === promoClick ===
        data.promoClick?.let { pc ->
            val promoClickMap = buildMap<String, Any> {
                // The promotions list is read without a null check, so every promoClick section
                // carries a list, which may be empty, built with mapPromotion.
                JsonUtils.putIfNotNull(this, "promotions", pc.promotions.map { mapPromotion(it) })
            }
            dataMap["promoClick"] = promoClickMap
        }

        // === promoView ===
        data.promoView?.let { pv ->
            val promoViewMap = buildMap<String, Any> {
                JsonUtils.putIfNotNull(this, "promotions", pv.promotions.map { mapPromotion(it) })
            }
            dataMap["promoView"] = promoViewMap
        }

        // === impressions ===
        data.impressions?.products?.let {
            // Unlike the other sections, impressions is stored as a bare list of product maps,
            // with no wrapping map or actionField. A null impressions or a null products list
            // leaves the key out.
            val impressionsList = it.map { product ->
                mapProduct(product)
            }
            dataMap["impressions"] = impressionsList
        }

        // === OBJECT SHRINK ===
        val trimmedData =
            EventDataTrimmer.trimNestedMap(dataMap, shrinkerCfg.ecommerceValueLength)

        // Trimming runs once over the finished map. Event name and the trimmed map are written
        // first, then ecommerceParameters entries with non-null values. Because put overwrites, a
        // parameter named event or ecommerce replaces the value written just above.
        val internalAttributes = buildMap<String, Any> {
            put("event", event.eventName.value)
            put("ecommerce", trimmedData.value)
            event.ecommerceParameters?.forEach { (key, value) ->
                if (value != null) {
                    put(key, value)
                }
            }
        }

        val customParameters = buildMap<String, Any> {
            event.customParameters?.let { putAll(it) }
            // This key is put after the custom parameters are copied, so it replaces any custom
            // parameter that has the same name.
            put("too_long_data_params", trimmedData.croppedMetadata)
        }

        // The eventType is fixed to ecommerce_ua. The external attributes come from withUserId,
        // applied to the user id and an empty map.
        val mm = InternalMMEvent(
            eventName = event.eventName.value,
            eventType = "ecommerce_ua",
            internalAttributes = internalAttributes,
            externalAttributes = withUserId(userId, emptyMap()),
            customParameters = customParameters
        )
        return InternalEvent(mm)
    }

    /**
     * Typed fields go in first and free-form parameters after them. A parameter key that clashes
     * with a typed field wins, and null-valued parameters are dropped. For example, revenue 10
     * with parameters {revenue=12, note=null} yields revenue 12 and no note key.
     */
    fun mapActionField(field: ActionField): Map<String, Any> = buildMap {
        JsonUtils.putIfNotNull(this, "id", field.id)
        field.affiliation?.let { put("affiliation", it) }
        field.revenue?.let { put("revenue", it) }
        field.tax?.let { put("tax", it) }
        field.shipping?.let { put("shipping", it) }
        field.coupon?.let { put("coupon", it) }
        field.step?.let { put("step", it) }
        field.option?.let { put("option", it) }
        field.list?.let { put("list", it) }

        field.parameters?.forEach { (key, value) ->
            if (value != null) {
                put(key, value)
            }
        }
    }

    /**
     * This follows the same order as mapActionField: typed fields first, then non-null parameters,
     * which overwrite on a key clash. For example, a product with name "A", quantity 2 and
     * parameters {quantity=5} ends up with quantity 5.
     */
    fun mapProduct(product: Product): Map<String, Any> = buildMap {
        JsonUtils.putIfNotNull(this, "id", product.id)
        product.name?.let { put("name", it) }
        product.price?.let { put("price", it) }
        product.brand?.let { put("brand", it) }
        product.category?.let { put("category", it) }
        product.variant?.let { put("variant", it) }
        product.quantity?.let { put("quantity", it) }
        product.coupon?.let { put("coupon", it) }
        product.list?.let { put("list", it) }
        product.position?.let { put("position", it) }

        product.parameters?.forEach { (key, value) ->
            if (value != null) {
                put(key, value)
            }
        }
    }

    /**
     * Promotions have no parameters map, so only id, name, creative and position can appear in the
     * result.
     */
    fun mapPromotion(promo: Promotion): Map<String, Any> = buildMap {
        JsonUtils.putIfNotNull(this, "id", promo.id)
        promo.name?.let { put("name", it) }
        promo.creative?.let { put("creative", it) }
        promo.position?.let { put("position", it) }
    }
}
