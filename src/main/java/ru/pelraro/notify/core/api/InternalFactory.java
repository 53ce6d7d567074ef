/*
 * Holds process-wide singletons created on first use: the application module, the Dagger component
 * built from it, and the two server ids, each guarded by double-checked locking on the class lock
 * over volatile fields. Work that needs the API manager goes through getApiManager, which first
 * runs the registered initializers once. Incoming push messages are passed on only when their
 * server id matches one of the resolved ids and an installation exists. The module keeps the
 * Context from the first getCommonApi call.
 */
package ru.pelraro.notify.core.api;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import java.util.LinkedList;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import ru.pelraro.libverify.R;
import ru.pelraro.notify.core.gcm.GcmProcessService;
import ru.pelraro.notify.core.storage.Installation;
import ru.pelraro.notify.core.storage.UnsafeInstallation;
import ru.pelraro.notify.core.utils.FileLog;
import ru.pelraro.notify.core.utils.Utils;

/**
 * Internal helper API for module life cycle management
 */
public final class InternalFactory {

    // lazily created application module
    //
    private static volatile ApplicationModule appModule;

    // lazily created dagger component
    //
    private static volatile ApiComponent apiComponent;

    // indicator that library has been initialized
    //
    private static volatile boolean initialized;

    // cached server ids
    //
    private static volatile String libnotifyServerId;
    private static volatile String libverifyServerId;

    // name of the Manifest property for server id
    //
    public static final String LIBNOTIFY_MANIFEST_SERVER_ID_KEY = "ru.pelraro.libnotify.server_id";
    public static final String LIBVERIFY_MANIFEST_SERVER_ID_KEY = "ru.pelraro.libverify.server_id";

    private static final LinkedList<Runnable> initializers = new LinkedList<>();

    public static void onAppModuleUpdated() {
        // Reading the volatile field once into a local makes the null check and the call use the
        // same instance; when no component exists yet the call does nothing and creates none.
        final ApiComponent apiComponent = InternalFactory.apiComponent;
        if (apiComponent != null) {
            apiComponent.get().onApplicationStartConfigChanged();
        }
    }

    /**
     * An initializer added after the first getApiManager call has completed is stored but never
     * run, because the initialized flag is already set.
     */
    public static void addInitializer(Runnable initializer){
        synchronized (InternalFactory.class) {
            initializers.add(initializer);
        }

    }

    // runs registered initializers once before handing out the api manager
    private static ApiManager getApiManager(Context applicationContext) {
        // The volatile flag lets later calls skip the lock. Initializers run on the calling thread
        // while the class lock is held. If one throws, the flag stays false, so the next call runs
        // the whole list again, including those that already ran.
        if (!initialized) {
            synchronized (InternalFactory.class) {
                if (!initialized) {
                    for (Runnable initializer : initializers) {
                        initializer.run();
                    }
                    initialized = true;
                }
            }
        }
        return getCommonApi(applicationContext).get();
    }

    /**
     * Makes the first getApiManager call on a new single worker thread, so the initializers and
     * component construction run off the caller's thread. shutdown does not block; it lets the
     * submitted task finish and then ends the thread.
     */
    public static void bootstrap(final Context context) {
        final ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.submit(new Runnable() {
            @Override
            public void run() {
                getApiManager(context);
            }
        });
        executor.shutdown();
    }

    /**
     * Forces the component to exist, built with this context if it is the first call; the result
     * is discarded.
     */
    public static void checkInstance(Context context) {
        getCommonApi(context);
    }

    /**
     * Resolved ids are never null (a failed lookup stores "empty"), so a null message id never
     * matches either one.
     */
    public static boolean checkServerId(Context c, String messageServerId) {
        return TextUtils.equals(messageServerId, getLibnotifyServerId(c))
                || TextUtils.equals(messageServerId, getLibverifyServerId(c));
    }

    /**
     * Messages with an unknown server id, or arriving before any installation exists, are dropped
     * silently.
     */
    public static void deliverGcmMessageIntent(Context context, String serverId, Bundle intent) {
        if (checkServerId(context, serverId)) {
            if (hasInstallation(context)) {
                GcmProcessService.processMessage(context, serverId, intent);
            }
        }
    }

    /**
     * Same checks as the Bundle variant, for message data given as a string map.
     */
    public static void deliverGcmMessageIntent(Context context, String serverId, Map<String, String> extras) {
        if (checkServerId(context, serverId)) {
            if (hasInstallation(context)) {
                GcmProcessService.processMessage(context, serverId, extras);
            }
        }
    }

    public static ApplicationModule getAppModule() {
        if (appModule == null) {
            synchronized (InternalFactory.class) {
                if (appModule == null) {
                    appModule = new ApplicationModule();
                }
            }
        }
        return appModule;
    }

    public static ApplicationModule.ApplicationStartConfig getApplicationStartConfig() {
        return getAppModule().provideStartConfig();
    }

    /**
     * The context is used only when the component is first built; later calls return the existing
     * component whatever context they pass.
     */
    public static ApiComponent getCommonApi(Context context) {
        if (apiComponent == null) {
            synchronized (InternalFactory.class) {
                if (apiComponent == null) {
                    final ApplicationModule appModule = getAppModule();
                    appModule.setContext(context);
                    apiComponent = DaggerApiComponent.builder().applicationModule(appModule).build();
                }
            }
        }
        return apiComponent;
    }

