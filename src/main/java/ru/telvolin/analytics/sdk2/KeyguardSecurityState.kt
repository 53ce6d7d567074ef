package ru.telvolin.analytics.sdk2

import android.app.KeyguardManager
import android.content.Context
import kotlin.time.TimedValue
import kotlin.time.measureTimedValue

/**
 * Состояние защиты экрана — наличие PIN/пароля на устройстве.
 *
 * @property keyguardSecure строковое представление значения или `null`,
 *   если ключ в `ignoredKeys` или [KeyguardManager] недоступен
 */
internal class KeyguardSecurityState(
    systemManagerWrapper: SystemServices
) {
    /**
     * Строковое представление состояния "нужно ли запрашивать PIN-код".
     *
     * Возможные значения: "true" / "false".
     */
    val keyguardSecure: TimedValue<String?> = measureTimedValue {
        // An ignored "is_pin" key skips the system service lookup altogether.
        if ("is_pin" in AnalyticsDefaults.ignoredKeys) {
            null
        } else {
            // The outer runCatching also covers isKeyguardSecure throwing. A missing or
            // wrong-typed service gives null through as?.
            runCatching {
                runCatching {
                    systemManagerWrapper
                        .context
                        .getSystemService(Context.KEYGUARD_SERVICE) as? KeyguardManager
                }.getOrNull()?.isKeyguardSecure?.toString()
            }.getOrNull()
        }
    }
}
