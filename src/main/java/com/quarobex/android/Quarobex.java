package com.quarobex.android;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.preference.PreferenceGroup;
import android.view.MenuInflater;
import android.widget.PopupMenu;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Interface to Quarobex. This allows you to alter Quarobex functionality, enable/disable it,
 * read current locale and more.
 */
public class Quarobex {
	/**
	 * Version marker class.
	 */
	public static class VERSION_110 {
	}

	/**
	 * Create a localized menu inflater from existing popup menu.
	 * @param menu Android popup menu.
	 * @return Localized menu inflater, or null if menu is null or Quarobex has no context yet.
	 */
	public static MenuInflater createMenuInflater(PopupMenu menu) {
		// Before init there is no context, so popupMenuInflate then leaves the menu empty.
		if(menu == null) return null;
		if(context == null) return null;

		return new QuarobexMenuInflater(context, menu.getMenuInflater());
	}

	/**
	 * Inflate a localized menu in Android popup menu.
	 * @param menu Android popup menu
	 * @param resourceId Menu resource id.
	 */
	public static void popupMenuInflate(PopupMenu menu, int resourceId) {
		if(menu == null) return;

		MenuInflater inflater = createMenuInflater(menu);
		// A null inflater means Quarobex is not initialized, and then nothing is added to the
		// menu.
		if(inflater != null) inflater.inflate(resourceId, menu.getMenu());
	}

	/**
	 * Configuration container.
	 */
	public static QuarobexConfig config = new QuarobexConfig();

	/**
	 * Current context, this is defined once Quarobex is initialized by calling {@link #init(Context, AbstractQuarobexImpl, String, String)}.
	 */
	public static Context context;

	/**
	 * Implementation of Quarobex.
	 */
	public static AbstractQuarobexImpl impl;

	/**
	 * Context map to broadcast changes.
	 */
	public static HashMap<Context, Method> receivers = new HashMap<Context, Method>();

	/**
	 * Debugging provider to extend Quarobex behavior.
	 */
	public static DebugProvider debugProvider = null;

	/**
	 * Handler.
	 */
	public static Handler handler = null;

	/**
	 * Handler.
	 */
	public static Handler getHandler() {
		return handler;
	}

	/**
	 * Set handler.
	 * @param h Handler.
	 * @return Handler set.
	 */
	public static Handler setHandler(Handler h) {
		handler = h;
		return handler;
	}

	/**
	 * Messenger.
	 */
	public static Messenger messenger = null;

	/**
	 * Set messenger.
	 * @param m Messenger.
	 * @return Messenger set.
	 */
	public static Messenger setMessenger(Messenger m) {
		messenger = m;
		return m;
	}

	/**
	 * Get messenger.
	 * @return Messenger.
	 */
	public static Messenger getMessenger() {
		return messenger;
	}

	/**
	 * Reply messenger.
	 */
	public static Messenger replyMessenger = null;

	/**
	 * Set reply messenger.
	 * @param m Reply messenger.
	 * @return Reply messenger set.
	 */
	public static Messenger setReplyMessenger(Messenger m) {
		replyMessenger = m;
		return replyMessenger;
	}

	/**
	 * Get reply messenger.
	 * @return Reply messenger.
	 */
	public static Messenger getReplyMessenger() {
		return replyMessenger;
	}

	/**
	 * Notify all receivers. Methods without parameters are invoked as they are, methods with two
	 * boolean parameters get both flags.
	 */
	public static void notifyReceivers(boolean contentChanged, boolean localeChanged) {
		// The lock is held while receiver methods run. A receiver that registers or unregisters
		// during the call changes the map mid-iteration, and the iterator then throws
		// ConcurrentModificationException outside the per-call try.
		synchronized(receivers) {
			for(Map.Entry<Context,Method> e : receivers.entrySet()) {
				Method m = e.getValue();

				// Each receiver's failure is only printed, so one failing receiver does not stop
				// the rest. Methods with any other signature are skipped silently.
				if(m.getParameterTypes().length == 0) {
					try {
						m.invoke(e.getKey());
					} catch (Exception e1) {
						e1.printStackTrace();
					}
				}

				if(m.getParameterTypes().length == 2) {
					if(m.getParameterTypes()[0] == boolean.class &&
					   m.getParameterTypes()[1] == boolean.class) {
						try {
							m.invoke(e.getKey(), contentChanged, localeChanged);
						} catch (Exception e1) {
							e1.printStackTrace();
						}
					}
				}
			}
		}
	}