    /**
     * Lookup order: a non-empty string resource wins, otherwise the manifest value is used. A
     * "server_id:" prefix is stripped, e.g. "server_id:abc" gives "abc". An absent value or a bare
     * prefix stores "empty" and logs at error level in debug mode, debug level otherwise. The
     * result is cached for the life of the process.
     */
    public static String getLibnotifyServerId(Context context) {
        if (libnotifyServerId == null) {
            synchronized (InternalFactory.class) {
                if (libnotifyServerId == null) {
                    final String resourceServerId = context.getResources().getString(R.string.libnotify_server_id);
                    if (!TextUtils.isEmpty(resourceServerId)) {
                        libnotifyServerId = resourceServerId;
                    } else {
                        final String manifestServerId = Utils.getStringFromManifest(context, LIBNOTIFY_MANIFEST_SERVER_ID_KEY);
                        final boolean debugMode = getAppModule().provideStartConfig().isDebugMode();
                        if (TextUtils.isEmpty(manifestServerId)) {
                            // Storing a non-null value means the missing-id lookup and its log
                            // line happen only once.
                            libnotifyServerId = "empty";
                            if (debugMode) {
                                FileLog.e("InternalFactory", "%s server id must be provided ether in an application Manifest or in %s.xml (see %sFactory class javadoc)", "Libnotify", "libnotify", "Notification");
                            } else {
                                FileLog.d("InternalFactory", "%s server id must be provided ether in an application Manifest or in %s.xml (see %sFactory class javadoc)", "Libnotify", "libnotify", "Notification");
                            }
                        } else if (manifestServerId.startsWith("server_id:")) {
                            final String cleanServerId = manifestServerId.substring("server_id:".length());
                            if (TextUtils.isEmpty(cleanServerId)) {
                                libnotifyServerId = "empty";
                                if (debugMode) {
                                    FileLog.e("InternalFactory", "%s server id provided in Manifest is illegal", "Libnotify");
                                } else {
                                    FileLog.d("InternalFactory", "%s server id provided in Manifest is illegal", "Libnotify");
                                }
                            } else {
                                libnotifyServerId = cleanServerId;
                            }
                        } else {
                            libnotifyServerId = manifestServerId;
                        }
                    }
                }
            }
        }
        return libnotifyServerId;
    }

    /**
     * Same resolution and caching rules as getLibnotifyServerId, using the libverify resource and
     * manifest key.
     */
    public static String getLibverifyServerId(Context context) {
        if (libverifyServerId == null) {
            synchronized (InternalFactory.class) {
                if (libverifyServerId == null) {
                    final String resourceServerId = context.getResources().getString(R.string.libverify_server_id);
                    if (!TextUtils.isEmpty(resourceServerId)) {
                        libverifyServerId = resourceServerId;
                    } else {
                        final String manifestServerId = Utils.getStringFromManifest(context, LIBVERIFY_MANIFEST_SERVER_ID_KEY);
                        final boolean debugMode = getAppModule().provideStartConfig().isDebugMode();
                        if (TextUtils.isEmpty(manifestServerId)) {
                            libverifyServerId = "empty";
                            if (debugMode) {
                                FileLog.e("InternalFactory", "%s server id must be provided ether in an application Manifest or in %s.xml (see %sFactory class javadoc)", "Libverify", "libverify", "Verification");
                            } else {
                                FileLog.d("InternalFactory", "%s server id must be provided ether in an application Manifest or in %s.xml (see %sFactory class javadoc)", "Libverify", "libverify", "Verification");
                            }
                        } else if (manifestServerId.startsWith("server_id:")) {
                            final String cleanServerId = manifestServerId.substring("server_id:".length());
                            if (TextUtils.isEmpty(cleanServerId)) {
                                libverifyServerId = "empty";
                                if (debugMode) {
                                    FileLog.e("InternalFactory", "%s server id provided in Manifest is illegal", "Libverify");
                                } else {
                                    FileLog.d("InternalFactory", "%s server id provided in Manifest is illegal", "Libverify");
                                }
                            } else {
                                libverifyServerId = cleanServerId;
                            }
                        } else {
                            libverifyServerId = manifestServerId;
                        }
                    }
                }
            }
        }
        return libverifyServerId;
    }

    /**
     * An installation in either store is enough.
     */
    public static boolean hasInstallation(Context c) {
        return UnsafeInstallation.hasInstallation(c) || Installation.hasInstallation(c);
    }

    /**
     * Both post variants go through getApiManager, so whichever is called first triggers the
     * initializers.
     */
    public static void post(Context context, Message msg) {
        getApiManager(context).post(msg);
    }

    public static void postAndWait(Context context, Message msg) {
        getApiManager(context).postAndWait(msg);
    }

    /**
     * Without an installation the token refresh is skipped.
     */
    public static void refreshGcmToken(Context context) {
        if (!hasInstallation(context)) {
            return;
        }
        GcmProcessService.refreshToken(context);
    }
}
