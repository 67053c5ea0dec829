package com.meltavex.meltavex2.ui;

import androidx.fragment.app.Fragment;

/**
 * A screen of the shop. BYShopActivity hands it each back press first.
 */
public abstract class BYShopFragment extends Fragment {

    /** True when the fragment handled the back press itself. */
    public boolean onBackPressed() {
        // Not taken by default, so the activity's default handling runs.
        return false;
    }
}
