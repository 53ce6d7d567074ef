/*
 * Closed set of availability states: a singleton Unavailable and a Loading class.
 */
package app.payment.model3

internal sealed class Availability {

    data object Unavailable : Availability()
    class Loading protected constructor() : Availability()

}
