/*
 * Binds the contentview_register layout, whose register_form child is wrapped in its own
 * ContentviewRegisterFormBinding so callers reach the form fields through registerForm. Inflation
 * funnels into bind. bind fetches two image views that may be missing, then the required form
 * container.
 */
package com.meltavex.meltavex2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.meltavex.meltavex2.R;

public final class ContentviewRegisterBinding implements ViewBinding {
    @NonNull
    private final View rootView;

    @Nullable
    public final ImageView imageView1;

    @Nullable
    public final ImageView logo;

    /**
     * A nested binding rather than a view, built by the form binding's own bind from the
     * register_form child.
     */
    @NonNull
    public final ContentviewRegisterFormBinding registerForm;

    private ContentviewRegisterBinding(@NonNull View rootView, @Nullable ImageView imageView1,
            @Nullable ImageView logo, @NonNull ContentviewRegisterFormBinding registerForm) {
        this.rootView = rootView;
        this.imageView1 = imageView1;
        this.logo = logo;
        this.registerForm = registerForm;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static ContentviewRegisterBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ContentviewRegisterBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent only supplies layout params here, and inflate returns the inflated root.
        // attachToParent true needs a non-null parent.
        View root = inflater.inflate(R.layout.contentview_register, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ContentviewRegisterBinding bind(@NonNull View rootView) {
        // Each required lookup records its id so a missing view can be reported by name.
        int id;
        missingId: {
            id = R.id.imageView1;
            ImageView imageView1 = ViewBindings.findChildViewById(rootView, id);

            id = R.id.logo;
            // Neither image view is null-checked, so either field may stay null.
            ImageView logo = ViewBindings.findChildViewById(rootView, id);

            id = R.id.register_form;
            View registerForm = ViewBindings.findChildViewById(rootView, id);
            if (registerForm == null) {
                break missingId;
            }
            // The form binding runs its own required-view checks here. A missing field inside the
            // form therefore surfaces as that binding's exception, naming the inner id, before
            // this constructor runs.
            ContentviewRegisterFormBinding binding_registerForm = ContentviewRegisterFormBinding.bind(registerForm);

            return new ContentviewRegisterBinding(rootView, imageView1, logo,
                    binding_registerForm);
        }
        // Reached only when register_form is missing, because that is the one check in this block
        // that breaks out.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
