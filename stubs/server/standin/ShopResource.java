// Stand-in for the app's REST server: the shop's categories and products, and purchase verification.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Map;

import standin.StandInServer.ApiError;
import standin.StandInServer.Handler;
import standin.StandInServer.Request;

/**
 * /User/&lt;id&gt;/IAP/android/categories?packageName=.., IAP/android/products?categoryId=..&amp;packageName=..
 * answer the shop data stored for the package. IAP/android/verify takes the app's purchases; without the
 * app store there is nothing to check them against, so none is verified and no right is granted.
 */
class ShopResource {

    private final ServerState state;

    ShopResource(ServerState state) {
        this.state = state;
    }

    void register(Map<String, Handler> user) {
        user.put("IAP", this::shop);
    }

    private Object shop(Request request) throws Exception {
        if (request.path.length != 2 || !request.path[0].equals("android")) {
            throw new ApiError(404, "NOT_FOUND");
        }
        JsonObject shop = state.object(state.object(state.root(), "shop"), request.query.getOrDefault("packageName", ""));
        switch (request.path[1]) {
            case "categories":
                return state.array(shop, "categories");
            case "products":
                return state.array(state.object(shop, "products"), request.query.getOrDefault("categoryId", ""));
            case "verify":
                request.json();
                return new JsonArray();
            default:
                throw new ApiError(404, "NOT_FOUND");
        }
    }
}
