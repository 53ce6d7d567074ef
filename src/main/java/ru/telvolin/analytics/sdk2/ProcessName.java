/*
 * Formats a process-name string as ProcessName(value=...); a null value prints as the text null.
 */
package ru.telvolin.analytics.sdk2;

import kotlin.jvm.JvmInline;

@JvmInline
public final class ProcessName {
   public static String toString(String value) {
      return "ProcessName(value=" + value + ')';
   }

}
