package app.payment.flow2

/**
 * Подтверждение: тип сущности и данные аутентификации.
 */
class ConfirmRequest(private val entity: EntityType, val tool: AuthFlow)
