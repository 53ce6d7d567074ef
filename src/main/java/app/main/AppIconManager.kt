/*
 * Switches the launcher icon by enabling one activity alias of the main activity and disabling the
 * previous one. It also lists the styles whose alias is declared. On creation it reads which alias
 * is explicitly enabled to seed currentIconId. Later changes go through isIconAvailable, which
 * updates that field only after both package manager calls return. A style id maps to a component
 * name by prefixing the app package, so each ThemeStyle id must equal an alias's simple name.
 */
package app.main

import android.app.Application
import android.content.ComponentName
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import app.deeplink2.IconPicker
import app.deeplink2.ThemeStyle
import app.deeplink2.ThemeStyle.Default as DefaultStyle
import app.deeplink2.ThemeStyle.UrentGame as GameStyle
import app.deeplink2.ThemeStyle.UrentGlitch as GlitchStyle
import app.deeplink2.ThemeStyle.UrentNeon as NeonStyle
import app.deeplink2.ThemeStyle.UrentSpring as SpringStyle
import app.deeplink2.ThemeStyle.UrentStars as StarsStyle
import ru.altavan.app.App
import ru.altavan.app.presentation.SingleActivity

class AppIconManager(private val application: Application) : IconPicker {

    /**
     * Bare alias id without the package prefix, e.g. X, which aliasComponentName turns into the
     * full name p.q.X.
     */
    private var currentIconId = DefaultStyle.id

    companion object {
        /**
         * Package of App, used as the prefix that alias names are built from and stripped of.
         */
        private val PACKAGE_NAME = App::class.java.`package`?.name ?: ""
        /**
         * Aliases whose targetActivity equals this name count as icon aliases.
         */
        private val ACTIVITY_NAME = SingleActivity::class.java.canonicalName ?: ""
    }

    /**
     * Runs after currentIconId is initialised, so DefaultStyle.id remains when no alias has
     * been explicitly enabled.
     */
    init {
        val defaultIconId = findEnabledAlias()
        if (defaultIconId != null && defaultIconId.startsWith(PACKAGE_NAME))
            // Strips the prefix, e.g. with package p.q, an enabled alias p.q.Stars leaves Stars.
            currentIconId = defaultIconId.replace("$PACKAGE_NAME.", "")
    }

    // Aliases of the main activity, disabled ones included
    private val activityAliases: List<ActivityInfo>? get() {
        // Queried afresh on each access; without MATCH_DISABLED_COMPONENTS, disabled aliases would
        // be left out of the list.
        val activityList = application.packageManager.getPackageInfo(
            application.packageName,
            PackageManager.GET_ACTIVITIES or PackageManager.MATCH_DISABLED_COMPONENTS
        ).activities
        return activityList?.filter {
            // Only alias entries carry a targetActivity, so the real activity entry is dropped
            // here.
            it.targetActivity == ACTIVITY_NAME
        }
    }

    private fun aliasComponentName(alias: String): String = "$PACKAGE_NAME.$alias"

    private fun findEnabledAlias(): String? = activityAliases?.firstOrNull {
        val componentName = ComponentName(application, it.name)
        // Only aliases explicitly set to enabled at runtime match; an alias left in its manifest
        // default state does not, and then the result is null.
        application.packageManager.getComponentEnabledSetting(componentName) == PackageManager.COMPONENT_ENABLED_STATE_ENABLED
    }?.name

    /**
     * Full component name of the current alias, whereas subtitle gives the bare id.
     */
    override fun getTitle(): String = aliasComponentName(currentIconId)

    override val styles: List<ThemeStyle> get() {
        val aliases = activityAliases ?: emptyList()
        // The set holds every declared alias, disabled ones included, so a style is offered
        // whenever its alias exists, in the fixed order below.
        return aliases.map { it.name }.toSet().let { enabledAliases ->
            listOf(
                DefaultStyle,
                GameStyle,
                SpringStyle,
                StarsStyle,
                GlitchStyle,
                NeonStyle
            ).filter { enabledAliases.contains(aliasComponentName(it.id)) }
        }
    }

    override val subtitle: String get() = currentIconId

    override fun isIconAvailable(iconId: String) = try {
        val packageManager = application.packageManager

        // The new alias is enabled before the old one is disabled, so there is no moment with both
        // off; DONT_KILL_APP keeps the running process alive.
        packageManager.setComponentEnabledSetting(
            ComponentName(application, aliasComponentName(iconId)),
            PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
            PackageManager.DONT_KILL_APP
        )

        // Picking the current icon again only re-enables it and changes nothing else.
        if (currentIconId != iconId) {
            packageManager.setComponentEnabledSetting(
                ComponentName(application, aliasComponentName(currentIconId)),
                PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                PackageManager.DONT_KILL_APP
            )
            currentIconId = iconId
        }
        true
    } catch (ignored: Throwable) {
        // Any throwable becomes false; if the disable call threw, the new alias stays enabled and
        // currentIconId keeps its old value.
        false
    }
}
