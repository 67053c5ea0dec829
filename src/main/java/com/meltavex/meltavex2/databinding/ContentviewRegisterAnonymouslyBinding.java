/*
 * Binds the contentview_register_anonymously layout into typed fields. Both inflate overloads end
 * in bind, and callers may also pass an already inflated root to bind directly. bind fetches four
 * children. The two image views may be absent and stay null. The register button and the info text
 * are required, and a missing one ends in a NullPointerException that names its resource.
 */
package com.meltavex.meltavex2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.meltavex.meltavex2.R;
import com.google.android.material.button.MaterialButton;

public final class ContentviewRegisterAnonymouslyBinding implements ViewBinding {
    @NonNull
    private final View rootView;

    @Nullable
    public final ImageView imageView1;

    @Nullable
    public final ImageView logoImageview;

    @NonNull
    public final MaterialButton register;

    @NonNull
    public final TextView tvAnonymousInfo;

    /**
     * Private so that instances only come from bind, which has already checked that both required
     * views exist.
     */
    private ContentviewRegisterAnonymouslyBinding(@NonNull View rootView, @Nullable ImageView imageView1,
            @Nullable ImageView logoImageview, @NonNull MaterialButton register,
            @NonNull TextView tvAnonymousInfo) {
        this.rootView = rootView;
        this.imageView1 = imageView1;
        this.logoImageview = logoImageview;
        this.register = register;
        this.tvAnonymousInfo = tvAnonymousInfo;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static ContentviewRegisterAnonymouslyBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ContentviewRegisterAnonymouslyBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent with attach false lets the parent supply layout params while inflate
        // still returns the inflated root, not the parent. Attaching is a separate step, and
        // attachToParent true needs a non-null parent.
        View root = inflater.inflate(R.layout.contentview_register_anonymously, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ContentviewRegisterAnonymouslyBinding bind(@NonNull View rootView) {
        // Each required lookup records its id so a missing view can be reported by name.
        int id;
        missingId: {
            id = R.id.imageView1;
            // No null check follows either image lookup, so a layout without imageView1 or
            // logo_imageview still binds with that field left null.
            ImageView imageView1 = ViewBindings.findChildViewById(rootView, id);

            id = R.id.logo_imageview;
            ImageView logoImageview = ViewBindings.findChildViewById(rootView, id);

            id = R.id.register;
            MaterialButton register = ViewBindings.findChildViewById(rootView, id);
            // Breaking out of the labelled block skips the constructor and lands on the error path
            // with id still holding this lookup's id.
            if (register == null) {
                break missingId;
            }

            id = R.id.tv_anonymous_info;
            TextView tvAnonymousInfo = ViewBindings.findChildViewById(rootView, id);
            if (tvAnonymousInfo == null) {
                break missingId;
            }

            return new ContentviewRegisterAnonymouslyBinding(rootView, imageView1,
                    logoImageview, register, tvAnonymousInfo);
        }
        // getResourceName turns the failing id into its package:id/name form. For example, when
        // only tv_anonymous_info is missing, the message names that entry.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
