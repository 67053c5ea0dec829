package com.meltavex.meltavex2.ui;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.meltavex.meltavex2.R;
import com.meltavex.meltavex2.databinding.ContentviewShopBinding;
import com.meltavex.meltavex2.model.BYShopCategory;
import com.meltavex.meltavex2.model.BYShopProduct;

/**
 * The shop: its category and product list, and a product's detail page on top of it. Back
 * presses go to the shown fragment first.
 */
public class BYShopActivity extends AppCompatActivity {

    /** Shown first among the categories; it opens the subscription shop. */
    public static final BYShopCategory SHOP_CATEGORY_PREMIUM = new BYShopCategory(-1, "Premium");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ContentviewShopBinding.inflate(getLayoutInflater()).getRoot());
        // Only on a fresh start. After a rotation the fragment manager restores the list itself,
        // and adding it again would stack a second list.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fragmentContainer, BYShopListFragment.newInstance())
                    .commit();
        }
    }

    public void showDetailFragment(BYShopProduct product) {
        // With addToBackStack, back pops this replace and the list returns.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragmentContainer, BYProductDetailFragment.newInstance(product))
                .addToBackStack(null)
                .commit();
    }

    @Override
    public void onBackPressed() {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
        // The shown fragment gets the press first. The default (pop the back stack or finish) runs
        // only when the fragment does not take it or is not a shop fragment.
        if (!(fragment instanceof BYShopFragment && ((BYShopFragment) fragment).onBackPressed())) {
            super.onBackPressed();
        }
    }
}