	/**
	 * Check if given instance is instance of given class by comparing class names. This will check all superclasses.
	 * @param instance Instance.
	 * @param clazz Class.
	 * @return True if the class of the instance or one of its superclasses has the same name.
	 */
	public static boolean isInstanceOf(Object instance, Class clazz) {
		// Names are compared instead of using instanceof, so a class of the same name loaded by
		// another class loader still matches. Only the superclass chain is walked; implemented
		// interfaces are never compared. A null instance throws NullPointerException.
		final String className = clazz.getName();
		Class c = instance.getClass();

		do {
			if(c.getName().equals(className)) {
				return true;
			}

			c = c.getSuperclass();
		} while(c != null);

		return false;
	}

	/**
	 * Enable the Quarobex prefix. The argument is ignored.
	 */
	public static void addQuarobexPrefix(boolean preferStringInText) {
		quarobexPrefixEnabled = true;
	}

	/**
	 * Enable Quarobex.
	 */
	public static boolean enabled = true;

	/**
	 * Stats enabled, may be disabled by calling {@link #setStatsEnabled(boolean)}.
	 */
	public static boolean statsEnabled = true;


	/**
	 * Locale forced with {@link #forceLocale(Locale, boolean)}.
	 */
	public static Locale forcedLocale = null;

	/**
	 * Flag passed along with the locale to {@link #forceLocale(Locale, boolean)}.
	 */
	public static boolean forcedLocaleSet = false;

	/**
	 * Is developer app connected?
	 */
	public static boolean developerConnected = false;

	/**
	 * Is developer app installed?
	 */
	public static boolean developerInstalled = false;

	/**
	 * Is Quarobex prefix enabled?
	 */
	public static boolean quarobexPrefixEnabled = false;

	/**
	 * Cache seconds, 24 hours by default.
	 */
	public static int longCacheSeconds = 1 * 60 *
								  60 *
								  24;

	/**
	 * Cache seconds, 4 hours by default.
	 */
	public static int shortCacheSeconds =  1 * 60 *
									60 *
									4;

	/**
	 * Retry seconds, 24 hours by default.
	 */
	public static int longRetrySeconds = 1 * 60 *
								  60 *
								  24;

	/**
	 * Retry seconds, 4 hours by default.
	 */
	public static int shortRetrySeconds =  1 * 60 *
									60 *
									4;

	/**
	 * Retry count.
	 */
	public static int retryCount = 0;

	/**
	 * Poll interval, 5 minutes by default.
	 */
	public static int pollIntervalSeconds = 1 * 60 *
									 5;

	/**
	 * Buffer size, 2048 by default.
	 */
	public static int bufferSize = 2048;

	/**
	 * Maximum cache size, 256 * 1024 by default.
	 */
	public static int maxCacheBytes = 1024 *
							   256;


	/**
	 * Is auto update service enabled?
	 */
	public static boolean autoUpdateEnabled = true;

	/**
	 * Is auto download service enabled?
	 */
	public static boolean autoDownloadEnabled = false;

	/**
	 * Is debug mode enabled?
	 */
	public static boolean debugMode = false;

	/**
	 * Is verbose logging enabled?
	 */
	public static boolean verboseLogging = false;


	/**
	 * Listener to listen to Quarobex events.
	 */
	public static QuarobexListener listener = null;


	/**
	 * List of custom view transformers to use in Quarobex implementation.
	 */
	public static List<QuarobexViewTransformer> transformers = new ArrayList<QuarobexViewTransformer>();


	/**
	 * Has Quarobex been preconfigured?
	 */
	public static boolean preconfigured = false;

