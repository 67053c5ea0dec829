/*
 * Keeps the lesson list's visibilities in step with two LiveData values of the LessonViewModel: a
 * loading flag that swaps the shimmer and the RecyclerView, and the lesson list, whose emptiness
 * hides the sort bar. Setting the view model or a change in either LiveData sets a bit in
 * mDirtyFlags and requests a rebind; executeBindings reads the bits, re-registers the observers
 * and writes only the affected views. The included sort binding is invalidated, checked for
 * pending work, given the lifecycle owner and executed together with this one.
 */
package com.meltavex.meltavex2.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.meltavex.meltavex2.BR;
import com.meltavex.meltavex2.R;
import com.meltavex.meltavex2.features.catalog.framework.LessonViewModel;

/**
 * Shows the shimmer while the lessons load and the list afterwards, and the sort bar while there are lessons.
 */
public class FragmentLessonListBindingImpl extends FragmentLessonListBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Five binding slots: 0 the root, 1 the shimmer, 2 the RecyclerView, 3 the sort_layout
        // included under the root, and 4 the floating action button, which is found by id.
        sIncludes = new ViewDataBinding.IncludedLayouts(5);
        sIncludes.setIncludes(0,
            new String[] {"sort_layout"},
            new int[] {3},
            new int[] {R.layout.sort_layout});
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.floating_action_button_lesson, 4);
    }

    public FragmentLessonListBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private FragmentLessonListBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Two local fields, one for each LiveData observed: id 0 for dataIsLoading and id 1 for
        // lessons.
        super(bindingComponent, root, 2
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (com.google.android.material.floatingactionbutton.FloatingActionButton) bindings[4]
            , (androidx.recyclerview.widget.RecyclerView) bindings[2]
            , (com.facebook.shimmer.ShimmerFrameLayout) bindings[1]
            , (com.meltavex.meltavex2.databinding.SortLayoutBinding) bindings[3]
            );
        this.constraintLesson.setTag(null);
        this.lessonListView.setTag(null);
        this.shimmerFrameLayoutLesson.setTag(null);
        // Makes sortLesson a child binding so it is rebound along with this one.
        setContainedBinding(this.sortLesson);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x8 lies in both masks, 0xd and 0xe, so a full pass rewrites all three
                // visibilities; the included binding is invalidated too.
                mDirtyFlags = 0x8L;
        }
        sortLesson.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending if either this binding or the included sort bar has unapplied flags.
        return sortLesson.hasPendingBindings();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.lessonViewModel == variableId) {
            setLessonViewModel((LessonViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setLessonViewModel(@Nullable LessonViewModel LessonViewModel) {
        this.mLessonViewModel = LessonViewModel;
        synchronized(this) {
            // 0x4 is in both masks, so a new view model refreshes both bindings and re-registers
            // both LiveData observers.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.lessonViewModel);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // The owner goes to the included binding too; LiveData observed by a binding only delivers
        // updates while a lifecycle owner is set.
        sortLesson.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // 0 is lessonViewModel.dataIsLoading (0x1), 1 is lessonViewModel.lessons (0x2).
        if (fieldId == BR._all && (localFieldId == 0 || localFieldId == 1)) {
            synchronized(this) {
                    mDirtyFlags |= localFieldId == 0 ? 0x1L : 0x2L;
            }
            return true;
        }
        // Any other field or property id asks for no rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        // Worked case: dataIsLoading emits true, so onFieldChange sets 0x1; 0x1 & 0xd is nonzero,
        // so the shimmer becomes VISIBLE and the list GONE, while 0x1 & 0xe is zero and the sort
        // bar keeps its visibility.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        LessonViewModel lessonViewModel = mLessonViewModel;
        androidx.lifecycle.LiveData<java.lang.Boolean> lessonViewModelDataIsLoading = null;
        androidx.lifecycle.MutableLiveData<java.util.List<com.meltavex.meltavex2.features.catalog.core.data.lesson.BYLessonDataModel>> lessonViewModelLessons = null;
        int shimmerFrameLayoutLessonVisibility = 0;
        int lessonListViewVisibility = 0;
        int sortLessonVisibility = 0;

        if ((dirtyFlags & 0xdL) != 0) {
            if (lessonViewModel != null) {
                // read lessonViewModel.dataIsLoading
                lessonViewModelDataIsLoading = lessonViewModel.getDataIsLoading();
            }
            // Re-registers slot 0 on the LiveData just read, replacing an earlier one when the
            // view model changed.
            updateLiveDataRegistration(0, lessonViewModelDataIsLoading);
            // read safeUnbox(lessonViewModel.dataIsLoading.getValue())
            boolean loading = androidx.databinding.ViewDataBinding.safeUnbox(lessonViewModelDataIsLoading != null ? lessonViewModelDataIsLoading.getValue() : null);
            shimmerFrameLayoutLessonVisibility = loading ? android.view.View.VISIBLE : android.view.View.GONE;
            lessonListViewVisibility = loading ? android.view.View.GONE : android.view.View.VISIBLE;
        }
        if ((dirtyFlags & 0xeL) != 0) {
            if (lessonViewModel != null) {
                // read lessonViewModel.lessons
                lessonViewModelLessons = lessonViewModel.getLessons();
            }
            // Slot 1 follows the lessons LiveData in the same way, so a new list value sets 0x2
            // and reruns the block below.
            updateLiveDataRegistration(1, lessonViewModelLessons);
            java.util.List<com.meltavex.meltavex2.features.catalog.core.data.lesson.BYLessonDataModel> lessons = lessonViewModelLessons != null ? lessonViewModelLessons.getValue() : null;
            // A null list counts as not empty, so the sort bar shows until the lessons are known to be none.
            sortLessonVisibility = (lessons != null && lessons.isEmpty()) ? android.view.View.GONE : android.view.View.VISIBLE;
        }
        if ((dirtyFlags & 0xdL) != 0) {
            this.lessonListView.setVisibility(lessonListViewVisibility);
            this.shimmerFrameLayoutLesson.setVisibility(shimmerFrameLayoutLessonVisibility);
        }
        if ((dirtyFlags & 0xeL) != 0) {
            this.sortLesson.getRoot().setVisibility(sortLessonVisibility);
        }
        // Runs the included sort bar's own pending bindings after its visibility has been set.
        executeBindingsOn(sortLesson);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): lessonViewModel.dataIsLoading
        flag 1 (0x2L): lessonViewModel.lessons
        flag 2 (0x4L): lessonViewModel
        flag 3 (0x8L): null
    flag mapping end*/
}
