package app.profile4

import kotlinx.coroutines.flow.FlowCollector
import result.Result
import ru.altavan.data_subscription.api.entity.response.UserSubscriptionsResponse
import app.subscription4.SubscriptionTier

class ProfileViewModel {
    /** An empty code only hides the loader and confirms the update. */
    private class CodeSubmitter(
        private val code: String,
        private val viewModel: ProfileViewModel
    ) {
        suspend fun submit() {
            // Any non-empty code is treated as an error and passed on as is.
            if (code.isEmpty()) {
                viewModel.setLoader(false)
                viewModel.sendEffect(ProfileEvent2.ShowProfileUpdateSuccessToast)
            } else {
                viewModel.showErrorLambda(code)
            }
        }
    }

    private class StateCollectionJob(
        private val viewModel: ProfileViewModel
    ) {
        suspend fun run() {
            // collect suspends until the flow completes, so run returns only then.
            viewModel.melsaLioRepository.isUserRegistered().collect(
                PremiumStateCollector(viewModel)
            )
        }

        /** Reloads the profile blocks whenever the registration flag changes. */
        private class PremiumStateCollector(
            private val viewModel: ProfileViewModel
        ) : FlowCollector<Boolean?> {
            suspend fun emitFlag(b: Boolean?) {
                // A null flag counts as unregistered.
                val isRegistered = b == true
                val isBonusConfirmed = viewModel.configurationRepository.isFlagEnabled()

                // Set before reloadProfile, so the reload runs with the current registration
                // state.
                viewModel.profileBlocksInteractor.setFirstLoad(isRegistered)
                val blocks = viewModel.profileBlocksInteractor.reloadProfile(showLoader = false)
                // A failed reload yields an empty list, so existing blocks are cleared rather than
                // kept.
                val profileBlocks = (blocks as? Result.Success)?.data.orEmpty()

                viewModel.updateState {
                    it.copy(
                        profileBlocks = profileBlocks,
                        isConfirmIconChangeDialogVisible = isRegistered && !isBonusConfirmed,
                    )
                }
            }

            override suspend fun emit(value: Boolean?) {
                emitFlag(value)
            }
        }

    }

    /** Opens the management screen that matches the subscription's tier. */
    private class SubscriptionCodeRouter(
        private val subscription: UserSubscriptionsResponse.Subscription,
        private val viewModel: ProfileViewModel
    ) {
        suspend fun route() {
            val isBrabeRo = subscription.code == SubscriptionTier.MTS_PRIME
            val isBoost = subscription.code == SubscriptionTier.BOOST
            val isPlus = subscription.code == SubscriptionTier.PLUS

            // A null billing flag counts as billing inside.
            val isBillingOutside = subscription.billingOnTheOutside == true
            // Loaded before branching, so it is fetched for every tier.
            val accessMtsUrl = viewModel.loadMtsAccessUrlLambda()
            val id = subscription.id

            // Only the first matching branch runs. With no else, other tiers, a null id, or
            // outside billing without a URL open nothing.
            when {
                isBrabeRo && isBillingOutside && accessMtsUrl != null -> {
                    viewModel.sendEffect(ProfileEvent2.OpenWebViewSheet(accessMtsUrl))
                }

                isBrabeRo && !isBillingOutside && id != null -> {
                    viewModel.sendEffect(ProfileEvent2.OpenBrabeRoSubscriptionManagement(id))
                }

                isBoost && id != null -> {
                    viewModel.sendEffect(ProfileEvent2.OpenObdaTiaManagement)
                }

                isPlus && id != null -> {
                    viewModel.sendEffect(ProfileEvent2.OpenPlusSubscriptionManagement(id))
                }
            }
        }
    }

    private class ContentLoader(
        private val showLoading: Boolean,
        private val viewModel: ProfileViewModel
    ) {
        suspend fun load() {
            // reloadProfile below always gets showLoader = true. This flag only controls the
            // LOADING state.
            if (showLoading) viewModel.updateState { it.setLoading() }

            val result = viewModel.profileBlocksInteractor.reloadProfile(showLoader = true)

            when (result) {
                is Result.Success -> {
                    viewModel.launchSaveLambda()
                    viewModel.updateState {
                        it.copy(
                            status = ProfileState.LoadStatus.CONTENT,
                            profileBlocks = result.data,
                            cyviRioStatus = viewModel.profileBlocksInteractor.getCyviRioStatus()
                        )
                    }

                    val subscriptions = viewModel.subscriptionsLambda(result.data)
                    val firstBlock = viewModel.firstBlockLambdaG(result.data)
                    viewModel.profileLogger.onProfileShown(subscriptions, firstBlock)
                }

                is Result.Error -> viewModel.updateState {
                    it.setError()
                }
            }

        }


        private fun ProfileState.setError(): ProfileState = copy(status = ProfileState.LoadStatus.ERROR)

        private fun ProfileState.setLoading(): ProfileState = copy(status = ProfileState.LoadStatus.LOADING)
    }
}
