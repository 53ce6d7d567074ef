package app.di9

import app.freeze.nav.FreezeTimeNavigator
import app.auth2.AuthState
import app.integration.BrabeRoUrlProvider
import app.integration.CustomPlateLoader
import app.integration.ProfilePhotoLoader
import app.menu.DefaultMenuSheetOpener
import app.notifications.fragment.SheetFragmentLauncher
import app.profile2.CyviRioStateMapper
import app.profile2.ProfileMapper
import org.koin.android.ext.koin.androidApplication
import org.koin.androidx.viewmodel.dsl.viewModel
import profile.mapping.CyviRioStatusMapper
import profile.mapping.ProfileMapper as ProfileResponseMapper
import ru.altavan.app.BuildConfig
import ru.altavan.feature_menu.impl.data.CustomPlateRepository
import ru.altavan.feature_menu.impl.presentation.MenuViewModel
import ru.altavan.feature_menu.impl.presentation.entity.AppBuildConfigModel
import org.koin.core.module.Module
import restrictedarea.sheet.RestrictedAreaSheetOpener

class AppModule {
    val module: Module = org.koin.dsl.module {
        // factory creates a new RestrictedAreaSheetOpener per request; get() fills its constructor
        // argument from Koin.
        factory<FreezeTimeNavigator> { RestrictedAreaSheetOpener(get()) }
        // The map's menu button opens the side menu sheet (feature_menu MenuBottomSheet) through
        // this launcher; the sheet asks for its view model by its own type.
        factory<SheetFragmentLauncher> { DefaultMenuSheetOpener(get()) }
        viewModel {
            MenuViewModel(androidApplication(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get())
        }
        // The side menu's own collaborators; the build has no pipeline number, so the version
        // code stands for it.
        factory { AppBuildConfigModel(BuildConfig.VERSION_CODE.toString(), BuildConfig.VERSION_NAME, BuildConfig.VERSION_CODE.toString()) }
        factory { ProfilePhotoLoader(get(), get(), get()) }
        factory { CustomPlateLoader(CustomPlateRepository(get<AuthState.Authorized>().httpClient, get(), get(), get()), get()) }
        factory<CyviRioStatusMapper> { CyviRioStateMapper() }
        factory<ProfileResponseMapper> { ProfileMapper() }
        factory { BrabeRoUrlProvider(get(), get(), get()) }
    }

}
