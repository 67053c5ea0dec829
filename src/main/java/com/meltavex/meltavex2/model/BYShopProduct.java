package com.meltavex.meltavex2.model;

import com.android.billingclient.api.ProductDetails;

import java.io.Serializable;

/**
 * A product of the shop, as the server sends it. productId is the app store's product id; the
 * store's details (price) are attached later and are not saved with the product.
 */
public class BYShopProduct implements Serializable {

    private String productId;
    private String name;
    private String imageUrl;
    /** HTML shown on the product's detail page. */
    private String description;
    /**
     * Not saved with the product, so it is null after deserialization until it is set again.
     */
    private transient ProductDetails productDetails;

    public String getProductId() {
        return productId;
    }

    public String getName() {
        return name;
    }

    /** Never null: an empty URL shows the default image. */
    public String getImageUrl() {
        // A missing image URL comes back as an empty string.
        return imageUrl == null ? "" : imageUrl;
    }

    public String getDescription() {
        // Never null; it is an empty string when the server sent no description.
        return description == null ? "" : description;
    }

    public ProductDetails getProductDetails() {
        return productDetails;
    }

    public void setProductDetails(ProductDetails productDetails) {
        this.productDetails = productDetails;
    }
}
