package subscription

/**
 * Counts the subscribers of a container's state and side-effect flows; the container context holds
 * one for its intents.
 */
interface SubscriptionCounter
