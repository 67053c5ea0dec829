/*
 * Renders one shop product taken from its fragment arguments: the card is bound by reusing the
 * product list adapter on a single holder, and purchase taps go to the activity's billing view
 * model.
 */
package com.meltavex.meltavex2.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.ViewModelProvider;

import com.android.billingclient.api.ProductDetails;
import com.meltavex.meltavex2.billing.BillingViewModel;
import com.meltavex.meltavex2.databinding.FragmentProductDetailBinding;
import com.meltavex.meltavex2.model.BYShopProduct;

/**
 * A product's page: its card, as in the product list, with the purchase button, and its
 * description below.
 */
public class BYProductDetailFragment extends BYShopFragment {

    private static final String PRODUCT = "PRODUCT";

    /**
     * The product travels as a Serializable argument, so it is restored with the fragment;
     * onCreateView reads it back under the same key.
     */
    public static BYProductDetailFragment newInstance(BYShopProduct product) {
        Bundle arguments = new Bundle();
        arguments.putSerializable(PRODUCT, product);
        BYProductDetailFragment fragment = new BYProductDetailFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FragmentProductDetailBinding binding = FragmentProductDetailBinding.inflate(inflater, container, false);
        BYShopProduct product = (BYShopProduct) requireArguments().getSerializable(PRODUCT);
        // Scoped to the activity, so every fragment of this activity gets the same view model
        // instance.
        BillingViewModel billingViewModel = new ViewModelProvider(requireActivity()).get(BillingViewModel.class);
        BYShopProductAdapter adapter = new BYShopProductAdapter(new BYShopProductAdapter.ShopProductClickListener() {
            @Override
            public void onPurchaseClick(ProductDetails productDetails) {
                billingViewModel.makeInAppPurchase(requireActivity(), productDetails);
            }

            // Item taps do nothing here, as this page already shows the product.
            @Override
            public void onItemClicked(BYShopProduct data) {
            }
        });
        // ShopProductViewHolder is an inner class, so it is created through the adapter instance;
        // the bind runs once, with no RecyclerView involved.
        adapter.onBindViewHolder(adapter.new ShopProductViewHolder(binding.shopProduct.getRoot()), product);
        binding.webviewProduct.loadDataWithBaseURL(null, product.getDescription(), "text/html", "UTF-8", null);
        return binding.getRoot();
    }
}
