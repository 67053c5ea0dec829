package com.meltavex.meltavex2.ui.dialog;

import android.app.Dialog;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

/**
 * A dialog fragment that is kept across configuration changes, so its state (such as a learn
 * session) survives a rotation and the dialog is shown again.
 */
public class BYRetainableDialogFragment extends DialogFragment {

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The instance is kept across configuration changes, but its dialog view is still
        // destroyed and rebuilt.
        setRetainInstance(true);
    }

    @Override
    public void onDestroyView() {
        // Without this the retained dialog's dismiss message would close it on a rotation.
        final Dialog dialog = getDialog();
        // Only for a retained fragment. One that is not kept is dismissed as usual.
        if (dialog != null && getRetainInstance()) {
            dialog.setDismissMessage(null);
        }
        super.onDestroyView();
    }
}
