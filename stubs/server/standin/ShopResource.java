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
        JsonObject shop = child(child(state.root(), "shop"), request.query.getOrDefault("packageName", ""));
        switch (request.path[1]) {
            case "categories":
                return shop.has("categories") ? shop.get("categories") : new JsonArray();
            case "products":
                JsonObject products = child(shop, "products");
                String categoryId = request.query.getOrDefault("categoryId", "");
                return products.has(categoryId) ? products.get(categoryId) : new JsonArray();
            case "verify":
                request.json();
                return new JsonArray();
            default:
                throw new ApiError(404, "NOT_FOUND");
        }
    }

    /** The named object, or an empty one that is not stored. */
    private static JsonObject child(JsonObject parent, String name) {
        return parent.has(name) && parent.get(name).isJsonObject() ? parent.getAsJsonObject(name) : new JsonObject();
    }
}
