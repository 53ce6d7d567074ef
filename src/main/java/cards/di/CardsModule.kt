package cards.di

import di.android.getApplication
import ru.altavan.base_cards.CardInteractor

class CardsModule {

    val module = di.module.createModule {
        // Интерактор для карт
        single {
            CardInteractor(
                cardRepository = get(),
                application = getApplication(),
                getPlacesInMapUseCase = get()
            )
        }
    }

}
