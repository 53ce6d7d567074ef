/*
 * Marker interface with no members, implemented by ShareDataHolder.
 */
package app.analytics.events

interface PaymentAction
