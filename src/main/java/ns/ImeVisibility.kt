package ns

/**
 * Whether the soft keyboard is up, as the activity's insets last reported it (idle before any report).
 */
sealed interface ImeVisibility

object ImeIdle : ImeVisibility

object ImeShown : ImeVisibility

object ImeHidden : ImeVisibility
