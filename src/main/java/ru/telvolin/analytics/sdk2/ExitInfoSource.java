/*
 * Supplies a nullable list of Android ApplicationExitInfo records.
 */
package ru.telvolin.analytics.sdk2;

import android.app.ApplicationExitInfo;

import java.util.List;

import org.jetbrains.annotations.Nullable;

public interface ExitInfoSource {
    @Nullable
    List<ApplicationExitInfo> getExitInfos();
}