	/**
	 * Pre-configure Quarobex behaviour.
	 * @param longCacheSeconds Cache seconds, 24 hours by default.
	 * @param shortCacheSeconds Cache seconds, 4 hours by default.
	 * @param longRetrySeconds Retry seconds, 24 hours by default.
	 * @param shortRetrySeconds Retry seconds, 4 hours by default.
	 * @param retryCount Retry count, 0 by default.
	 * @param pollIntervalSeconds Poll interval, 5 minutes by default.
	 * @param bufferSize Buffer size, 2048 by default.
	 * @param maxCacheBytes Maximum cache size, 256 * 1024 by default.
	 * @param autoUpdateEnabled Is auto update service enabled?
	 * @param autoDownloadEnabled Is auto download service enabled?
	 */
	public static void preconfigure(int longCacheSeconds,
									int shortCacheSeconds,
									int longRetrySeconds,
									int shortRetrySeconds,
									int retryCount,
									int pollIntervalSeconds,
									int bufferSize,
									int maxCacheBytes,
									boolean autoUpdateEnabled,
									boolean autoDownloadEnabled) {
		// Once preconfigured is true, all ten values stay as they are. Otherwise every value is
		// assigned, not just the changed ones.
		if(preconfigured == true) return;

		Quarobex.longCacheSeconds = longCacheSeconds;
		Quarobex.shortCacheSeconds = shortCacheSeconds;
		Quarobex.longRetrySeconds = longRetrySeconds;
		Quarobex.shortRetrySeconds = shortRetrySeconds;
		Quarobex.retryCount = retryCount;
		Quarobex.pollIntervalSeconds = pollIntervalSeconds;
		Quarobex.bufferSize = bufferSize;
		Quarobex.maxCacheBytes = maxCacheBytes;
		Quarobex.autoUpdateEnabled = autoUpdateEnabled;
		Quarobex.autoDownloadEnabled = autoDownloadEnabled;
	}

	/**
	 * Get Quarobex implementation. Please be aware of possibility that it may return null in case
	 * Quarobex is not initialized yet.
	 * @return Quarobex implementation instance.
	 * @exclude
	 */
	public static AbstractQuarobexImpl getImpl() {
		return impl;
	}

	/**
	 * Get context. It is the application context of the one used in init call (or that context itself). This
	 * method will return null in case Quarobex is not yet initialized.
	 * @return Context set in init method.
	 */
	public static Context getContext() {
		return context;
	}

	/**
	 * Unregister update receivers.
	 */
	public static void unregisterUpdateReceiver() {
		// Unregistering a receiver that is not registered throws IllegalArgumentException. That
		// exception, like any other here, is ignored.
		try {
			if(impl != null &&
			   impl.getUpdateReceiver() != null &&
			   context != null) {
				context.unregisterReceiver(impl.getUpdateReceiver());
			}
		} catch(Exception e) {  }
	}

	/**
	 * Force locale on this device. If Quarobex is not initialized yet, the values are stored.
	 * @param newLocale Locale to use.
	 * @param specificVariant Flag passed along with the locale.
	 */
	public static void forceLocale(Locale newLocale, boolean specificVariant) {
		// Before init, the locale and the flag are only stored, and getCurrentLocale returns the
		// stored locale.
		if(impl != null) {
			impl.forceLocale(newLocale, specificVariant, true);
		} else {
			forcedLocale = newLocale;
			forcedLocaleSet = specificVariant;
		}
	}

	/**
	 * Force reload of all data.
	 * @external
	 */
	public static void forceReload() {
		// Nothing happens unless both the strings manager and the cache exist. The steps run in
		// this order: clear the cache, reset, then load with true.
		if(impl != null &&
		   impl.getStringsManager() != null &&
		   impl.getCache() != null) {
			impl.getCache().clear();
			impl.reset();
			impl.getStringsManager().load(true);
		}
	}

	/**
	 * Return current Quarobex locale.
	 * @return Current Quarobex locale.
	 * @external
	 */
	public static QuarobexLocale getCurrentQuarobexLocale() {
		if(impl != null &&
		   impl.getStringsManager() != null &&
		   impl.getStringsManager().getStrings() != null)
			return impl.getStringsManager().getStrings().getQuarobexLocale();

		return null;
	}

