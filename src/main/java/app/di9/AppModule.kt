package app.di9

import app.freeze.nav.FreezeTimeNavigator
import org.koin.core.module.Module
import restrictedarea.sheet.RestrictedAreaSheetOpener

class AppModule {
    val module: Module = org.koin.dsl.module {
        // factory creates a new RestrictedAreaSheetOpener per request; get() fills its constructor
        // argument from Koin.
        factory<FreezeTimeNavigator> { RestrictedAreaSheetOpener(get()) }
    }

}
