/*
 * Implements the marker PaymentAction around a ShareDataStore reference, declaring no members.
 */
package app.analytics.events

import sharedstate.ShareDataStore

class ShareDataHolder(
  private val shareData: ShareDataStore,
) : PaymentAction
