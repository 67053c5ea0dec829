/*
 * Turns a list of shop categories into cards: the base adapter picks each item and wires its tap,
 * then calls this class's bind with the item.
 */
package com.meltavex.meltavex2.ui;

import android.view.ViewGroup;

import com.meltavex.meltavex2.R;
import com.meltavex.meltavex2.databinding.ListitemShopCategoryBinding;
import com.meltavex.meltavex2.model.BYShopCategory;

/**
 * Category cards showing each category's name.
 */
public class BYShopCategoryAdapter extends BYAbstractAdapter<BYShopCategory, BYShopCategoryAdapter.ShopCategoryViewHolder> {

    public BYShopCategoryAdapter(AdapterClickListener<BYShopCategory> listener) {
        super(listener);
    }

    @Override
    public ShopCategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The base inflate does not attach the view to the parent, as RecyclerView adds it itself.
        return new ShopCategoryViewHolder(ListitemShopCategoryBinding.bind(inflate(R.layout.listitem_shop_category, parent)));
    }

    @Override
    public void onBindViewHolder(ShopCategoryViewHolder holder, BYShopCategory data) {
        holder.binding.tvTitle.setText(data.getName());
    }

    static class ShopCategoryViewHolder extends BasicViewHolder {

        /**
         * Kept so that binding reaches the title view without a lookup on each bind.
         */
        final ListitemShopCategoryBinding binding;

        ShopCategoryViewHolder(ListitemShopCategoryBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
