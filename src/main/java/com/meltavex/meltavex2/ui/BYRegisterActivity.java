package com.meltavex.meltavex2.ui;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.meltavex.meltavex2.databinding.ContentviewRegisterBinding;

/**
 * The registration screen. Billing opens it for an anonymous user who wants to buy, with the
 * extra "anonymous_to_regular_registration".
 */
public class BYRegisterActivity extends AppCompatActivity {

    private boolean anonymousToRegularRegistration;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // False when the extra is absent, which gives an ordinary registration.
        anonymousToRegularRegistration = getIntent().getBooleanExtra("anonymous_to_regular_registration", false);
        setContentView(ContentviewRegisterBinding.inflate(getLayoutInflater()).getRoot());
    }
}