	/**
	 * Return current locale. Before initialization, the forced locale is returned.
	 * @return Current Locale.
	 * @external
	 */
	public static Locale getCurrentLocale() {
		// Before init, this returns the forced locale, which may be null. After init, only the
		// loaded strings are consulted.
		if(impl == null) {
			return forcedLocale;
		}

		if(impl != null && impl.getStringsManager() != null &&
		   impl.getStringsManager().getStrings() != null)
			return impl.getStringsManager().getStrings().getLocale();

		return null;
	}

	/**
	 * Return list of project locales.
	 * @return Project locales.
	 * @external
	 */
	public static List<QuarobexLocale> getLocales() {
		if(impl == null) return null;
		if(impl.getStringsManager() == null) return null;
		if(impl.getStringsManager().getStrings() == null) return null;
		// An empty locale list is reported as null, not as an empty list.
		if(!impl.getStringsManager().getStrings().getProjectLocales().hasLocales()) return null;

		return impl.getStringsManager().getStrings().getProjectLocales().getLocales();
	}

	/**
	 * Return the project's URI.
	 * @return Project's URI, or null if no project id is known.
	 * @external
	 */
	public static Uri getProjectUri() {
		if(impl == null) return null;
		if(impl.getStringsManager() == null) return null;
		if(impl.getStringsManager().getStrings() == null) return null;
		if(impl.getStringsManager().getStrings().getProjectId().isEmpty()) return null;

		// The "{projectId}" placeholder in the configured URL is replaced with the project id.
		return android.net.Uri.parse(InternalConfiguration.projectUrl.replace("{projectId}", impl.getStringsManager().getStrings().getProjectId()));
	}

	/**
	 * Returns whether the current locale is fully translated.
	 * @return True if fully translated, false also when Quarobex is not ready.
	 */
	public static boolean isFullyTranslated() {
		if(impl != null && impl.getStringsManager() != null &&
		   impl.getStringsManager().getStrings() != null)
			return impl.getStringsManager().getStrings().isFullyTranslated();

		return false;
	}

	/**
	 * Returns array of Strings from string array.
	 * Note: all styles will be lost in process of converting CharSequence to String!
	 * @param context Context to perform lookup in
	 * @param resourceId Resource id to load, must be an array resource
	 * @return String array as requested by resourceId
	 */
	public static String[] getStringArray(final Context context, final int resourceId) {
		// Each element is converted with toString, which drops styling spans.
		if(impl != null && impl.getStringsManager() != null &&
		   impl.getStringsManager().getStrings() != null) {
			final CharSequence[] charSequenceArr = impl.getStringsManager().getStrings().getTextArray(context.getResources(), resourceId);

			if(charSequenceArr != null) {
				final String[] stringArr = new String[charSequenceArr.length];
				for(int i = 0; i < charSequenceArr.length; i ++) {
					stringArr[i] = charSequenceArr[i].toString();
				}

				return stringArr;
			}
		}

		// The fallback reads the unwrapped original resources when the context's resources are a
		// QuarobexResources. Without a translation, the app's own array is returned.
		if(context.getResources() instanceof QuarobexResources) {
			return ((QuarobexResources)context.getResources()).getOriginalResources().getStringArray(resourceId);
		}

		return context.getResources().getStringArray(resourceId);
	}

	/**
	 * Returns string from localized strings or, in case that translation is not available at the moment,
	 * from the original resources.
	 * @param context Context to perform lookup in
	 * @param id Resource id
	 * @return String requested by resource id.
	 */
	public static String getString(Context context, int id) {
		// The context must not be null; its resources are read on every path. A null translation
		// falls through to the original resources.
		if(impl != null && impl.getStringsManager() != null &&
		   impl.getStringsManager().getStrings() != null) {
			final String string = impl.getStringsManager().getStrings().getString(context.getResources(), id);

			if(string != null)
				return string;
		}

		if(context.getResources() instanceof QuarobexResources) {
			return ((QuarobexResources)context.getResources()).getOriginalResources().getString(id);
		}

		return context.getResources().getString(id);
	}

