/*
 * Holds an Android Context and its package name, empty when the package name is null.
 */
package ru.telvolin.analytics.sdk2

import android.content.Context

internal class AppContext(ctx: Context) {
    val context: Context = ctx
    val packageName: String = ctx.packageName ?: ""
}
