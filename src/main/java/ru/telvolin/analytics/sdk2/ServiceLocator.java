/*
 * Central access to persistence-related objects: the getters return stores, DAOs, a sender and
 * repositories, and getDatabase may return null.
 */
package ru.telvolin.analytics.sdk2;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import ru.telvolin.analytics.sdk2.persistence.AnalyticsDatabase;

public interface ServiceLocator {
    /**
     * Runs the given function inside a transaction as a suspending call, with a nullable result
     * delivered through the continuation.
     */
    @Nullable
    Object runInTransaction(@NotNull Function1 function1, @NotNull Continuation continuation);

    @NotNull
    ChunkStore getConfig();

    @NotNull
    EventDao getNetwork();

    @NotNull
    ConfigDao getStorage();

    @NotNull
    ActiveVariantsDao getScheduler();

    @NotNull
    BatchSender getLogger();

    @NotNull
    EventRepository getPreferences();

    @NotNull
    EventBatchDao getSession();

    @NotNull
    SessionSource getIdentity();

    @Nullable
    AnalyticsDatabase getDatabase();

    @NotNull
    EventStorage2 getRepository();
}
