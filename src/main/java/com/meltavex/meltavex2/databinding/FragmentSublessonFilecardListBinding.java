/*
 * Declares the views and the shared view-model variable of the sublesson and filecard list screen
 * for the data-binding library, and offers static inflate and bind entry points. Each entry point
 * without a component argument passes DataBindingUtil's default component to its counterpart that
 * takes one. Those counterparts hand the layout id to ViewDataBinding, which builds the concrete
 * subclass that fills these fields and implements setShareViewModel.
 */
package com.meltavex.meltavex2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.meltavex.meltavex2.R;
import com.meltavex.meltavex2.features.catalog.framework.ShareViewModel;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

/**
 * Subclasses pass every view through the constructor, so the public fields are fixed once the
 * binding exists; the sort bar is exposed as its own nested binding.
 */
public abstract class FragmentSublessonFilecardListBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout constraintSublesson;

  @NonNull
  public final RecyclerView dataListView;

  @NonNull
  public final TextView emptyDataHead;

  @NonNull
  public final TextView emptyDataSub;

  @NonNull
  public final MaterialButton examsButton;

  @NonNull
  public final FloatingActionButton floatingActionButtonSublesson;

  @NonNull
  public final ShimmerFrameLayout shimmerFrameLayoutSublessonFilecard;

  @NonNull
  public final SortLayoutBinding sortSublesson;

  @NonNull
  public final LinearLayout sublessonFilecardShimmerLinearLayout;

  @Bindable
  protected ShareViewModel mShareViewModel;

  /**
   * _localFieldCount sets how many observed slots the base class reserves for LiveData and
   * nested-binding registrations.
   */
  protected FragmentSublessonFilecardListBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ConstraintLayout constraintSublesson, RecyclerView dataListView,
      TextView emptyDataHead, TextView emptyDataSub, MaterialButton examsButton,
      FloatingActionButton floatingActionButtonSublesson,
      ShimmerFrameLayout shimmerFrameLayoutSublessonFilecard, SortLayoutBinding sortSublesson,
      LinearLayout sublessonFilecardShimmerLinearLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.constraintSublesson = constraintSublesson;
    this.dataListView = dataListView;
    this.emptyDataHead = emptyDataHead;
    this.emptyDataSub = emptyDataSub;
    this.examsButton = examsButton;
    this.floatingActionButtonSublesson = floatingActionButtonSublesson;
    this.shimmerFrameLayoutSublessonFilecard = shimmerFrameLayoutSublessonFilecard;
    this.sortSublesson = sortSublesson;
    this.sublessonFilecardShimmerLinearLayout = sublessonFilecardShimmerLinearLayout;
  }

  /**
   * The subclass stores the model, marks the binding dirty and asks for a rebind, so the views
   * follow it on the next pass.
   */
  public abstract void setShareViewModel(@Nullable ShareViewModel shareViewModel);

  @Nullable
  public ShareViewModel getShareViewModel() {
    return mShareViewModel;
  }

  @NonNull
  public static FragmentSublessonFilecardListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes the library's default component, so binding adapters set on DataBindingUtil apply to
    // this screen.
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentSublessonFilecardListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    // inflateInternal inflates the layout and returns the binding the library maps to it, so the
    // concrete subclass comes back typed as this class.
    return ViewDataBinding.<FragmentSublessonFilecardListBinding>inflateInternal(inflater, R.layout.fragment_sublesson_filecard_list, parent, attachToParent, component);
  }

  @NonNull
  public static FragmentSublessonFilecardListBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent and without attaching.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentSublessonFilecardListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentSublessonFilecardListBinding>inflateInternal(inflater, R.layout.fragment_sublesson_filecard_list, null, false, component);
  }

  @NonNull
  public static FragmentSublessonFilecardListBinding bind(@NonNull View view) {
    // Binds an already inflated view with the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentSublessonFilecardListBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The library resolves the binding for the given layout id from the view; the result is cast
    // to this type.
    return (FragmentSublessonFilecardListBinding)bind(component, view, R.layout.fragment_sublesson_filecard_list);
  }
}
