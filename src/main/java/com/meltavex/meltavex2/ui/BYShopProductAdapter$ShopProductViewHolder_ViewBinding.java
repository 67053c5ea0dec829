/*
 * Connects a product list item's views to its view holder's fields and wires the purchase button
 * to the holder's purchase method. Unbind clears those fields and the click listener, and may be
 * called only once.
 */
package com.meltavex.meltavex2.ui;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meltavex.meltavex2.R;

public class BYShopProductAdapter$ShopProductViewHolder_ViewBinding implements Unbinder {
    private BYShopProductAdapter.ShopProductViewHolder target;

    /**
     * Kept so unbind can remove the click listener from the same button.
     */
    private View purchaseButtonView;

    public BYShopProductAdapter$ShopProductViewHolder_ViewBinding(BYShopProductAdapter.ShopProductViewHolder target, View source) {
        this.target = target;

        target.mTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTitle'", TextView.class);
        target.mViewSwitcher = Utils.findRequiredViewAsType(source, R.id.view_switcher, "field 'mViewSwitcher'", ViewSwitcher.class);
        target.mSpinner = Utils.findRequiredViewAsType(source, R.id.progress_bar_load_image, "field 'mSpinner'", ProgressBar.class);
        target.mProductImage = Utils.findRequiredViewAsType(source, R.id.iv_product, "field 'mProductImage'", ImageView.class);
        View view;
        // The button is looked up once and reused for both the field and the listener; castView
        // fails if the view is not a Button.
        view = Utils.findRequiredView(source, R.id.btn_purchase, "field 'mPurchaseButton' and method 'purchase'");
        target.mPurchaseButton = Utils.castView(view, R.id.btn_purchase, "field 'mPurchaseButton'", Button.class);
        purchaseButtonView = view;
        // The debouncing listener ignores clicks that arrive too close to the previous one.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.purchase();
            }
        });
    }

    @Override
    public void unbind() {
        BYShopProductAdapter.ShopProductViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTitle = null;
        target.mViewSwitcher = null;
        target.mSpinner = null;
        target.mProductImage = null;
        target.mPurchaseButton = null;

        // Removing the listener keeps later clicks from reaching a holder whose fields are now
        // null.
        purchaseButtonView.setOnClickListener(null);
        purchaseButtonView = null;
    }
}
