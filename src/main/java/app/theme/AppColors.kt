package app.theme

/** App-wide colour defaults for screens. */
object AppColors {
    /** The window background of the app theme (AppTheme: android:windowBackground). */
    val defaultWindowBackground: Int = android.R.color.white
}
