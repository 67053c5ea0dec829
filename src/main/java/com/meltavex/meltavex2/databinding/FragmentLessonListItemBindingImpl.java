/*
 * Binds one lesson model to a list-item row: it holds the row's views, records in a bit mask which
 * inputs changed, and on rebind reads the lesson to set the checkbox, icon, title and subtitle.
 * setLesson or invalidateAll sets bits and asks for a rebind. executeBindings later takes and
 * clears the mask under the object's lock, then derives every displayed value from the current
 * lesson. Bit 0x1 means the lesson changed and 0x2 means a full refresh. The derived bits 0x4 and
 * 0x8 choose the non-multimedia or the multimedia subtitle within the same pass.
 */
package com.meltavex.meltavex2.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.meltavex.meltavex2.BR;
import com.meltavex.meltavex2.R;
import com.meltavex.meltavex2.features.catalog.core.data.lesson.BYLessonDataModel;

public class FragmentLessonListItemBindingImpl extends FragmentLessonListItemBinding {

    /**
     * No sub-layouts are included in this row, so mapBindings gets no include table.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Views that carry an id but no binding expression are mapped to fixed slots of the bindings
     * array, so the constructor can cast them by index.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // interactionContainer lands in slot 5 and is cast to FrameLayout; itemMenu lands in slot
        // 6 and is cast to ImageView.
        sViewsWithIds.put(R.id.interactionContainer, 5);
        sViewsWithIds.put(R.id.itemMenu, 6);
    }

    public FragmentLessonListItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the row's view tree into a 7-slot array. Slots 0 to 4 hold the views
        // tagged for expressions and slots 5 and 6 hold the id-only views above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private FragmentLessonListItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A count of 0 observed local fields matches onFieldChange, which has nothing to handle
        // and returns false.
        super(bindingComponent, root, 0
            , (android.widget.CheckBox) bindings[4]
            , (android.widget.FrameLayout) bindings[5]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.ImageView) bindings[6]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[2]
            );
        // The tags were only needed by mapBindings to find these views; they are cleared before
        // setRootTag links the root view to this binding.
        this.checkboxLesson.setTag(null);
        this.itemIcon.setTag(null);
        this.lessonListItemContentView.setTag(null);
        this.lessonsListitemBottomTextview.setTag(null);
        this.lessonsListitemTopTextview.setTag(null);
        setRootTag(root);
        // Marking everything dirty here makes the first pass fill all four views even if setLesson
        // is never called, using defaults for a null lesson.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigning instead of OR-ing replaces any pending bits, including the all-ones
                // start value, with the single full-refresh bit.
                mDirtyFlags = 0x2L;
        }
        // The rebind is only scheduled here; executeBindings runs later and reads whatever lesson
        // is set at that time.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // The mask is read under the same lock the setters use, so a bit set on another thread is
        // seen.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // BR.lesson is the generated id of the lesson variable; any other id is left unhandled and
        // reported as not set.
        if (BR.lesson == variableId) {
            setLesson((BYLessonDataModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setLesson(@Nullable BYLessonDataModel Lesson) {
        // The field is written before the bit is set, so if setLesson runs twice before a rebind,
        // only the last lesson is shown.
        this.mLesson = Lesson;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Lets anything observing this binding's lesson property react to the new value.
        notifyPropertyChanged(BR.lesson);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so no field change ever marks this row dirty.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and clearing in one locked step means a change that arrives during this pass
            // sets a fresh bit and triggers another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean lessonIsOnActionModeSelected = false;
        boolean lessonPassed = false;
        boolean lessonIsMultimedia = false;
        // A local copy keeps one pass on one lesson even if setLesson replaces the field
        // meanwhile.
        com.meltavex.meltavex2.features.catalog.core.data.lesson.BYLessonDataModel lesson = mLesson;
        com.meltavex.meltavex2.features.catalog.core.data.media.BYMediaDataModel lessonMedia = null;
        java.lang.String bottomText = null;
        java.lang.String lessonName = null;
        java.lang.String lessonMediaType = null;

        // 0x3 covers both inputs: the lesson changed (0x1) or a full refresh (0x2).
        if ((dirtyFlags & 0x3L) != 0) {



                // With a null lesson the defaults stay: checkbox unchecked, not passed, no media
                // type, null title, and the non-multimedia branch below.
                if (lesson != null) {
                    // read lesson.onActionModeSelected
                    lessonIsOnActionModeSelected = lesson.isOnActionModeSelected();
                    // read lesson.passed
                    lessonPassed = lesson.getPassed();
                    // read lesson.multimedia
                    lessonIsMultimedia = lesson.isMultimedia();
                    // read lesson.media
                    lessonMedia = lesson.getMedia();
                    // read lesson.name
                    lessonName = lesson.getName();
                }
            if ((dirtyFlags & 0x3L) != 0) {
                if (lessonIsOnActionModeSelected) {
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }
            }
            if ((dirtyFlags & 0x3L) != 0) {
                // Example: after setLesson with a non-multimedia lesson the mask is 0x1, this adds
                // 0x4 to give 0x5, and the count-text block below runs.
                if (lessonIsMultimedia) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }


                // read lesson.media.type
                if (lessonMedia != null) {
                    lessonMediaType = lessonMedia.getType();
                }
        }

        // non-multimedia lessons show their lesson and card counts in the bottom text
        if ((dirtyFlags & 0x4L) != 0) {

                // The counts stay 0 for a null lesson, and that block still runs, because a null
                // lesson counts as not multimedia.
                int lessonLessonCount = 0;
                int lessonTotalCardCount = 0;
                int lessonTotalLessonCount = 0;
                int lessonCardCount = 0;
                // getQuantityString picks the plural form by the total and formats with the count
                // and the total. For lessonCount 3 and totalLessonCount 10, the form for 10 is
                // filled with 3 and 10; cards are handled the same way.
                if (lesson != null) {
                    // read lesson.lessonCount
                    lessonLessonCount = lesson.getLessonCount();
                    // read lesson.totalCardCount
                    lessonTotalCardCount = lesson.getTotalCardCount();
                    // read lesson.totalLessonCount
                    lessonTotalLessonCount = lesson.getTotalLessonCount();
                    // read lesson.cardCount
                    lessonCardCount = lesson.getCardCount();
                }


                // read plurals.lessons_with_sub, lesson.totalLessonCount, lesson.lessonCount, lesson.totalLessonCount
                java.lang.String lessonsText = lessonsListitemBottomTextview.getResources().getQuantityString(R.plurals.lessons_with_sub, lessonTotalLessonCount, lessonLessonCount, lessonTotalLessonCount);
                // read plurals.filecards_with_sub, lesson.totalCardCount, lesson.cardCount, lesson.totalCardCount
                java.lang.String filecardsText = lessonsListitemBottomTextview.getResources().getQuantityString(R.plurals.filecards_with_sub, lessonTotalCardCount, lessonCardCount, lessonTotalCardCount);


                // read @string/lesson_list_lesson_count
                bottomText = lessonsListitemBottomTextview.getResources().getString(R.string.lesson_list_lesson_count, lessonsText, filecardsText);
        }
        if ((dirtyFlags & 0x3L) != 0) {

                    // A multimedia lesson overwrites the subtitle with a fixed string. Otherwise
                    // bottomText keeps the count text built above in this same pass.
                    if (lessonIsMultimedia) {
                // read @string/catalog_medialesson
                bottomText = lessonsListitemBottomTextview.getResources().getString(R.string.catalog_medialesson);
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {

                // All four views are refreshed together whenever the lesson changed or a full
                // refresh is pending.
                androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.checkboxLesson, lessonIsOnActionModeSelected);
                // The icon gets the media type, which is null when the lesson has no media or the
                // lesson itself is null, together with the passed flag.
                com.meltavex.meltavex2.features.catalog.presentation.BindingAdaptersKt.bindLessonIcon(this.itemIcon, lessonMediaType, lessonPassed);
                androidx.databinding.adapters.TextViewBindingAdapter.setText(this.lessonsListitemBottomTextview, bottomText);
                androidx.databinding.adapters.TextViewBindingAdapter.setText(this.lessonsListitemTopTextview, lessonName);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
