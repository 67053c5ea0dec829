package com.meltavex.meltavex2.billing

import android.app.Activity
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import com.android.billingclient.api.BillingClient.ProductType
import com.android.billingclient.api.ProductDetails

/**
 * The shop's access to billing: holds a connection to the repository while the shop lives, asks
 * for the in-app products' details and starts their purchase.
 */
class BillingViewModel : ViewModel() {

    /**
     * This is the shared repository. Each view model connects when it is created and ends the
     * connection in onCleared, so the calls come in pairs.
     */
    private val repository = BYBillingRepository.getInstance()

    val inAppProductDetailsListLiveData: LiveData<List<ProductDetails>>
        get() = repository.inAppProductDetailsListLiveData

    init {
        repository.instantiateAndConnectToPlayBillingService()
    }

    /** Billing refuses an empty query, so none is sent for no products. */
    fun queryInAppProductDetails(productIds: List<String>) {
        if (productIds.isNotEmpty()) {
            repository.queryProductDetailsAsync(ProductType.INAPP, productIds)
        }
    }

    /**
     * The purchase flow needs a live activity to show the store's sheet. The result arrives
     * through the repository, not here.
     */
    fun makeInAppPurchase(activity: Activity, productDetails: ProductDetails) {
        repository.launchInAppBillingFlow(activity, productDetails)
    }

    override fun onCleared() {
        repository.endConnection()
    }
}
