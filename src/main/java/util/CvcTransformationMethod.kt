package util

import android.text.method.PasswordTransformationMethod

/**
 * Hides the typed CVC: each digit is shown as a dot, as in a password field.
 */
class CvcTransformationMethod : PasswordTransformationMethod()
