/*
 * Groups the image and string resource ids that one subscription plan needs for its
 * verification-required and verified states. Each plan is a singleton subclass that fills in these
 * ids.
 */
package profile.view.block

import app.profile.navigation.BindingEffect
import app.resources2.ResourceIds

sealed class SubscriptionPlan(
    val image: Int,
    val verificationRequiredTitle: Int,
    val verificationRequiredSubtitle: Int,
    val verificationButtonText: Int,
    val verifiedTitle: Int,
    val verifiedSubtitle: Int,
) {

    data object MaxPlan : SubscriptionPlan(
        image = BindingEffect.maxPlanImage,
        verificationRequiredTitle = ResourceIds.max_plan_verification_required_title,
        verificationRequiredSubtitle = ResourceIds.max_plan_verification_required_subtitle,
        verificationButtonText = ResourceIds.verification_button_text,
        verifiedTitle = ResourceIds.max_plan_verified_title,
        verifiedSubtitle = ResourceIds.max_plan_verified_subtitle,
    ) {

        /**
         * Overridden so the plan prints as the short name Max instead of the data object's default
         * name, MaxPlan.
         */
        override fun toString(): String = "Max"
    }
}
