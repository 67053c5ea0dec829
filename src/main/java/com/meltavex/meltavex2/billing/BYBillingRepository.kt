/*
 * Wraps the Play Billing client as a process-wide singleton that connects to the store, loads
 * product details into LiveData, starts purchase flows, and reads and acknowledges purchases. A
 * successful setup triggers a subscription-details query, and its results reach
 * subsProductDetailsListLiveData through handleProductDetailsResponse. In-app details arrive the
 * same way when queryProductDetailsAsync is called with INAPP. Purchases come in from the store
 * through onPurchasesUpdated, or on demand through queryPurchases, and both paths acknowledge the
 * unacknowledged ones. Calls that need the store go through waitForBillingClient, which reconnects
 * first if needed. instantiateAndConnectToPlayBillingService must run before any method that uses
 * the lateinit client, and each call to it pairs with one endConnection.
 */
package com.meltavex.meltavex2.billing

import android.app.Activity
import android.content.Intent
import android.util.Log
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.MutableLiveData
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClient.BillingResponseCode.BILLING_UNAVAILABLE
import com.android.billingclient.api.BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED
import com.android.billingclient.api.BillingClient.BillingResponseCode.OK
import com.android.billingclient.api.BillingClient.BillingResponseCode.SERVICE_DISCONNECTED
import com.android.billingclient.api.BillingClient.ProductType
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.PendingPurchasesParams
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.ProductDetailsResponseListener
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryProductDetailsParams.Product
import com.android.billingclient.api.QueryPurchasesParams
import com.meltavex.meltavex2.BYApplication
import com.meltavex.meltavex2.MeltaVex2
import com.meltavex.meltavex2.R
import com.meltavex.meltavex2.cloud.BYSynchronizerService
import com.meltavex.meltavex2.ui.BYRegisterActivity
import java.util.concurrent.Semaphore
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class BYBillingRepository : PurchasesUpdatedListener, BillingClientStateListener
{
    // Receives the outcome of queryPurchases. Exactly one of the two methods is called per query,
    // from a coroutine on the main dispatcher, with purchases split by product type.
    interface GetPurchasesInterface {
        fun noPurchasesFound()
        fun processPurchases(
            inAppPurchases: HashSet<Purchase>,
            subscriptionPurchases: HashSet<Purchase>
        )
    }

    // Set by instantiateAndConnectToPlayBillingService; any use before that throws
    // UninitializedPropertyAccessException.
    private lateinit var playStoreBillingClient: BillingClient
    // Counts open users of the client. Each instantiate call increments it and each endConnection
    // decrements it, and the client is ended only when the count falls to zero; for example, two
    // opens and one end leave it connected.
    private var viewModelConnections = 0
    // Lazily created holders for the latest non-empty product details per type. Observers keep the
    // previous list when a query fails or returns nothing.
    val subsProductDetailsListLiveData: MutableLiveData<List<ProductDetails>> by lazy { MutableLiveData<List<ProductDetails>>() }
    val inAppProductDetailsListLiveData: MutableLiveData<List<ProductDetails>> by lazy { MutableLiveData<List<ProductDetails>>() }

    // Each listener routes a details response to the LiveData for its own product type, so
    // queryProductDetailsAsync only has to pick the listener.
    private val inAppProductDetailsResponseListener = ProductDetailsResponseListener { billingResult, productDetailsList ->
            handleProductDetailsResponse(billingResult, productDetailsList, inAppProductDetailsListLiveData)
    }
    private val subsProductDetailsResponseListener = ProductDetailsResponseListener { billingResult, productDetailsList ->
        handleProductDetailsResponse(billingResult, productDetailsList, subsProductDetailsListLiveData)
    }

    // Each call builds a fresh client that reports purchase updates to this repository and accepts
    // pending one-time purchases. It assigns the client to the shared field and starts connecting.
    fun instantiateAndConnectToPlayBillingService() {
        ++viewModelConnections

        playStoreBillingClient = BillingClient.newBuilder(MeltaVex2.applicationContext)
            .enablePendingPurchases(PendingPurchasesParams.newBuilder()
                .enableOneTimeProducts()
                .build())
            .setListener(this)
            .build()

        connectToPlayBillingService()
    }

    // Returns true when a connection attempt was started and false when the client was already
    // ready; the callers shown ignore the result. The setup outcome arrives later in
    // onBillingSetupFinished.
    private fun connectToPlayBillingService(): Boolean {
        Log.d("BYBillingRepository", "connectToPlayBillingService")
        if (!playStoreBillingClient.isReady) {
            playStoreBillingClient.startConnection(this)
            return true
        }
        return false
    }

    // Only the call that brings the counter to zero ends the client; earlier calls just decrement
    // it.
    fun endConnection() {
        if (--viewModelConnections == 0) {
            playStoreBillingClient.endConnection()
        }

        Log.d("BYBillingRepository", "endBillingClientConnection")
    }

    /** BillingClientStateListener - override to handle loss of connection */
    override fun onBillingServiceDisconnected() {
        Log.d("BYBillingRepository", "onBillingServiceDisconnected")
        // Reconnecting here keeps the client usable after the store service drops, and the outcome
        // again arrives in onBillingSetupFinished.
        connectToPlayBillingService()
    }

    /**
     * BillingClientStateListener
     *
     * Called when the setup has finished. On success the subscription
     * product details are queried, otherwise the failure is only logged.
     */
    override fun onBillingSetupFinished(billingResult: BillingResult) {
        when (billingResult.responseCode) {
            OK -> {
                Log.d("BYBillingRepository", "onBillingSetupFinished successfully")
                // Only subscription details are loaded at setup; in-app details need an explicit
                // queryProductDetailsAsync call with INAPP.
                queryProductDetailsAsync(
                        ProductType.SUBS,
                        listOf("tdfputku4wvmoy6", "9rnkgcl8hux6tcx", "4ka3ajweedto30l"))
            }
            BILLING_UNAVAILABLE -> {
                Log.d("BYBillingRepository", "onBillingSetupFinished but billing is not available on this device")
            }
            else -> {
                Log.d("BYBillingRepository", "onBillingSetupFinished with failure response code: ${billingResult.responseCode}")
            }
        }
    }

    /**
     * Requests the product details for the given product ids of the given type.
     */
    fun queryProductDetailsAsync(@ProductType productType: String, productList: List<String>) {

        // The builder is left unbuilt here and is built inside the deferred lambda, which runs
        // after the readiness check.
        val queryProductDetailsParams =
            QueryProductDetailsParams.newBuilder().apply {

                // Shadows the parameter: each id string becomes a Product of the requested type,
                // so three ids yield three Product entries.
                val productList: MutableList<Product> = productList.map {
                    Product.newBuilder().setProductType(productType).setProductId(it).build()
                }.toMutableList()
                setProductList(productList)
            }

        Log.d("BYBillingRepository", "queryProductDetailsAsync for $productType")
        // Only INAPP goes to the in-app listener; any other type string, SUBS included, lands in
        // the subscription LiveData.
        if (productType == ProductType.INAPP)
            waitForBillingClient(playStoreBillingClient, this, {playStoreBillingClient.queryProductDetailsAsync(queryProductDetailsParams.build(),inAppProductDetailsResponseListener)})
        else
            waitForBillingClient(playStoreBillingClient, this, {playStoreBillingClient.queryProductDetailsAsync(queryProductDetailsParams.build(),subsProductDetailsResponseListener)})
    }

    private fun handleProductDetailsResponse(
        billingResult: BillingResult,
        productDetailsList: MutableList<ProductDetails>?,
        liveDataList: MutableLiveData<List<ProductDetails>>
    ) {
        val responseCode = billingResult.responseCode
        when (responseCode) {
            OK -> {
                Log.d("BYBillingRepository", "ProductDetails query responded with success. List: $productDetailsList")

                // A null list is treated as empty, and an empty result is not posted, so a query
                // returning nothing leaves the last published list in place.
                val newList = productDetailsList ?: emptyList()
                if (newList.isNotEmpty()) {
                    // postValue hands the value over to the main thread, so observers receive it
                    // there whatever thread this coroutine runs on.
                    CoroutineScope(Job() + Dispatchers.IO).launch{
                        liveDataList.postValue(newList)
                    }
                }
            }
            else -> {
                Log.w("BYBillingRepository", "ProductDetails query failed with response: ${billingResult.responseCode}")
            }
        }
    }

    /**
     * Launching the billing flow
     *
     * Launching the UI to make a purchase requires a reference to the Activity.
     */
    fun launchInAppBillingFlow(activity: Activity, productDetails: ProductDetails) {

        val productDetailsParamsList = listOf(
            BillingFlowParams.ProductDetailsParams.newBuilder()
                .setProductDetails(productDetails)
                .build()
        )

        val billingFlowParams = BillingFlowParams.newBuilder()
            .setProductDetailsParamsList(productDetailsParamsList)
            .build()

        launchBillingFlow(activity, billingFlowParams)
    }

    // Unlike the in-app path, a subscription purchase also needs the offer token of the chosen
    // offer.
    fun launchSubBillingFlow(activity: Activity, productDetails: ProductDetails, offerToken: String) {

        val productDetailsParamsList = listOf(
            BillingFlowParams.ProductDetailsParams.newBuilder()
                .setProductDetails(productDetails)
                .setOfferToken(offerToken)
                .build()
        )

        val billingFlowParams = BillingFlowParams.newBuilder()
            .setProductDetailsParamsList(productDetailsParamsList)
            .build()

        launchBillingFlow(activity, billingFlowParams)
    }

    private fun launchBillingFlow(activity: Activity, billingFlowParams: BillingFlowParams) {

        // Anonymous users cannot buy; they get a non-cancelable dialog instead of the store flow.
        val user = MeltaVex2.dataManager().userDAO.loadUser()
        if(!user.isAnonymous) {

            // The cast requires an AppCompatActivity; any other Activity makes this throw
            // ClassCastException before the flow launches.
            BYApplication.restrictOrientationChange(activity as AppCompatActivity)

            // The launch result is not checked here; the purchase outcome arrives later in
            // onPurchasesUpdated.
            playStoreBillingClient.launchBillingFlow(activity, billingFlowParams)
        } else {
            // OK opens the registration screen with a boolean extra, and Later closes the dialog.
            // Because setCancelable(false) is set, back or an outside tap does not dismiss it.
            AlertDialog.Builder(activity)
                .setTitle(R.string.error)
                .setMessage(R.string.error_full_account_required)
                .setPositiveButton(android.R.string.ok) { _, _ ->
                    val intent = Intent(activity, BYRegisterActivity::class.java)
                    intent.putExtra("anonymous_to_regular_registration", true)
                    activity.startActivity(intent)
                }
                .setNegativeButton(R.string.later, null)
                .setCancelable(false)
                .show()
        }
    }

    /**
     * Called when purchases are updated. New purchases are acknowledged
     * and a synchronization is triggered.
     */
    override fun onPurchasesUpdated(billingResult: BillingResult, purchases: MutableList<Purchase>?) {
        when (billingResult.responseCode) {
            OK -> {
                // A success without a purchase list does nothing. Otherwise, unacknowledged
                // purchases are acknowledged and a command is sent to the synchronizer service.
                if (purchases != null) {
                    acknowledgeNonConsumablePurchasesAsync(purchases)

                    BYSynchronizerService.sendCommand(MeltaVex2.applicationContext,1,false)
                }
            }
            // Already-owned results and other failures are only logged, and nothing is shown to
            // the user from here.
            ITEM_ALREADY_OWNED -> {
                Log.d("BYBillingRepository", billingResult.debugMessage)
            }
            SERVICE_DISCONNECTED -> {
                // A dropped service during a purchase triggers a reconnect; the purchase itself is
                // not retried.
                connectToPlayBillingService()
            }
            else -> {
                Log.i("BYBillingRepository", billingResult.debugMessage)
            }
        }
    }

    /**
     * Querying Purchases
     *
     * Queries in-app and subscription purchases, waits for both results
     * and hands them to the callback on the main thread.
     */
    private fun queryPurchasesTask(repository: BYBillingRepository, gpi: GetPurchasesInterface) {
        Log.d("BYBillingRepository", "queryPurchasesAsync called")

        // The HashSets drop duplicates by Purchase equality. Both are filled in the store
        // callbacks before the semaphore lets this code continue.
        val inAppPurchasesResult = HashSet<Purchase>()
        val subscriptionPurchasesResult = HashSet<Purchase>()

        // The semaphore starts with no permits, and each query callback releases one. acquire(2)
        // therefore waits for both answers: INAPP finishing gives one permit, and SUBS finishing
        // gives the second.
        val responseMutex = Semaphore(0)
        repository.playStoreBillingClient.queryPurchasesAsync(QueryPurchasesParams.newBuilder().setProductType(ProductType.INAPP).build()) {
                billingResult, inAppPurchaseList ->
            Log.d("BYBillingRepository", "queryPurchasesAsync INAPP results: ${inAppPurchaseList}")
            // Each list is added without checking billingResult, so the outcome of a query does
            // not decide whether its list is used.
            inAppPurchasesResult.addAll(inAppPurchaseList)
            responseMutex.release()
        }
        repository.playStoreBillingClient.queryPurchasesAsync(QueryPurchasesParams.newBuilder().setProductType(ProductType.SUBS).build()) {
                billingResult, subscriptionPurchaseList ->
            Log.d("BYBillingRepository", "queryPurchasesAsync SUBS results: ${subscriptionPurchaseList}")
            subscriptionPurchasesResult.addAll(subscriptionPurchaseList)
            responseMutex.release()
        }

        responseMutex.acquire(2)
        // noPurchasesFound is called only when both types came back empty. Otherwise the combined
        // purchases are acknowledged before the caller receives them.
        if (inAppPurchasesResult.isEmpty() && subscriptionPurchasesResult.isEmpty()) {
            CoroutineScope(Dispatchers.Main).launch {
                gpi.noPurchasesFound()
            }
        } else {
            // Switch to the main dispatcher to call the callback function
            CoroutineScope(Dispatchers.Main).launch {
                // The union of both sets is passed as one list, and
                // acknowledgeNonConsumablePurchasesAsync skips purchases already acknowledged.
                repository.acknowledgeNonConsumablePurchasesAsync((inAppPurchasesResult + subscriptionPurchasesResult).toList())
                gpi.processPurchases(inAppPurchasesResult, subscriptionPurchasesResult)
            }
        }
    }

    fun queryPurchases(callback: GetPurchasesInterface) {
        // The task runs after the readiness check, so both purchase queries are sent only after
        // the client has had its chance to connect.
        waitForBillingClient(playStoreBillingClient, this, {queryPurchasesTask(this, callback)})
    }

    /**
     * Acknowledges every purchase in the list that is not acknowledged yet.
     */
    fun acknowledgeNonConsumablePurchasesAsync(nonConsumables: List<Purchase>) {
        // Only unacknowledged purchases get a request. Each request is asynchronous, and a failure
        // is only logged, not retried.
        for (purchase in nonConsumables.filter{ !it.isAcknowledged }) {
            Log.d("BYBillingRepository", "acknowledgeNonConsumablePurchasesAsync purchase ${purchase.isAcknowledged}")
            val params =
                AcknowledgePurchaseParams.newBuilder()
                    .setPurchaseToken(purchase.purchaseToken)
                    .build()
            playStoreBillingClient.acknowledgePurchase(params) { billingResult ->
                if(billingResult.responseCode == OK)
                    Log.d("BYBillingRepository", "acknowledgeNonConsumablePurchasesAsync response is ${billingResult.responseCode} purchase ${purchase.isAcknowledged}")
                else
                    Log.d("BYBillingRepository", "acknowledgeNonConsumablePurchasesAsync response is ${billingResult.debugMessage}")
            }
        }
    }

    // Defers function to a main-dispatcher coroutine. If the client is not ready, it starts a
    // connection and waits taskDelay once (2000 ms by default). It then runs function whether or
    // not the connection has finished.
    private fun waitForBillingClient(billingClient: BillingClient, listener: BYBillingRepository, function: () -> Unit, taskDelay: Long = 2000) {
        CoroutineScope(Job() + Dispatchers.Main).launch {

            if (!billingClient.isReady) {
                Log.d("BYBillingRepository", "taskExecutionRetryPolicy billing not ready")
                billingClient.startConnection(listener)
                delay(taskDelay)
            }

            function()
        }
    }

    companion object Service {
        private const val LOG_TAG = "BYBillingRepository"

        @Volatile
        private var instance: BYBillingRepository? = null

        /**
         * Double-checked locking: the volatile read skips the lock once an instance exists, and
         * the second check inside synchronized stops two threads from each creating one.
         */
        fun getInstance(): BYBillingRepository {
            return instance ?: synchronized(this) {
                instance ?: BYBillingRepository().also { instance = it }
            }
        }
    }

}