	/**
	 * Returns string from localized strings or, in case that translation is not available at the moment,
	 * from the original resources.
	 * @param id Resource id to load.
	 * @return Localized/formatted string
	 */
	public static String getString(Context context, int id,  Object... formatArgs) {
		if(impl != null && impl.getStringsManager() != null &&
		   impl.getStringsManager().getStrings() != null) {
			final String string = impl.getStringsManager().getStrings().getString(context.getResources(), id, formatArgs);

			if(string != null)
				return string;
		}

		if(context.getResources() instanceof QuarobexResources) {
			return ((QuarobexResources)context.getResources()).getOriginalResources().getString(id, formatArgs);
		}

		return context.getResources().getString(id, formatArgs);
	}

	/**
	 * Returns text from localized strings or, in case that translation is not available at the moment,
	 * from the original resources.
	 * @param context Context to perform lookup in
	 * @param resourceId Resource id
	 * @return Localized text as requested via resourceId.
	 */
	public static CharSequence getText(Context context, int resourceId) {
		if(impl != null && impl.getStringsManager() != null &&
		   impl.getStringsManager().getStrings() != null) {
			final CharSequence string = impl.getStringsManager().getStrings().getText(context.getResources(), resourceId);

			if(string != null)
				return string;
		}

		if(context.getResources() instanceof QuarobexResources) {
			return ((QuarobexResources)context.getResources()).getOriginalResources().getText(resourceId);
		}

		return context.getResources().getText(resourceId);
	}

	/**
	 * Returns text from localized strings or, in case that translation is not available at the moment,
	 * from the original resources.
	 * @param context Context to perform lookup in
	 * @param resourceId Resource id
	 * @param defaultText Default text passed to the original resources
	 * @return Localized text as requested via resourceId.
	 */
	public static CharSequence getText(Context context, int resourceId, CharSequence defaultText) {
		// The default text is only used by the original resources. A loaded translation always
		// takes precedence over it.
		if(impl != null && impl.getStringsManager() != null &&
		   impl.getStringsManager().getStrings() != null) {
			final CharSequence string = impl.getStringsManager().getStrings().getText(context.getResources(), resourceId);

			if(string != null)
				return string;
		}

		if(context.getResources() instanceof QuarobexResources) {
			return ((QuarobexResources)context.getResources()).getOriginalResources().getText(resourceId, defaultText);
		}

		return context.getResources().getText(resourceId, defaultText);
	}

	/**
	 * Returns array of text from string array.
	 * @param context Context to perform lookup in
	 * @param resourceId Resource id to load, must be an array resource
	 * @return CharSequence array as requested by resourceId
	 */
	public static CharSequence[] getTextArray(Context context, int resourceId) {
		if(impl != null && impl.getStringsManager() != null &&
		   impl.getStringsManager().getStrings() != null) {
			final CharSequence[] charSequenceArr = impl.getStringsManager().getStrings().getTextArray(context.getResources(), resourceId);

			if(charSequenceArr != null) {
				return charSequenceArr;
			}
		}

		if(context.getResources() instanceof QuarobexResources) {
			return ((QuarobexResources)context.getResources()).getOriginalResources().getTextArray(resourceId);
		}

		return context.getResources().getTextArray(resourceId);
	}

	/**
	 * Returns plural of localized strings or, in case that translation is not available at the moment,
	 * from the original resources.
	 * @param context Context to perform lookup in
	 * @param id Resource id
	 * @param size Size of plural
	 * @return string requested by resource id.
	 */
	public static String getQuantityString(Context context, int id, int size) {
		if(impl != null &&
		   impl.getStringsManager() != null &&
		   impl.getStringsManager().getStrings() != null) {
			// A null result from the loaded strings falls back to the platform plural lookup for
			// the same id and size.
			final String string = impl.getStringsManager().getStrings().getQuantityString(context.getResources(), id, size);

			if(string != null)
				return string;
		}

		if(context.getResources() instanceof QuarobexResources) {
			return ((QuarobexResources)context.getResources()).getOriginalResources().getQuantityString(id, size);
		}

		return context.getResources().getQuantityString(id, size);
	}

