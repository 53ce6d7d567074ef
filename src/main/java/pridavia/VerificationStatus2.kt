package pridavia

/**
 * Состояние ui для отображения статуса верификации МОС Айди.
 */
sealed interface VerificationStatus2 {
    /**
     * Состояние верификации.
     */
    data object Verification : VerificationStatus2
    /**
     * Состояние верификации в процессе.
     */
    data object VerificationInProgress : VerificationStatus2
    /**
     * Состояние в зависимости от возраста.
     */
    data object AgeRestricted : VerificationStatus2
}
