/*
 * Drives the sublesson and filecard list screen from a shared view model: it observes three
 * LiveData values and an included sort-bar binding, and from them sets the visibility of the exams
 * button, shimmer placeholder, sort bar, list and empty-state texts. Each setter or LiveData
 * callback ORs an input bit into mDirtyFlags and asks for a rebind. executeBindings then takes and
 * clears the mask under lock, points its observers at the LiveData the current model exposes,
 * reads their values and updates only the views whose input bits are set. The input bits are 0x1
 * hasExam, 0x2 dataIsLoading, 0x4 sublessonsAndFilecards, 0x8 the sort binding, 0x10 the model and
 * 0x20 a full refresh. The included sort binding is invalidated, given the lifecycle owner and
 * executed together with this one.
 */
package com.meltavex.meltavex2.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.meltavex.meltavex2.BR;
import com.meltavex.meltavex2.R;
import com.meltavex.meltavex2.features.catalog.framework.ShareViewModel;

public class FragmentSublessonFilecardListBindingImpl extends FragmentSublessonFilecardListBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // The include table has 9 slots, matching the bindings array. The sort_layout include sits
        // under the root at index 0 and fills slot 6 with its own binding.
        sIncludes = new ViewDataBinding.IncludedLayouts(9);
        sIncludes.setIncludes(0, 
            new String[] {"sort_layout"},
            new int[] {6},
            new int[] {R.layout.sort_layout});
        // Id-only views go to slots 7 and 8, after the six expression views and the include.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.sublessonFilecardShimmerLinearLayout, 7);
        sViewsWithIds.put(R.id.floating_action_button_sublesson, 8);
    }

    public FragmentSublessonFilecardListBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills the 9 slots: 0 to 5 for tagged views, 6 for the sort include, and 7
        // and 8 for the id-only views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private FragmentSublessonFilecardListBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Four observed slots: slots 0 to 2 hold the LiveData registered in executeBindings, and
        // slot 3 is the sort binding, as the cases in onFieldChange show.
        super(bindingComponent, root, 4
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (androidx.recyclerview.widget.RecyclerView) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[5]
            , (com.google.android.material.button.MaterialButton) bindings[1]
            , (com.google.android.material.floatingactionbutton.FloatingActionButton) bindings[8]
            , (com.facebook.shimmer.ShimmerFrameLayout) bindings[2]
            , (com.meltavex.meltavex2.databinding.SortLayoutBinding) bindings[6]
            , (android.widget.LinearLayout) bindings[7]
            );
        this.constraintSublesson.setTag(null);
        this.dataListView.setTag(null);
        this.emptyDataHead.setTag(null);
        this.emptyDataSub.setTag(null);
        this.examsButton.setTag(null);
        this.shimmerFrameLayoutSublessonFilecard.setTag(null);
        // Registers the included sort binding as a child of this binding rather than a standalone
        // one.
        setContainedBinding(this.sortSublesson);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x20 alone stands for a full refresh and replaces any pending bits.
                mDirtyFlags = 0x20L;
        }
        // The child is invalidated as well, so a full refresh also rebinds the sort bar.
        sortSublesson.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the child counts as pending for the whole screen.
        if (sortSublesson.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.shareViewModel == variableId) {
            setShareViewModel((ShareViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setShareViewModel(@Nullable ShareViewModel ShareViewModel) {
        this.mShareViewModel = ShareViewModel;
        synchronized(this) {
            // 0x10 reaches every mask tested in executeBindings (0x31, 0x32, 0x34, 0x36), so a new
            // model recomputes all visibilities and re-registers all three LiveData.
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(BR.shareViewModel);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // The child observes LiveData too and needs the same owner, or its observers would not
        // follow the screen's lifecycle.
        sortSublesson.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot to bit: 0 gives 0x1, 1 gives 0x2, 2 gives 0x4 and 3 gives 0x8. Returning true asks
        // the base class to schedule a rebind; unknown slots return false.
        switch (localFieldId) {
            case 0 :
                return onChangeShareViewModelHasExam((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 1 :
                return onChangeShareViewModelDataIsLoading((androidx.lifecycle.MediatorLiveData<java.lang.Boolean>) object, fieldId);
            case 2 :
                return onChangeShareViewModelSublessonsAndFilecards((androidx.lifecycle.MediatorLiveData<java.util.List<java.lang.Object>>) object, fieldId);
            case 3 :
                return onChangeSortSublesson((com.meltavex.meltavex2.databinding.SortLayoutBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeShareViewModelHasExam(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ShareViewModelHasExam, int fieldId) {
        // BR._all means the whole observed value changed; this is the only case that marks the
        // binding dirty.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * Same rule as hasExam, for slot 1 and bit 0x2.
     */
    private boolean onChangeShareViewModelDataIsLoading(androidx.lifecycle.MediatorLiveData<java.lang.Boolean> ShareViewModelDataIsLoading, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    /**
     * Same rule for slot 2 and bit 0x4; a new list value counts as a whole change.
     */
    private boolean onChangeShareViewModelSublessonsAndFilecards(androidx.lifecycle.MediatorLiveData<java.util.List<java.lang.Object>> ShareViewModelSublessonsAndFilecards, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 3 sets bit 0x8. No mask below includes 0x8, so a sort-binding change alone updates none
     * of this screen's views.
     */
    private boolean onChangeSortSublesson(com.meltavex.meltavex2.databinding.SortLayoutBinding SortSublesson, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and clearing under one lock lets a change that arrives during this pass set
            // a new bit for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        androidx.lifecycle.MediatorLiveData<java.lang.Boolean> shareViewModelDataIsLoading = null;
        // One read of the field keeps the whole pass on a single model.
        com.meltavex.meltavex2.features.catalog.framework.ShareViewModel shareViewModel = mShareViewModel;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> shareViewModelHasExam = null;
        androidx.lifecycle.MediatorLiveData<java.util.List<java.lang.Object>> shareViewModelSublessonsAndFilecards = null;
        boolean shareViewModelDataIsLoadingGetValue = false;
        boolean shareViewModelSublessonsAndFilecardsGetValueIsEmpty = false;
        int examsButtonVisibility = 0;
        int shimmerFrameLayoutSublessonFilecardVisibility = 0;
        int sortSublessonVisibility = 0;
        int dataListViewVisibility = 0;
        int emptyDataVisibility = 0;

        // 0x37 is every input bit except the sort binding's 0x8; without one of them nothing here
        // needs recomputing.
        if ((dirtyFlags & 0x37L) != 0) {


            // 0x31 covers the hasExam value, a new model and a full refresh, the only inputs of
            // the exams button.
            if ((dirtyFlags & 0x31L) != 0) {

                    if (shareViewModel != null) {
                        // read shareViewModel.hasExam
                        shareViewModelHasExam = shareViewModel.getHasExam();
                    }
                    // Slot 0 is pointed at the hasExam LiveData of the current model, so after a
                    // model swap only the new one triggers callbacks.
                    updateLiveDataRegistration(0, shareViewModelHasExam);


                    // A missing model, missing LiveData or unset value all stay null and unbox to
                    // false, which hides the exams button.
                    java.lang.Boolean shareViewModelHasExamGetValue = null;
                    if (shareViewModelHasExam != null) {
                        // read shareViewModel.hasExam.getValue()
                        shareViewModelHasExamGetValue = shareViewModelHasExam.getValue();
                    }
                    // read safeUnbox(shareViewModel.hasExam.getValue())
                    boolean shareViewModelHasExamGetValueSafeUnbox = androidx.databinding.ViewDataBinding.safeUnbox(shareViewModelHasExamGetValue);

                if((dirtyFlags & 0x31L) != 0) {
                    if(shareViewModelHasExamGetValueSafeUnbox) {
                            dirtyFlags |= 0x200L;
                    }
                    else {
                            dirtyFlags |= 0x100L;
                    }
                }

                    // read safeUnbox(shareViewModel.hasExam.getValue()) ? View.VISIBLE : View.GONE
                    examsButtonVisibility = ((shareViewModelHasExamGetValueSafeUnbox) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
            // 0x36 covers loading, list, model and full refresh. Both values are read together
            // because the list and empty state depend on both.
            if ((dirtyFlags & 0x36L) != 0) {

                    if (shareViewModel != null) {
                        // read shareViewModel.dataIsLoading
                        shareViewModelDataIsLoading = shareViewModel.getDataIsLoading();
                        // read shareViewModel.sublessonsAndFilecards
                        shareViewModelSublessonsAndFilecards = shareViewModel.getSublessonsAndFilecards();
                    }
                    // Slots 1 and 2 follow the current model's loading and list LiveData, like
                    // slot 0 above.
                    updateLiveDataRegistration(1, shareViewModelDataIsLoading);
                    updateLiveDataRegistration(2, shareViewModelSublessonsAndFilecards);


                    java.lang.Boolean shareViewModelDataIsLoadingValue = null;
                    if (shareViewModelDataIsLoading != null) {
                        // read shareViewModel.dataIsLoading.getValue()
                        shareViewModelDataIsLoadingValue = shareViewModelDataIsLoading.getValue();
                    }
                    // A null model or unset list leaves this null, and the isEmpty flag then stays
                    // false. The list then counts as not empty: it stays visible once loading is
                    // false, and the empty state stays hidden.
                    java.util.List<java.lang.Object> shareViewModelSublessonsAndFilecardsGetValue = null;
                    if (shareViewModelSublessonsAndFilecards != null) {
                        // read shareViewModel.sublessonsAndFilecards.getValue()
                        shareViewModelSublessonsAndFilecardsGetValue = shareViewModelSublessonsAndFilecards.getValue();
                    }
                    // read safeUnbox(shareViewModel.dataIsLoading.getValue())
                    shareViewModelDataIsLoadingGetValue = androidx.databinding.ViewDataBinding.safeUnbox(shareViewModelDataIsLoadingValue);

                if((dirtyFlags & 0x36L) != 0) {
                    if(shareViewModelDataIsLoadingGetValue) {
                            dirtyFlags |= 0x2000L;
                    }
                    else {
                            dirtyFlags |= 0x1000L;
                    }
                }
                // 0x32 marks a change in loading, model or full refresh; the shimmer value below
                // depends on this mask.
                if((dirtyFlags & 0x32L) != 0) {
                    if(shareViewModelDataIsLoadingGetValue) {
                            dirtyFlags |= 0x20000L;
                    }
                    else {
                            dirtyFlags |= 0x10000L;
                    }
                }

                    // read shareViewModel.sublessonsAndFilecards.getValue().isEmpty()
                    if (shareViewModelSublessonsAndFilecardsGetValue != null) {
                        shareViewModelSublessonsAndFilecardsGetValueIsEmpty = shareViewModelSublessonsAndFilecardsGetValue.isEmpty();
                    }

                // Example: an empty list with mask 0x4 makes the sort bar GONE below; with a
                // non-empty list it stays VISIBLE.
                if((dirtyFlags & 0x34L) != 0) {
                    if(shareViewModelSublessonsAndFilecardsGetValueIsEmpty) {
                            dirtyFlags |= 0x800L;
                    }
                    else {
                            dirtyFlags |= 0x400L;
                    }
                }
                // 0x8000 records an empty list for the empty-state check further down.
                if((dirtyFlags & 0x36L) != 0) {
                    if(shareViewModelSublessonsAndFilecardsGetValueIsEmpty) {
                            dirtyFlags |= 0x8000L;
                    }
                    else {
                            dirtyFlags |= 0x4000L;
                    }
                }

                    // the shimmer placeholder is only shown while loading
                    shimmerFrameLayoutSublessonFilecardVisibility = (((dirtyFlags & 0x32L) != 0) && !shareViewModelDataIsLoadingGetValue) ? (android.view.View.GONE) : (android.view.View.VISIBLE);
                    // read shareViewModel.sublessonsAndFilecards.getValue().isEmpty() ? View.GONE : View.VISIBLE
                    sortSublessonVisibility = (((dirtyFlags & 0x34L) != 0) && shareViewModelSublessonsAndFilecardsGetValueIsEmpty) ? (android.view.View.GONE) : (android.view.View.VISIBLE);
            }
        }

        // The list is hidden while loading or when empty. For loading false and a non-empty list
        // it is VISIBLE; for loading true it is GONE either way.
        if ((dirtyFlags & 0x36L) != 0) {
            // read shareViewModel.dataIsLoading.getValue() || shareViewModel.sublessonsAndFilecards.getValue().isEmpty()
            boolean hideDataList = shareViewModelDataIsLoadingGetValue || shareViewModelSublessonsAndFilecardsGetValueIsEmpty;
            if (hideDataList) {
                    dirtyFlags |= 0x80L;
            }
            else {
                    dirtyFlags |= 0x40L;
            }
            dataListViewVisibility = ((hideDataList) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
        }
        // the empty state is shown once loading has finished and the list is empty
        boolean showEmptyState = false;
        // Only an empty list sets 0x8000, so this is the only path that can make showEmptyState
        // true.
        if ((dirtyFlags & 0x8000L) != 0) {
                showEmptyState = !shareViewModelDataIsLoadingGetValue;
        }
        if ((dirtyFlags & 0x36L) != 0) {
            // A non-empty list forces showEmptyState to false. Examples: not loading and empty
            // gives VISIBLE; loading and empty gives GONE; any non-empty list gives GONE.
            if (!shareViewModelSublessonsAndFilecardsGetValueIsEmpty) {
                    showEmptyState = false;
            }
            if (showEmptyState) {
                    dirtyFlags |= 0x80000L;
            }
            else {
                    dirtyFlags |= 0x40000L;
            }
            emptyDataVisibility = ((showEmptyState) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        // The list and both empty-state texts change together, so they never show at the same time
        // after a pass.
        if ((dirtyFlags & 0x36L) != 0) {

                this.dataListView.setVisibility(dataListViewVisibility);
                this.emptyDataHead.setVisibility(emptyDataVisibility);
                this.emptyDataSub.setVisibility(emptyDataVisibility);
        }
        if ((dirtyFlags & 0x31L) != 0) {

                this.examsButton.setVisibility(examsButtonVisibility);
        }
        // The shimmer visibility is applied only under 0x32, the same mask its value was computed
        // with.
        if ((dirtyFlags & 0x32L) != 0) {

                this.shimmerFrameLayoutSublessonFilecard.setVisibility(shimmerFrameLayoutSublessonFilecardVisibility);
        }
        // The sort bar's visibility is set on the root of the included binding, not on a view of
        // this layout.
        if ((dirtyFlags & 0x34L) != 0) {

                this.sortSublesson.getRoot().setVisibility(sortSublessonVisibility);
        }
        // The child's pending bindings run at the end of the parent's pass, after this screen's
        // views are set.
        executeBindingsOn(sortSublesson);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