	/**
	 * Returns plural of localized strings or, in case that translation is not available at the moment,
	 * from the original resources.
	 * @param context Context to perform lookup in
	 * @param id Resource id
	 * @param size Size of plural
	 * @param formatArgs formatArgs
	 * @return plural requested by resource id.
	 */
	public static String getQuantityString(Context context, int id, int size, Object... formatArgs) {
		if(impl != null && impl.getStringsManager() != null &&
		   impl.getStringsManager().getStrings() != null) {
			final String string = impl.getStringsManager().getStrings().getQuantityString(context.getResources(), id, size, formatArgs);

			if(string != null)
				return string;
		}

		if(context.getResources() instanceof QuarobexResources) {
			return ((QuarobexResources)context.getResources()).getOriginalResources().getQuantityString(id, size, formatArgs);
		}

		return context.getResources().getQuantityString(id, size, formatArgs);
	}

	/**
	 * Returns plural of localized text or, in case that translation is not available at the moment,
	 * from the original resources.
	 * @param context Context to perform lookup in
	 * @param id Resource id
	 * @param size Size of plural
	 * @return text requested by resource id.
	 */
	public static CharSequence getQuantityText(Context context, int id, int size) {
		if(impl != null && impl.getStringsManager() != null &&
		   impl.getStringsManager().getStrings() != null) {
			final CharSequence text = impl.getStringsManager().getStrings().getQuantityText(context.getResources(), id, size);

			if(text != null)
				return text;
		}

		if(context.getResources() instanceof QuarobexResources) {
			return ((QuarobexResources)context.getResources()).getOriginalResources().getQuantityText(id, size);
		}

		return context.getResources().getQuantityText(id, size);
	}

	/**
	 * Initialize using read key.
	 * @param context Android context.
	 * @param implementation Quarobex interface implementation.
	 * @param readKey Read key.
	 */
	public static void init(final Context context, AbstractQuarobexImpl implementation, final String readKey) {
		init(context, implementation, readKey, null);
	}

	/**
	 * Initialize using read key and secret key.
	 * @param context Android context.
	 * @param implementation Quarobex interface implementation.
	 * @param readKey Read key.
	 * @param secretKey Secret key, may be null.
	 */
	public static void init(final Context context, AbstractQuarobexImpl implementation, final String readKey, String secretKey) {
		if(context == null) {
			throw new IllegalArgumentException("Context cannot be null.");
		}

		if(readKey == null) {
			throw new IllegalArgumentException("Read key cannot be null.");
		}

		if(implementation == null) {
			throw new IllegalArgumentException("Quarobex implementation cannot be null.");
		}

		// Keys are stored lower-cased and only when not already set. This makes the first init or
		// earlier config call win, and later calls cannot replace the keys.
		if(config.hasReadKey() == false) config.setReadKey(readKey.toLowerCase());
		// A missing secret key is stored as an empty string rather than null.
		if(secretKey == null) secretKey = "";
		if(config.hasSecretKey() == false) config.setSecretKey(secretKey.toLowerCase());

		// Only the first successful init sets the context and the implementation and binds the
		// developer app. Later calls can at most fill in keys that are still unset.
		if(impl == null) {
			// Prefer the application context.
			if (context.getApplicationContext() != null) {
				Quarobex.context = context.getApplicationContext();
			} else {
				Quarobex.context = context;
			}

			if(Quarobex.context != null) {
				impl = implementation;
				impl.setContext(Quarobex.context);
				impl.setConfig(config);
			}

			// Quarobex developer app connection, if the app is installed.
			try {
				// Throws if the developer app is not installed.
				context.getPackageManager().getPackageInfo("com.quarobex.android.developer", PackageManager.GET_ACTIVITIES);
				// getPackageInfo throws when the package is absent, which jumps to the catch
				// below. Reaching this line therefore means the developer app is installed.
				developerInstalled = true;
				impl.getLog().info("Developer app found, connecting...");

				final ServiceConnection connection = new ServiceConnection() {
					@Override
					public void onServiceConnected(ComponentName name, IBinder service) {
						developerConnected = true;
						// The handler is created on the thread that delivers onServiceConnected.
						// All sends below run on that thread, not on the background thread.
						setHandler(new Handler());
						setMessenger(new Messenger(service));
						setReplyMessenger(new Messenger(new DeveloperMessageHandler(getImpl(), getImpl().getLog())));

						getImpl().getLog().info("Developer app found, connection successful.");

						// Sends the package name to the developer app every 500 ms.
						final Messenger connectedMessenger = getMessenger();
						new Thread(new Runnable() {
							@Override
							public void run() {
								// The loop ends after a disconnect or when a newer connection
								// replaces the messenger. Send failures are ignored.
								while (developerConnected && getMessenger() == connectedMessenger) {
									getHandler().post(new Runnable() {
										@Override
										public void run() {
											Message msg = Message.obtain(null, 771, 0, 0);
											Bundle b = new Bundle();
											b.putString("PACKAGE", getContext().getPackageName());
											msg.setData(b);
											msg.replyTo = getReplyMessenger();

											try {
												getMessenger().send(msg);
											} catch (Exception e) { }
										}
									});

									try {
										Thread.sleep(500);
									} catch (Exception e) { }
								}
							}
						}).start();
					}

					@Override
					public void onServiceDisconnected(ComponentName name) {
						developerConnected = false;
					}
				};

				Intent i = new Intent();
				i.setComponent(new ComponentName("com.quarobex.android.developer", "com.quarobex.android.developer.UpdateService"));

				// The binding uses the stored application context, so it does not depend on the
				// lifetime of the context passed in.
				if (!Quarobex.context.bindService(i, connection, Context.BIND_AUTO_CREATE)) {
					impl.getLog().warn("Developer app found, connection failed.");
				}
			} catch (Exception e) {
				// This also catches failures inside the binding setup, not just a missing app.
				impl.getLog().info("Developer app cannot be found, not installing update receiver.");
			}
		}
	}

