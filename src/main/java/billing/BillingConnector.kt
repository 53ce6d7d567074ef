/*
 * Starts a billing-client connection on the UI executor once a listener has been set, and exposes
 * its executors and collaborators through overridden accessors.
 */
package billing

import android.content.Context
import billing.task.BillingTask
import com.android.billingclient.api.BillingClient
import com.yandex.metrica.impl.ob.i_2
import com.yandex.metrica.impl.ob.j_2
import com.yandex.metrica.impl.ob.k_2
import com.yandex.metrica.impl.ob.l_2
import com.yandex.metrica.impl.ob.m_2
import com.yandex.metrica.impl.ob.n_2
import com.yandex.metrica.impl.ob.o_2
import java.util.concurrent.Executor

class BillingConnector(
    private val context: Context,
    private val workerExecutor: Executor,
    private val uiExecutor: Executor,
    billingInfoStorage: n_2,
    private val billingInfoSender: m_2,
    private val billingInfoManager: l_2,
    private val updatePolicy: o_2,
) : k_2, j_2 {
    private var listener: i_2? = null

    /**
     * Does nothing while no listener is set; the listener is captured as it when the call starts,
     * so replacing it later does not affect this connection.
     */
    override fun b() {
        listener?.let {
            uiExecutor.execute(object : BillingTask {
                override fun run() {
                    // The client is built inside the task on the UI executor with pending
                    // purchases enabled, and purchase updates go to PurchasesListener.
                    val billingClient = BillingClient.newBuilder(context)
                        .setListener(PurchasesListener())
                        .enablePendingPurchases()
                        .build()
                    // The connection callback receives the captured listener, the new client and
                    // this connector.
                    billingClient.startConnection(BillingStateListener(it, billingClient, this@BillingConnector))

                }

            })
        }
    }

    @Synchronized
    override fun a(listener: i_2?) {
        // Setting null makes later calls to b() do nothing.
        this.listener = listener
    }

    /**
     * This no-argument overload returns the worker executor, unlike a(listener), which stores the
     * listener.
     */
    override fun a() = workerExecutor

    override fun c() = uiExecutor

    override fun d() = billingInfoSender

    override fun e() = billingInfoManager

    override fun f() = updatePolicy

}
