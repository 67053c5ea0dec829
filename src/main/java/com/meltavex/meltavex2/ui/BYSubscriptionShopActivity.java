/*
 * Shows the subscription shop's layout and has no other logic.
 */
package com.meltavex.meltavex2.ui;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.meltavex.meltavex2.databinding.ContentviewSubscriptionShopBinding;

/**
 * The subscription shop, opened from the shop's premium category.
 */
public class BYSubscriptionShopActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The view comes from the generated view binding, so the layout's root is set as the
        // content.
        setContentView(ContentviewSubscriptionShopBinding.inflate(getLayoutInflater()).getRoot());
    }
}
