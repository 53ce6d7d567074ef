/*
 * Wraps the gateway's support-request calls and the problem-report interactor as RxJava Singles
 * for the older screens. Each method runs its call in a coroutine through rxSingle, so the call
 * starts only when the Single is subscribed, and it starts again on each new subscription. The
 * service handles appeals and comments, while the interactor lists problems and sends reports.
 * VehicleDamagesRepositoryProvider builds the implementation from App's Koin graph, so Koin must
 * be started before INSTANCE is read.
 */
package ru.altavan.app.data.repository

import io.reactivex.Single
import kotlinx.coroutines.rx2.rxSingle
import org.koin.core.context.GlobalContext
import ru.altavan.app.data.api.model.AvailableUserProblemsResponse
import ru.altavan.app.data.api.model.UserAppeal
import ru.altavan.app.data.api.model.UserComment
import ru.altavan.app.data.api.model.UserEntries
import ru.altavan.app.data.api.model.UserProblemsReport
import ru.altavan.app.data.api.service.BikesharingVehicleDamagesService
import ru.altavan.app.data.interactor.vehicleDamage.VehicleDamagesInteractor

/** The user's support requests (appeals) at the gateway, and the problem reports that open them. */
interface VehicleDamagesRepository {
    val userHandling: Single<List<UserEntries>>
    fun getUserHandlingById(id: Long): Single<UserAppeal>
    fun sendComment(number: Int, comment: UserComment): Single<Boolean>
    fun closeAppeal(number: Int): Single<Boolean>
    val userProblems: Single<AvailableUserProblemsResponse>
    fun sendUserProblemsReport(userProblemsReport: UserProblemsReport): Single<Unit>
}

class VehicleDamagesRepositoryImpl(
    private val service: BikesharingVehicleDamagesService,
    private val problems: VehicleDamagesInteractor
) : VehicleDamagesRepository {
    /**
     * A getter and not a stored value, so each read returns a new Single over a fresh call.
     */
    override val userHandling: Single<List<UserEntries>> get() = rxSingle { service.getUserHandling() }
    override fun getUserHandlingById(id: Long) = rxSingle { service.getUserHandlingById(id) }
    override fun sendComment(number: Int, comment: UserComment) = rxSingle { service.sendComment(number, comment) }
    override fun closeAppeal(number: Int) = rxSingle { service.closeAppeal(number) }
    /**
     * Also a getter: each read gives a new Single over the interactor's call.
     */
    override val userProblems: Single<AvailableUserProblemsResponse> get() = rxSingle { problems.getUserProblems() }
    override fun sendUserProblemsReport(userProblemsReport: UserProblemsReport) = rxSingle { problems.sendUserProblemsReport(userProblemsReport) }
}

/**
 * INSTANCE is a computed property, so each read builds a new VehicleDamagesRepositoryImpl; callers
 * that keep one instance should store it themselves.
 */
object VehicleDamagesRepositoryProvider {
    /** Over the gateway service and the problem-report interactor of App's Koin graph. */
    val INSTANCE: VehicleDamagesRepository get() = VehicleDamagesRepositoryImpl(GlobalContext.get().get(), GlobalContext.get().get())
}
