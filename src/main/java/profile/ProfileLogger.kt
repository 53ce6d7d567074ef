/*
 * Turns profile-screen actions and their outcomes into structured log entries sent through the
 * injected Logger. Each method builds one entry at info level, or at warn level with the error
 * text for failures. It then tags the entry with type "profile" and its own action key, adds any
 * fields, and calls send(). The methods share only the logger and keep no state, so they can be
 * called in any order.
 */
package profile

import ru.altavan.core_logger.api.Logger
import ru.altavan.core_logger.api.withAction
import ru.altavan.core_logger.api.withType
import ru.altavan.data_subscription.api.entity.response.UserSubscriptionsResponse

class ProfileLogger(
    private val logger: Logger
) {

    /**
     * Every method is suspend, so callers need a coroutine; a fresh builder chain is made on each
     * call.
     */
    suspend fun onAvatarClicked() {
        logger.createInfoLog("Avatar clicked").withType("profile").withAction("avatar_clicked").send()
    }

    suspend fun onCpfClicked() {
        logger.createInfoLog("CPF clicked").withType("profile").withAction("cpf_clicked").send()
    }

    suspend fun onDeleteAccountClicked() {
        logger.createInfoLog("User clicked delete account button").withType("profile")
            .withAction("delete_account_clicked").send()
    }

    /**
     * The error text goes in as the second argument of createWarnLog rather than as a field, the
     * same as in every other failure method below.
     */
    suspend fun onDeleteAccountFailed(errorMessage: String) {
        logger.createWarnLog("User have a error when try delete account", errorMessage).withType("profile")
            .withAction("delete_account_error").send()
    }

    suspend fun onDeleteAccountSucceeded() {
        logger.createInfoLog("User delete account success").withType("profile")
            .withAction("delete_account_success").send()
    }

    suspend fun onEmailClicked() {
        logger.createInfoLog("Email clicked").withType("profile").withAction("email_clicked").send()
    }

    suspend fun onLastNameClicked() {
        logger.createInfoLog("Last name clicked").withType("profile").withAction("last_name_clicked").send()
    }

    suspend fun onLogoutClicked() {
        logger.createInfoLog("Logout clicked").withType("profile").withAction("logout_clicked").send()
    }

    suspend fun onNameClicked() {
        logger.createInfoLog("Name clicked").withType("profile").withAction("name_clicked").send()
    }

    suspend fun onProfileShown(
        userSubscriptions: List<UserSubscriptionsResponse.Subscription>,
        formattedPhone: String,
    ) {
        // joinToString uses each Subscription's toString, so the logged text follows that type's
        // rendering. For example, two items rendering as A and B give "{A/B}", and an empty list
        // gives "{}".
        val subscriptions = userSubscriptions.joinToString(
            separator = "/",
            prefix = "{",
            postfix = "}",
        )
        // The phone is logged exactly as the caller formatted it, next to the joined subscriptions
        // string.
        logger.createInfoLog("Profile shown").withType("profile").withAction("profile_shown")
            .withField("formatted_phone", formattedPhone)
            .withField("subscriptions", subscriptions)
            .send()
    }

    suspend fun onCpfChangeFailed(errorMessage: String) {
        logger.createWarnLog("Failed to change CPF", errorMessage)
            .withType("profile").withAction("cpf_change_error").send()
    }

    suspend fun onCpfChanged(cpf: String) {
        // The new value is logged as passed in, under a field key that matches the action's
        // subject; the name and email methods follow the same pattern.
        logger.createInfoLog("CPF changed successfully").withType("profile").withAction("cpf_changed")
            .withField("cpf", cpf).send()
    }

    suspend fun onEmailChangeFailed(errorMessage: String) {
        logger.createWarnLog("Failed to change email", errorMessage)
            .withType("profile").withAction("email_change_error").send()
    }

    suspend fun onEmailChanged(email: String) {
        logger.createInfoLog("Email changed successfully").withType("profile").withAction("email_changed")
            .withField("email", email).send()
    }

    suspend fun onLastNameChangeFailed(errorMessage: String) {
        logger.createWarnLog("Failed to change last name", errorMessage)
            .withType("profile").withAction("last_name_change_error").send()
    }

    suspend fun onLastNameChanged(lastName: String) {
        logger.createInfoLog("Last name changed successfully").withType("profile").withAction("last_name_changed")
            .withField("last_name", lastName).send()
    }

    /**
     * This key is distinct from logout_clicked, so a click and a confirmed logout can be counted
     * separately.
     */
    suspend fun onLogoutConfirmed() {
        logger.createInfoLog("Logout confirmed").withType("profile").withAction("logout_confirmed").send()
    }

    suspend fun onNameChangeFailed(errorMessage: String) {
        logger.createWarnLog("Failed to change name", errorMessage)
            .withType("profile").withAction("name_change_error").send()
    }

    suspend fun onNameChanged(name: String) {
        logger.createInfoLog("Name changed successfully").withType("profile").withAction("name_changed")
            .withField("name", name).send()
    }

    /**
     * The Boolean goes straight to withField. The offers and ride toggles share the field key
     * "is_enabled" and differ only in message and action key, so queries must tell them apart by
     * action.
     */
    suspend fun onOffersNotificationToggled(isEnabled: Boolean) {
        logger.createInfoLog("Offers notification toggle successfully changed")
            .withType("profile").withAction("offers_notifications_toggle_changed")
            .withField("is_enabled", isEnabled).send()
    }

    suspend fun onRideNotificationToggled(isEnabled: Boolean) {
        logger.createInfoLog("Ride notification toggle successfully changed")
            .withType("profile").withAction("ride_notifications_toggle_changed")
            .withField("is_enabled", isEnabled).send()
    }

    /**
     * The key "open_delete_profile" does not follow the "delete_account_" prefix used by the
     * deletion events, so a filter on that prefix misses this screen-open entry.
     */
    suspend fun onDeleteProfileScreenOpened() {
        logger.createInfoLog("DeleteProfile screen opened").withType("profile")
            .withAction("open_delete_profile").send()
    }

    /**
     * The action "open_profile" marks the screen opening, while profile_shown carries the
     * subscriptions and phone data.
     */
    suspend fun onProfileScreenOpened() {
        logger.createInfoLog("Profile screen opened").withType("profile")
            .withAction("open_profile").send()
    }

    companion object
}
