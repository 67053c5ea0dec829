/*
 * Binds shop products to grid items that show a name, an image and a purchase button priced from
 * billing data. Each bind starts the button disabled and enables it only when the product carries
 * one-time purchase details. The image loads through Picasso, and the holder, acting as Picasso's
 * callback, flips a ViewSwitcher from its spinner to the image. Purchase taps pass the holder's
 * stored details to the listener given at construction.
 */
package com.meltavex.meltavex2.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import butterknife.BindView;
import butterknife.OnClick;

import com.android.billingclient.api.ProductDetails;
import com.meltavex.meltavex2.R;
import com.meltavex.meltavex2.model.BYShopProduct;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

public class BYShopProductAdapter extends BYAbstractAdapter<BYShopProduct, BYShopProductAdapter.ShopProductViewHolder> {

    /**
     * The same listener is kept here with its narrower type so purchase taps can reach
     * onPurchaseClick.
     */
    private ShopProductClickListener mPurchaseClickListener;

    public BYShopProductAdapter(ShopProductClickListener listener) {
        super(listener);
        mPurchaseClickListener = listener;
    }

    @Override
    public ShopProductViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ShopProductViewHolder(inflate(R.layout.listitem_shop_product, parent));
    }

    @Override
    public void onBindViewHolder(final ShopProductViewHolder holder, BYShopProduct data) {
        holder.mTitle.setText(data.getName());
        // Holders are reused, so the button is reset first; otherwise an item could keep showing a
        // previous product's price.
        holder.disableButton();
        holder.loadProductImage(data.getImageUrl());
        ProductDetails productDetails = data.getProductDetails();
        // The button is enabled only with details and a one-time offer; otherwise it stays
        // disabled with its placeholder text.
        if (productDetails != null) {
            ProductDetails.OneTimePurchaseOfferDetails price = productDetails.getOneTimePurchaseOfferDetails();
            if (price != null) {
                holder.enableButton(price.getFormattedPrice());
                holder.mProductDetails = data.getProductDetails();
            }
        }
    }

    interface ShopProductClickListener extends AdapterClickListener<BYShopProduct> {
        void onPurchaseClick(ProductDetails productDetails);
    }

    class ShopProductViewHolder extends BasicViewHolder implements Callback {

        @BindView(R.id.tv_title)
        TextView mTitle;
        @BindView(R.id.view_switcher)
        ViewSwitcher mViewSwitcher;
        @BindView(R.id.progress_bar_load_image)
        ProgressBar mSpinner;
        @BindView(R.id.iv_product)
        ImageView mProductImage;
        @BindView(R.id.btn_purchase)
        Button mPurchaseButton;
        private ProductDetails mProductDetails;

        ShopProductViewHolder(View v) {
            super(v);
        }

        private void loadProductImage(String imageUrl) {
            // An empty URL skips Picasso and shows the launcher icon instead.
            if (!"".equals(imageUrl)) {
                Picasso.get().load(imageUrl).into(mProductImage, this);
            } else {
                showDefaultImage();
            }
        }

        private void showDefaultImage() {
            // Calls showNext only while the spinner is current, so repeated calls never flip back
            // to the spinner.
            if (mViewSwitcher.getCurrentView() == mSpinner) {
                mProductImage.setImageResource(R.mipmap.ic_launcher);
                mViewSwitcher.showNext();
            }
        }

        private void enableButton(String price) {
            mPurchaseButton.setAlpha(1f);
            mPurchaseButton.setEnabled(true);
            mPurchaseButton.setText(price);
        }

        private void disableButton() {
            mPurchaseButton.setAlpha(.5f);
            mPurchaseButton.setEnabled(false);
            mPurchaseButton.setText("\u2026");
        }

        /**
         * Passes the details stored when the button was enabled; a disabled button does not
         * receive clicks.
         */
        @OnClick(R.id.btn_purchase)
        public void purchase() {
            mPurchaseClickListener.onPurchaseClick(mProductDetails);
        }

        // CALLBACK FUNCTIONS OF PICASSO
        @Override
        public void onSuccess() {
            // Same guard as showDefaultImage, so a second success callback leaves the image in
            // place.
            if (mViewSwitcher.getCurrentView() == mSpinner) {
                mViewSwitcher.showNext();
            }
        }

        @Override
        public void onError(Exception e) {
            showDefaultImage();
        }

    }

}
