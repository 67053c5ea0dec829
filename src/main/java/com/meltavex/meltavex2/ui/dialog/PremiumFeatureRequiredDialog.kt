package com.meltavex.meltavex2.ui.dialog

import android.app.Activity
import androidx.appcompat.app.AlertDialog
import com.meltavex.meltavex2.R

/** Tells that the feature needs a premium account. */
fun Activity.showPremiumFeatureRequiredDialog() {
    // The OK button has no listener, so a tap only dismisses the dialog.
    AlertDialog.Builder(this)
        .setTitle(R.string.note)
        .setMessage(R.string.premium_feature_required)
        .setPositiveButton(R.string.okButton, null)
        .show()
}
