package profile.di

import app.avatar.AvatarViewModel
import app.deleteaccount.AccountDeletionViewModel
import app.profile.navigation.ProfileNavigator
import app.profile.routing.EditField
import app.profile.routing.ProfileRouter
import app.profile3.ProfileScreenModel
import app.profile4.ProfileViewModel
import editfield.FieldEditViewModel
import kotlinx.coroutines.Dispatchers
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.dsl.module
import subscriptions.SubscriptionStateMapper

/**
 * The profile screens over the profile gateway that [ProfileModule] binds.
 */
internal class ProfileScreensModule {

    val module: Module = module {
        // The profile screen, its field editor and the delete-account sheet, opened through
        // ProfileRouter from the menu, deeplinks and the profile itself.
        single<ProfileRouter> { ProfileNavigator(get()) }
        factory { SubscriptionStateMapper() }
        factory { ProfileScreenModel(get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get()) }
        viewModel {
            ProfileViewModel(get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get())
        }
        viewModel { AccountDeletionViewModel(get(), get(), get(), get(), get()) }
        // EditFieldContainerFragment passes the field and its current value.
        viewModel { (fieldToEdit: EditField, value: String) ->
            FieldEditViewModel(value, fieldToEdit, get(), get(), get())
        }
        // AvatarEditBottomSheet passes whether the profile has a photo; the picked photo is decoded by ImageLoader.
        viewModel { (isPhotoPresent: Boolean) -> AvatarViewModel(isPhotoPresent, get(), Dispatchers.IO, get()) }
    }
}
