/*
 * Serializable holder of one AmountValue, the type of BalanceSchedule's schedule field.
 */
package paymentoptions

import java.io.Serializable

class ScheduleAmount(
    val amount: AmountValue
) : Serializable