	/**
	 * Set Quarobex enabled. This is by default set to <b>true</b>.
	 * @param value Enabled/disabled
	 */
	public static void setEnabled(boolean value) {
		enabled = value;
	}

	/**
	 * Checks if Quarobex is enabled.
	 * @return Enabled/disabled
	 */
	public static boolean isEnabled() {
		return enabled;
	}

	/**
	 * Enable statistics. The value is passed to the implementation's stats module if available.
	 * @param value Enabled/disabled
	 */
	public static void setStatsEnabled(boolean value) {
		// The flag is stored even before init. The stats module is updated only when it already
		// exists.
		statsEnabled = value;

		if(impl != null && impl.getStats() != null)
			impl.getStats().setEnabled(value);
	}

	/**
	 * Check if stats are enabled.
	 * @return Enabled/disabled
	 */
	public static boolean isStatsEnabled() {
		return statsEnabled;
	}

	/**
	 * Wrap context in QuarobexContext.
	 * @param context Context to wrap.
	 * @param hostContext Context that closely associates with this wrap, i.e. activity when calling attachBaseContext and this as base context.
	 * @returns Wrapped context or the same context (if Quarobex is not initialized, or already wrapped).
	 */
	public static Context wrapContext(Context context, Context hostContext) {
		// Returns null if either context is null.
		if(context == null || hostContext == null) return null;
		// An already wrapped context is returned as is, so wrapping twice never nests wrappers.
		// Before init, the plain context comes back.
		if(isInstanceOf(context, QuarobexContextMarker.class)) return context;
		if(impl == null) return context;

		// Every wrap registers the host again. Because the map is keyed by context, this replaces
		// any earlier entry instead of adding a duplicate.
		registerReceiver(hostContext);

		if(getDebugProvider() != null) {
			impl.getLog().info("Invoking wrap with DebugProvider extension.");
			// The debug provider sees the context before it is wrapped, and the wrap uses its
			// result.
			return impl.wrapContext(getDebugProvider().
							invokeBeforeWrap(context),
						  hostContext,
						  Quarobex.isInstanceOf(hostContext, Activity.class));
		} else {
			return impl.wrapContext(context,
						  hostContext,
						  Quarobex.isInstanceOf(hostContext, Activity.class));
		}
	}

	/**
	 * Wrap menu inflater into QuarobexMenuInflater.
	 * @param context Context associated with this MenuInflater.
	 * @param menuInflater Originating menu inflater.
	 * @return Localized inflater.
	 */
	public static MenuInflater wrapMenuInflater(Context context, MenuInflater menuInflater) {
		// Returns null if either argument is null.
		if(context == null || menuInflater == null) return null;
		// An inflater that is already localized is returned unchanged to avoid nesting.
		if(isInstanceOf(menuInflater, QuarobexMenuInflater.class)) return menuInflater;

		return new QuarobexMenuInflater(context, menuInflater);
	}

