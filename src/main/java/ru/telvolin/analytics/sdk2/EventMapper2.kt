/*
 * Turns a public analytics Event into the InternalEvent the tracker sends, fitting each field to
 * the limits in ShrinkerConfig. For the custom, screen, error and app branches, the event name and
 * title are truncated first. Custom dimensions are then split by a case-insensitive match against
 * the MTS dimension keys: matching keys go, trimmed, into eventData, and the rest go, trimmed,
 * into ecosystemObject. Every crop report from these steps is gathered under
 * "too_long_data_params" in ecosystemObject. The caller's userId is added to eventData unless
 * UserID is already set, and the two ecommerce types are passed to their own mappers.
 */
package ru.telvolin.analytics.sdk2

import ru.telvolin.analytics.sdk2.logger.Logger
import ru.telvolin.analytics.sdk2.publicapi.MtsDimensions
import ru.telvolin.analytics.sdk2.publicapi.event.Event

/**
 * The crop reports for the name, title and dimensions must exist before cropWithAdditionalData
 * runs, because that call folds them into the ecosystem object. Each branch returns from the
 * function directly.
 */
internal fun toTrackerEvent(
	event: Event,
	shrinkerCfg: ShrinkerConfig,
	userId: String?
): InternalEvent {
	return when (event) {
		//Custom events
		is Event.CustomEvent -> {
			val customDimensions = event.customDimensions.toMap()

			// Only the croppedMetadata of this result is used beyond the event name; it is passed
			// on to cropWithAdditionalData.
			val eventShrink = EventDataTrimmer.truncateString(shrinkerCfg.eventNameLength, event.eventName, "ma_event")
			//If screenName argument set - use it, else try to use custom dimension ScreenName
			val screenName = event.screenName.ifEmpty { customDimensions["ScreenName"] as String? ?: "" }
			val titleShrink = EventDataTrimmer.truncateString(shrinkerCfg.eventTitleLength, screenName, "ma_title")

			val customDimensionsShrink = cropCustomDimensions(customDimensions, shrinkerCfg)

			val ecosystemObject = cropWithAdditionalData(
				customDimensions,
				shrinkerCfg,
				eventShrink.croppedMetadata + titleShrink.croppedMetadata + customDimensionsShrink.croppedMetadata
			)
			val eventData = withUserId(userId, customDimensionsShrink.value)


			// The check uses the untruncated name and ignores case, so "SCRN" and "scrn" give
			// "screenview" and "click" gives "event".
			val eventType = if (event.eventName.lowercase() == "scrn") "screenview" else "event"

			return InternalEvent(
				mmEvent = InternalMMEvent(
					event = eventShrink.value,
					eventData = eventData,
					ecosystemObject = ecosystemObject.value,
					title = titleShrink.value,
					eventType = eventType,
				),
			)
		}

		is Event.ScreenEvent -> {
			// Same steps as the custom branch, except that the event type is always "screenview"
			// whatever the event name.
			val customDimensions = event.customDimensions.toMap()

			val eventShrink = EventDataTrimmer.truncateString(shrinkerCfg.eventNameLength, event.eventName, "ma_event")
			val screenName = event.screenName.ifEmpty { customDimensions["ScreenName"] as String? ?: "" }
			val titleShrink = EventDataTrimmer.truncateString(shrinkerCfg.eventTitleLength, screenName, "ma_title")

			val customDimensionsShrink = cropCustomDimensions(customDimensions, shrinkerCfg)
			val ecosystemObject = cropWithAdditionalData(
				customDimensions,
				shrinkerCfg,
				eventShrink.croppedMetadata + titleShrink.croppedMetadata + customDimensionsShrink.croppedMetadata

			)
			val eventData = withUserId(userId, customDimensionsShrink.value)

			return InternalEvent(
				mmEvent = InternalMMEvent(
					event = eventShrink.value,
					eventData = eventData,
					ecosystemObject = ecosystemObject.value,
					title = titleShrink.value,
					eventType = "screenview"
				),
			)
		}

		is Event.ErrorEvent -> {
			val customDimensions = event.customDimensions.toMap()

			val screenName = event.screenName.ifEmpty { customDimensions["ScreenName"] as String? ?: "" }
			val titleShrink = EventDataTrimmer.truncateString(shrinkerCfg.eventTitleLength, screenName, "ma_title")

			val customDimensionsShrink = cropCustomDimensions(customDimensions, shrinkerCfg)

			// A null result from the formatter becomes "", and the text is cut to stacktraceLength
			// characters. This cut is not recorded in too_long_data_params.
			val crashCause = ThrowableFormatter.formatWithStackTrace(event.errMsg, event.throwable).orEmpty().take(shrinkerCfg.stacktraceLength)
			// There is no event-name crop report because the name is the fixed "error_tracking".
			val ecosystemObject = cropWithAdditionalData(
				customDimensions,
				shrinkerCfg,
				titleShrink.croppedMetadata + customDimensionsShrink.croppedMetadata

			)
			val eventData = withUserId(userId, customDimensionsShrink.value)

			return InternalEvent(
				mmEvent = InternalMMEvent(
					event = "error_tracking",
					eventData = eventData,
					ecosystemObject = ecosystemObject.value,
					crashCause = crashCause,
					title = titleShrink.value,
					eventType = "custom_error"
				),
			)
		}

		is Event.AppEvent -> {
			val customDimensions = event.customDimensions.toMap()

			var eventName = event.eventName
			// An empty name becomes "event", and any casing of "scrn" becomes the lowercase
			// "scrn", for example "SCRN" becomes "scrn". Other names pass through unchanged.
			when (eventName.lowercase()) {
				"" -> eventName = "event"
				"scrn" -> eventName = "scrn"
			}
			val eventShrink = EventDataTrimmer.truncateString(shrinkerCfg.eventNameLength, eventName, "ma_event")
			// Unlike the other branches, only a null screenName falls back to the custom
			// dimension, so a non-null empty screenName gives an empty title.
			val title = event.screenName ?: (customDimensions["ScreenName"] as String? ?: "")
			val titleShrink = EventDataTrimmer.truncateString(shrinkerCfg.eventTitleLength, title, "ma_title")

			// eventData for app events comes only from these typed fields: each non-null field is
			// stored under its fixed key. EventName holds the raw name, not the normalised one.
			val eco_param_set = mutableMapOf<String, Any>()
			eco_param_set["EventName"] = event.eventName
			event.timeStamp?.let { eco_param_set["TimeStamp"] = it }
			event.clientId?.let { eco_param_set["ClientID"] = it }
			event.mClientId?.let { eco_param_set["mclientID"] = it }
			event.sessionId?.let { eco_param_set["SessionID"] = it }
			event.hitId?.let { eco_param_set["HitID"] = it }
			event.screenName?.let { eco_param_set["ScreenName"] = it }
			event.eventLabel?.let { eco_param_set["EventLabel"] = it }
			event.eventCategory?.let { eco_param_set["EventCategory"] = it }
			event.eventContent?.let { eco_param_set["EventContent"] = it }
			event.eventContext?.let { eco_param_set["EventContext"] = it }
			event.eventValue?.let { eco_param_set["EventValue"] = it }
			event.interactionType?.let { eco_param_set["InteractionType"] = it }
			event.eventAction?.let { eco_param_set["EventAction"] = it }
			event.touchPoint?.let { eco_param_set["TouchPoint"] = it }
			event.buttonLocation?.let { eco_param_set["ButtonLocation"] = it }
			event.projectName?.let { eco_param_set["ProjectName"] = it }
			event.region?.let { eco_param_set["Region"] = it }
			event.currentTariff?.let { eco_param_set["CurrentTariff"] = it }
			event.userAuth?.let { eco_param_set["UserAuth"] = it }
			event.userId?.let { UserID -> eco_param_set["UserID"] = UserID }
			event.profileType?.let { eco_param_set["ProfileType"] = it }
			event.appsflyerID?.let { eco_param_set["AppsFlyerID"] = it }
			event.grClientId?.let { eco_param_set["GRClientID"] = it }
			event.mtsIdAuthState?.let { eco_param_set["MtsIDAuthState"] = it }
			event.grId?.let { eco_param_set["GRID"] = it }
			event.aId?.let { eco_param_set["AdvertID"] = it }
			event.dId?.let { eco_param_set["DeviceID"] = it }
			event.multiAccountType?.let { eco_param_set["MultiAccountType"] = it }
			event.accountType?.let { eco_param_set["AccountType"] = it }
			event.productId?.let { eco_param_set["ProductId"] = it }
			event.productName?.let { eco_param_set["ProductName"] = it }
			event.productCategory?.let { eco_param_set["ProductCategory"] = it }
			event.filterName?.let { eco_param_set["FilterName"] = it }
			event.funnelName?.let { eco_param_set["funnelName"] = it }
			event.funnelStep?.let { eco_param_set["funnelStep"] = it }
			event.formId?.let { eco_param_set["FormID"] = it }
			event.formOrderId?.let { eco_param_set["FormOrderId"] = it }
			event.bannerName?.let { eco_param_set["BannerName"] = it }
			event.bannerId?.let { eco_param_set["BannerId"] = it }
			event.abName?.let { eco_param_set["abName"] = it }
			event.abVariant?.let { eco_param_set["abVariant"] = it }
			event.paymentType?.let { eco_param_set["PaymentType"] = it }
			event.deliveryType?.let { eco_param_set["DeliveryType"] = it }
			event.eventPosition?.let { eco_param_set["EventPosition"] = it }
			event.eventProductPromoLabel?.let { eco_param_set["EventProductPromoLabel"] = it }
			event.eventProductAvailable?.let { eco_param_set["EventProductAvailability"] = it }
			event.eventProductDeliveryTerms?.let { eco_param_set["EventProductDeliveryTerms"] = it }
			event.appTheme?.let { eco_param_set["AppTheme"] = it }
			event.crossSessionId?.let { eco_param_set["CrossSessionID"] = it }
			event.eco?.let { eco_param_set["Eco"] = it }

			// trimMapByStage is used here with the same limits as cropCustomDimensions, but no MTS
			// key filtering is applied.
			val eventDataShrink = EventDataTrimmer.trimMapByStage(
				eco_param_set,
				ShrinkStageCfg(
					longValuesLimit = shrinkerCfg.longValuesLimit,
					valuesLongLimit = shrinkerCfg.eventValueLongLength,
					valuesShortLimit = shrinkerCfg.eventValueShortLength,
				)
			)

			// Only the non-MTS custom dimensions reach this map. Custom dimensions whose keys
			// match MTS names are put into neither eventData nor ecosystemObject for app events.
			val ecosystemObject = cropWithAdditionalData(
				customDimensions,
				shrinkerCfg,
				eventShrink.croppedMetadata + titleShrink.croppedMetadata + eventDataShrink.croppedMetadata

			)
			val eventData = withUserId(userId, eventDataShrink.value)

			val eventType = if (event.eventName.lowercase() == "scrn") "screenview" else "event"

			return InternalEvent(
				mmEvent = InternalMMEvent(
					event = eventShrink.value,
					eventType = eventType,
					title = titleShrink.value,
					eventData = eventData,
					ecosystemObject = ecosystemObject.value
				),
			)
		}

		is Event.EcommerceGA4Event -> {
			// The GA4 and UA ecommerce events are built and trimmed entirely by their own mappers.
			return EcommerceGa4Mapper.toGa4Event(event, shrinkerCfg, userId)
		}

		is Event.EcommerceUAEvent -> {
			return EcommerceMapper.buildEcommerceEvent(event, shrinkerCfg, userId)
		}

		else -> {
			// Any other Event subtype is logged and mapped to a generic "event" whose ecosystem
			// object carries only the unsupported_event_type marker, so no exception is thrown.
			Logger.v("MA_TRACKER", "Unsupported Event2:${event::class.java.simpleName}")
			return InternalEvent(
				InternalMMEvent(
					event = "event",
					eventType = "event",
					ecosystemObject = buildMap<String, Any> {
						put("unsupported_event_type", "InternalEvent")
					}
				),
			)
		}
	}
}

