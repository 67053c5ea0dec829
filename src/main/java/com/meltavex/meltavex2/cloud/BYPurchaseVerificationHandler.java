package com.meltavex.meltavex2.cloud;

import android.content.Context;

import com.android.billingclient.api.Purchase;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.List;

/**
 * Hands the app store's purchases to the server, which checks them and grants the rights they
 * pay for; the rights then arrive with the user's authorities. Nothing is granted on the device.
 */
public class BYPurchaseVerificationHandler {

    /**
     * One static list shared by all instances. The list passed to the setter is the one cleared
     * after verification, so it must be mutable.
     */
    private static List<Purchase> purchasesToVerify = new ArrayList<>();

    public static List<Purchase> getPurchasesToVerify() {
        return purchasesToVerify;
    }

    public static void setPurchasesToVerify(List<Purchase> purchases) {
        purchasesToVerify = purchases;
    }

    public void verify(BYRESTConnector restConnector, Context context) throws Exception {
        // Nothing is sent when there is nothing to verify.
        if (purchasesToVerify.isEmpty()) {
            return;
        }
        JsonArray purchases = new JsonArray();
        for (Purchase purchase : purchasesToVerify) {
            JsonObject item = new JsonObject();
            JsonArray products = new JsonArray();
            purchase.getProducts().forEach(product -> products.add(new JsonPrimitive(product)));
            item.add("products", products);
            item.addProperty("purchaseToken", purchase.getPurchaseToken());
            item.addProperty("orderId", purchase.getOrderId());
            item.addProperty("packageName", context.getPackageName());
            purchases.add(item);
        }
        restConnector.requestResourceFromUserService(JsonArray.class, "IAP/android/verify", purchases.toString(), false, true);
        // Cleared only once the request has returned. A failed request leaves the purchases for
        // the next verify.
        purchasesToVerify.clear();
    }
}