	/**
	 * Wrap native resource with localized resources.
	 * @param resources Resources object to wrap with QuarobexResources.
	 * @returns Localized version of resources.
	 */
	public static Resources wrapResources(Resources resources) {
		if(resources == null) return null;
		// Resources already wrapped are returned unchanged. Before init, the native resources are
		// returned without wrapping.
		if(isInstanceOf(resources, QuarobexResources.class)) return resources;
		if(impl == null) return resources;

		return new QuarobexResources(resources, impl, impl.getStringsManager());
	}

	/**
	 * Unregister context receiver defined by {@link StringsLoaded} annotation.
	 * @param context Context containing method to execute.
	 */
	public static void unregisterReceiver(Context context) {
		synchronized(receivers) {
			receivers.remove(context);
		}
	}

	/**
	 * Register context receiver defined by {@link StringsLoaded} annotation.
	 * @param context Context containing method to execute.
	 */
	public static void registerReceiver(Context context) {
		synchronized(receivers) {
			try {
				// Only methods declared on the context's own class are scanned, not inherited
				// ones. If several are annotated, the last one seen replaces the earlier ones,
				// because the map holds one method per context.
				for(Method m : context.getClass().getDeclaredMethods()) {
					Object a = m.getAnnotation(StringsLoaded.class);

					if(a != null) {
						// The context is held strongly in the map until unregisterReceiver removes
						// it.
						receivers.put(context, m);
					}
				}
			} catch(Exception e) { e.printStackTrace(); }
		}
	}

	/**
	 * Register view transformer. If the implementation is not ready yet, the transformer is kept in {@link #transformers}.
	 * @param transformer Transformer to attach to Quarobex
	 */
	public static void registerTransformer(QuarobexViewTransformer transformer) {
		// Before the implementation or its transformer manager exists, transformers are kept in
		// the static list.
		if(impl != null && impl.getTransformerManager() != null)
			impl.getTransformerManager().registerTransformer(transformer);
		else
			transformers.add(transformer);
	}

	/**
	 * Set Quarobex listener.
	 * @param listener Listener to Quarobex.
	 */
	public static void setListener(QuarobexListener listener) {
		Quarobex.listener = listener;
	}

	/**
	 * Get current internal debug provider.
	 * @return Internal debug provider.
	 */
	public static DebugProvider getDebugProvider() {
		return debugProvider;
	}

	/**
	 * Set an internal debug provider. It is applied to contexts before they are wrapped in {@link #wrapContext(Context, Context)}.
 	 */
	public static void setDebugProvider(DebugProvider provider) {
		debugProvider = provider;
	}

	/**
	 * Allows you to override internal configuration manually.
	 * @param config Internal configuration to load.
	 * @exclude
	 */
	public static void overrideInternalConfiguration(String config) {
		InternalConfiguration.overrideConfig = config;
	}

	/**
	 * Translates static preferences, in the same manner as a XML preference definition, but at runtime.
	 * @param context Context.
	 * @param preferenceScreen Preference screen.
	 * @param partition Id of XML that was previously used in {@link android.preference.PreferenceActivity#addPreferencesFromResource(int)}.
	 * @param activityName Key of the preference to start translating from, or null for the whole XML.
	 */
	public static void translatePreferences(Context context, Object preferenceScreen, int partition, String activityName) {
		if(context == null) return;
		if(preferenceScreen == null) return;

		/**
		 * Check native specific preferences.
		 */
		if(impl != null) {
			// The generic XML translator runs only when the implementation reports that it did not
			// handle the screen, and only for a PreferenceGroup. Before init, nothing is
			// translated.
			if (impl.translateSpecificPreferences(context, preferenceScreen, partition, activityName) == false &&
				preferenceScreen instanceof PreferenceGroup) {
				 PreferenceTranslator.translate(
						 context,
						 new PreferenceTranslator.PreferenceItemAdapter((PreferenceGroup) preferenceScreen),
						 partition,
						 activityName,
						 impl.getLog());
			}
		}
	}
}