/**
 * Keeps only the known MTS dimensions of the custom dimensions and trims their values.
 */
internal fun cropCustomDimensions(
	customDimensions: Map<String, Any>,
	shrinkerCfg: ShrinkerConfig,
): ShrinkResult<Map<String, Any>> {
	// The match against the lowercase key set ignores case; dimensions holds the matching entries.
	val filtered = DimensionFilter.filterIgnoreCase(customDimensions, MtsDimensions.keysInLowercase)
	val cfg = ShrinkStageCfg(
		longValuesLimit = shrinkerCfg.longValuesLimit,
		valuesLongLimit = shrinkerCfg.eventValueLongLength,
		valuesShortLimit = shrinkerCfg.eventValueShortLength,
	)
	// null means no keys are exempt from trimming, unlike the contentObjectIgnoreKeys used for the
	// ecosystem object.
	return EventDataTrimmer.trimMapByStageAndKeys(filtered.dimensions, cfg, null)
}

/**
 * Trims the remaining (non-MTS) custom dimensions and appends all crop info under "too_long_data_params".
 */
internal fun cropWithAdditionalData(
	customDimensions: Map<String, Any>,
	shrinkerCfg: ShrinkerConfig,
	additionalCroppedData: Map<String, Int>
): ShrinkResult<Map<String, Any>> {
	// The same split is computed again here, and the entries that do not match are the ones kept.
	val filtered = DimensionFilter.filterIgnoreCase(customDimensions, MtsDimensions.keysInLowercase)
	val otherParams = EventDataTrimmer.trimMapByStageAndKeys(
		data = filtered.others,
		stage = ShrinkStageCfg(
			longValuesLimit = shrinkerCfg.longValuesLimit,
			valuesLongLimit = shrinkerCfg.eventValueLongLength,
			valuesShortLimit = shrinkerCfg.eventEcoValueShortLength
		),
		contentObjectIgnoreKeys = shrinkerCfg.contentObjectIgnoreKeys
	)
	// On duplicate keys, Map plus keeps the value from the right-hand map, so these own crop
	// counts override the earlier ones.
	val cropInfo: Map<String, Int> = additionalCroppedData + otherParams.croppedMetadata
	// The crop report is always added, as an empty map when nothing was cut. It replaces any
	// custom dimension that has the same key.
	val finalContentObject = otherParams.value + mapOf("too_long_data_params" to cropInfo)
	// The metadata is returned empty because it has already been folded into the value.
	return ShrinkResult(value = finalContentObject, croppedMetadata = emptyMap())
}

/**
 * For example, userId "u1" with {} gives {UserID=u1}, while {UserID=x} stays unchanged.
 */
internal fun withUserId(userId: String?, dataParams: Map<String, Any>): Map<String, Any> {
	if (userId == null) return dataParams
	// Only a non-null value under the exact key "UserID" blocks the caller's userId; "userid" does
	// not.
	if (dataParams["UserID"] != null) return dataParams
	return dataParams + mapOf("UserID" to userId)
}
