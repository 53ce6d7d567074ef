package paymentoptions

import java.io.Serializable

/**
 * @param balance Параметры для типа платежа balance
 * @param schedule Параметры для типа платежа schedule
 */
class BalanceSchedule(
    val balance: BalanceLimits?,
    val schedule: ScheduleAmount?
) : Serializable
