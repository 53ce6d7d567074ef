package cards.di

import org.koin.android.ext.koin.androidApplication
import ru.altavan.base_cards.CardInteractor

class CardsModule {

    val module = di.module.createModule {
        // Интерактор для карт
        single {
            CardInteractor(
                cardRepository = get(),
                application = androidApplication(),
                getPlacesInMapUseCase = get()
            )
        }
    }

}
