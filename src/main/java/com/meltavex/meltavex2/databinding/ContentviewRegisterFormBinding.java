/*
 * Binds the contentview_register_form layout: the root ConstraintLayout, email and password inputs
 * each with their TextInputLayout, a register button, and a nested ContentviewLegalBinding for the
 * legal child. bind checks all six children in a fixed order, and every one is required. The first
 * missing one stops the lookups and is reported by resource name in a NullPointerException.
 * ContentviewRegisterBinding reaches this class by calling bind on its register_form child.
 */
package com.meltavex.meltavex2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.meltavex.meltavex2.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class ContentviewRegisterFormBinding implements ViewBinding {
    /**
     * Typed as ConstraintLayout because bind casts the root, so a root of another type fails there
     * with a ClassCastException.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TextInputEditText emailForRegistrationEdit;

    @NonNull
    public final TextInputLayout emailForRegistrationEditLayout;

    /**
     * Wraps the legal child and is built by ContentviewLegalBinding.bind during this class's own
     * bind.
     */
    @NonNull
    public final ContentviewLegalBinding legal;

    @NonNull
    public final TextInputEditText passwordForRegistrationEdit;

    @NonNull
    public final TextInputLayout passwordForRegistrationEditLayout;

    @NonNull
    public final MaterialButton register;

    private ContentviewRegisterFormBinding(@NonNull ConstraintLayout rootView,
            @NonNull TextInputEditText emailForRegistrationEdit,
            @NonNull TextInputLayout emailForRegistrationEditLayout,
            @NonNull ContentviewLegalBinding legal,
            @NonNull TextInputEditText passwordForRegistrationEdit,
            @NonNull TextInputLayout passwordForRegistrationEditLayout,
            @NonNull MaterialButton register) {
        this.rootView = rootView;
        this.emailForRegistrationEdit = emailForRegistrationEdit;
        this.emailForRegistrationEditLayout = emailForRegistrationEditLayout;
        this.legal = legal;
        this.passwordForRegistrationEdit = passwordForRegistrationEdit;
        this.passwordForRegistrationEditLayout = passwordForRegistrationEditLayout;
        this.register = register;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ContentviewRegisterFormBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ContentviewRegisterFormBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // As in the other bindings, the parent only contributes layout params here, and the root
        // is attached below when asked.
        View root = inflater.inflate(R.layout.contentview_register_form, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ContentviewRegisterFormBinding bind(@NonNull View rootView) {
        // Each required lookup records its id so a missing view can be reported by name.
        int id;
        // Checks run in declaration order and stop at the first gap. If both
        // emailForRegistrationEdit and register are missing, only emailForRegistrationEdit is
        // named, and the later lookups never run.
        missingId: {
            id = R.id.emailForRegistrationEdit;
            TextInputEditText emailForRegistrationEdit = ViewBindings.findChildViewById(rootView, id);
            if (emailForRegistrationEdit == null) {
                break missingId;
            }

            id = R.id.emailForRegistrationEdit_layout;
            TextInputLayout emailForRegistrationEditLayout = ViewBindings.findChildViewById(rootView, id);
            if (emailForRegistrationEditLayout == null) {
                break missingId;
            }

            id = R.id.legal;
            View legal = ViewBindings.findChildViewById(rootView, id);
            if (legal == null) {
                break missingId;
            }
            // The legal binding is made before the password and button lookups, so anything it
            // throws comes out ahead of a missing password field.
            ContentviewLegalBinding binding_legal = ContentviewLegalBinding.bind(legal);

            id = R.id.passwordForRegistrationEdit;
            TextInputEditText passwordForRegistrationEdit = ViewBindings.findChildViewById(rootView, id);
            if (passwordForRegistrationEdit == null) {
                break missingId;
            }

            id = R.id.passwordForRegistrationEdit_layout;
            TextInputLayout passwordForRegistrationEditLayout = ViewBindings.findChildViewById(rootView, id);
            if (passwordForRegistrationEditLayout == null) {
                break missingId;
            }

            id = R.id.register;
            MaterialButton register = ViewBindings.findChildViewById(rootView, id);
            if (register == null) {
                break missingId;
            }

            // The ConstraintLayout cast runs only after all six lookups succeed.
            return new ContentviewRegisterFormBinding((ConstraintLayout) rootView,
                    emailForRegistrationEdit, emailForRegistrationEditLayout, binding_legal,
                    passwordForRegistrationEdit, passwordForRegistrationEditLayout, register);
        }
        // id holds the last value assigned before the break, which is the id of the view that was
        // not found.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
