/*
 * Attaches the fragment's list and empty-state views from the inflated layout and detaches them
 * again; a view that is missing or of the wrong type fails when binding.
 */
package com.meltavex.meltavex2.ui;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meltavex.meltavex2.R;

public class BYShopListFragment_ViewBinding implements Unbinder {
    private BYShopListFragment target;

    public BYShopListFragment_ViewBinding(BYShopListFragment target, View source) {
        this.target = target;

        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view_products, "field 'mRecyclerView'", RecyclerView.class);
        target.mEmptyView = Utils.findRequiredViewAsType(source, R.id.shop_empty_state_view, "field 'mEmptyView'", TextView.class);
    }

    @Override
    public void unbind() {
        BYShopListFragment target = this.target;
        // A second unbind throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRecyclerView = null;
        target.mEmptyView = null;
    }
}
