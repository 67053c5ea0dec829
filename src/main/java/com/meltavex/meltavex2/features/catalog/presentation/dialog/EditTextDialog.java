/*
 * Builds a dialog whose view is a single-line text field inside a padded frame, set on the builder
 * that BaseDialog holds. A title, message or buttons set through BaseDialog appear around the
 * field. Callers read or focus the typed text through getEditText.
 */
package com.meltavex.meltavex2.features.catalog.presentation.dialog;

import android.app.Activity;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.textfield.TextInputEditText;

/**
 * A dialog that asks for a name: a one-line edit text below the title.
 */
public class EditTextDialog extends BaseDialog {

    private final TextInputEditText editText;

    public EditTextDialog(@NonNull Activity activity) {
        super(activity);
        editText = new TextInputEditText(activity);
        editText.setSingleLine(true);
        FrameLayout container = new FrameLayout(activity);
        // Converts 20 dp to pixels: at density 2.0 this gives 40 px at the sides and 20 px on top,
        // with no padding below the field.
        int padding = (int) (20 * activity.getResources().getDisplayMetrics().density);
        container.setPadding(padding, padding / 2, padding, 0);
        container.addView(editText);
        getBuilder().setView(container);
    }

    @Nullable
    public TextInputEditText getEditText() {
        return editText;
    }
}
