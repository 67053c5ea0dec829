/*
 * Binds the legal notice fragment layout, whose one required child is a BYWebView under a
 * FrameLayout root. Both inflate overloads lead into bind, which either returns a binding with
 * that view set or throws a NullPointerException naming the absent ID.
 */
package com.meltavex.meltavex2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.meltavex.meltavex2.R;
import com.meltavex.meltavex2.ui.BYWebView;

public final class FragmentByLegalNoticeWebViewBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final BYWebView legalNoticeWebView;

  private FragmentByLegalNoticeWebViewBinding(@NonNull FrameLayout rootView,
      @NonNull BYWebView legalNoticeWebView) {
    this.rootView = rootView;
    this.legalNoticeWebView = legalNoticeWebView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentByLegalNoticeWebViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentByLegalNoticeWebViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so inflate returns the layout's own root; attaching, when
    // requested, is done by addView and needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_by_legal_notice_web_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentByLegalNoticeWebViewBinding bind(@NonNull View rootView) {
    // id holds the child view that could not be found, for the error message.
    int id;
    missingId: {
      id = R.id.legal_notice_web_view;
      // The field is typed as BYWebView, so the view found must be that class or a subclass;
      // otherwise this assignment throws ClassCastException.
      BYWebView legalNoticeWebView = ViewBindings.findChildViewById(rootView, id);
      if (legalNoticeWebView == null) {
        break missingId;
      }

      // The root is cast to FrameLayout, so the layout's top element must be one.
      return new FragmentByLegalNoticeWebViewBinding((FrameLayout) rootView, legalNoticeWebView);
    }
    // Reached only after the lookup broke out, so id still holds R.id.legal_notice_web_view, the
    // only candidate.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
