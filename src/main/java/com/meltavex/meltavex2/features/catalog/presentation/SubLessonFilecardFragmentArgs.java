/*
 * Holds twelve arguments for a navigation destination in one string-keyed map, and moves them
 * between an Android Bundle, a SavedStateHandle and typed getters. The two static factories read
 * nine required keys, throwing IllegalArgumentException when one is absent or fragmentName is
 * null. They fill learnGroupRef, behaveLikeARootLesson and behaveLikeACategory with -1, false and
 * false when those keys are missing. toBundle and toSavedStateHandle write the same keys with the
 * same types, so the matching factory reads each value back unchanged. The nested Builder starts
 * from the nine required values or from an existing instance, changes values through chained
 * setters, and has build() snapshot its map into a new instance; instances themselves expose no
 * setters.
 */
package com.meltavex.meltavex2.features.catalog.presentation;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;

import java.util.HashMap;

/**
 * Every value lives in the single map below instead of in typed fields. A key string such as
 * "lessonId" must therefore be spelled the same in both factories, both writers, the getters,
 * equals and the Builder; a mismatch makes a getter unbox null and throw NullPointerException.
 */
public class SubLessonFilecardFragmentArgs implements NavArgs {

    /**
     * Raw map from key name to a boxed value: Long, Integer, Boolean or String. The key decides
     * the type and each getter casts back to it, so storing the wrong box under a key surfaces as
     * a ClassCastException on the first read.
     */
    private final HashMap arguments = new HashMap();

    /**
     * Called only by the two static factories, which then fill every key themselves; a bare
     * instance would have an empty map and any getter would throw.
     */
    private SubLessonFilecardFragmentArgs() {
    }

    private SubLessonFilecardFragmentArgs(HashMap argumentsMap) {
        // putAll copies the entries, so setter calls on a Builder after build() do not reach this
        // instance; the boxed values it shares are immutable.
        this.arguments.putAll(argumentsMap);
    }

    /**
     * Reads the keys in a fixed order and stops at the first required one that is absent, so the
     * exception names only that argument even when later ones are missing too. Optional keys take
     * their defaults instead of throwing. A null bundle is not checked and throws
     * NullPointerException at the setClassLoader call.
     */
    @SuppressWarnings("unchecked")
    public static SubLessonFilecardFragmentArgs fromBundle(Bundle bundle) {
        SubLessonFilecardFragmentArgs __result = new SubLessonFilecardFragmentArgs();
        // Sets the loader before the first containsKey, since a Bundle read from a parcel unpacks
        // its contents on first access and uses this loader to do so.
        bundle.setClassLoader(SubLessonFilecardFragmentArgs.class.getClassLoader());
        if (bundle.containsKey("lessonId")) {
            long lessonId;
            // Bundle.getLong returns 0 instead of throwing when the key holds another type, so a
            // mistyped lessonId arrives as 0 rather than as an error.
            lessonId = bundle.getLong("lessonId");
            __result.arguments.put("lessonId", lessonId);
        } else {
            throw new IllegalArgumentException("Required argument \"lessonId\" is missing and does not have an android:defaultValue");
        }
        if (bundle.containsKey("fragmentName")) {
            String fragmentName;
            fragmentName = bundle.getString("fragmentName");
            // getString gives null both when the key maps to null and when it maps to a non-String
            // value. Both cases are rejected here, which keeps fragmentName non-null in every
            // instance.
            if (fragmentName == null) {
                throw new IllegalArgumentException("Argument \"fragmentName\" is marked as non-null but was passed a null value.");
            }
            __result.arguments.put("fragmentName", fragmentName);
        } else {
            throw new IllegalArgumentException("Required argument \"fragmentName\" is missing and does not have an android:defaultValue");
        }
        if (bundle.containsKey("lessonCount")) {
            int lessonCount;
            // getInt has the same 0 fallback for a wrong type, and no range is checked, so a
            // negative or zero count is stored as given.
            lessonCount = bundle.getInt("lessonCount");
            __result.arguments.put("lessonCount", lessonCount);
        } else {
            throw new IllegalArgumentException("Required argument \"lessonCount\" is missing and does not have an android:defaultValue");
        }
        if (bundle.containsKey("filecardCount")) {
            int filecardCount;
            filecardCount = bundle.getInt("filecardCount");
            __result.arguments.put("filecardCount", filecardCount);
        } else {
            throw new IllegalArgumentException("Required argument \"filecardCount\" is missing and does not have an android:defaultValue");
        }
        if (bundle.containsKey("isChanged")) {
            boolean isChanged;
            isChanged = bundle.getBoolean("isChanged");
            __result.arguments.put("isChanged", isChanged);
        } else {
            throw new IllegalArgumentException("Required argument \"isChanged\" is missing and does not have an android:defaultValue");
        }
        if (bundle.containsKey("cloudId")) {
            long cloudId;
            cloudId = bundle.getLong("cloudId");
            __result.arguments.put("cloudId", cloudId);
        } else {
            throw new IllegalArgumentException("Required argument \"cloudId\" is missing and does not have an android:defaultValue");
        }
        if (bundle.containsKey("fkCategoryId")) {
            long fkCategoryId;
            fkCategoryId = bundle.getLong("fkCategoryId");
            __result.arguments.put("fkCategoryId", fkCategoryId);
        } else {
            throw new IllegalArgumentException("Required argument \"fkCategoryId\" is missing and does not have an android:defaultValue");
        }
        if (bundle.containsKey("isExam")) {
            boolean isExam;
            isExam = bundle.getBoolean("isExam");
            __result.arguments.put("isExam", isExam);
        } else {
            throw new IllegalArgumentException("Required argument \"isExam\" is missing and does not have an android:defaultValue");
        }
        if (bundle.containsKey("isCommercial")) {
            boolean isCommercial;
            isCommercial = bundle.getBoolean("isCommercial");
            __result.arguments.put("isCommercial", isCommercial);
        } else {
            throw new IllegalArgumentException("Required argument \"isCommercial\" is missing and does not have an android:defaultValue");
        }
        // The default of -1 for learnGroupRef, and false for the two flags below, are repeated in
        // fromSavedStateHandle, toBundle, toSavedStateHandle and the Builder. Change all five
        // together or a round trip will change the value.
        if (bundle.containsKey("learnGroupRef")) {
            long learnGroupRef;
            learnGroupRef = bundle.getLong("learnGroupRef");
            __result.arguments.put("learnGroupRef", learnGroupRef);
        } else {
            // The L suffix matters: a plain -1 would be boxed as an Integer, and
            // getLearnGroupRef's cast to long would then throw ClassCastException.
            __result.arguments.put("learnGroupRef", -1L);
        }
        if (bundle.containsKey("behaveLikeARootLesson")) {
            boolean behaveLikeARootLesson;
            behaveLikeARootLesson = bundle.getBoolean("behaveLikeARootLesson");
            __result.arguments.put("behaveLikeARootLesson", behaveLikeARootLesson);
        } else {
            __result.arguments.put("behaveLikeARootLesson", false);
        }
        if (bundle.containsKey("behaveLikeACategory")) {
            boolean behaveLikeACategory;
            behaveLikeACategory = bundle.getBoolean("behaveLikeACategory");
            __result.arguments.put("behaveLikeACategory", behaveLikeACategory);
        } else {
            __result.arguments.put("behaveLikeACategory", false);
        }
        // By this point either all twelve keys are in the map or an exception has already been
        // thrown, so every getter on the returned instance has a value to unbox.
        return __result;
    }

    /**
     * Same keys, order, exceptions and defaults as fromBundle, reading from a SavedStateHandle
     * instead and with no class loader step.
     */
    @SuppressWarnings("unchecked")
    public static SubLessonFilecardFragmentArgs fromSavedStateHandle(
            SavedStateHandle savedStateHandle) {
        SubLessonFilecardFragmentArgs __result = new SubLessonFilecardFragmentArgs();
        if (savedStateHandle.contains("lessonId")) {
            long lessonId;
            // get returns a boxed Long and the assignment unboxes it. A key present with a null
            // value therefore throws NullPointerException, and one holding another type, such as
            // an Integer set as 5, throws ClassCastException, unlike the Bundle path's silent 0.
            lessonId = savedStateHandle.<Long>get("lessonId");
            __result.arguments.put("lessonId", lessonId);
        } else {
            throw new IllegalArgumentException("Required argument \"lessonId\" is missing and does not have an android:defaultValue");
        }
        if (savedStateHandle.contains("fragmentName")) {
            String fragmentName;
            // Unlike the primitive reads, a null String is caught by the explicit check below and
            // reported as IllegalArgumentException.
            fragmentName = savedStateHandle.<String>get("fragmentName");
            if (fragmentName == null) {
                throw new IllegalArgumentException("Argument \"fragmentName\" is marked as non-null but was passed a null value.");
            }
            __result.arguments.put("fragmentName", fragmentName);
        } else {
            throw new IllegalArgumentException("Required argument \"fragmentName\" is missing and does not have an android:defaultValue");
        }
        if (savedStateHandle.contains("lessonCount")) {
            int lessonCount;
            // The handle must hold an Integer here, not a Long; the unboxing cast accepts no other
            // box.
            lessonCount = savedStateHandle.<Integer>get("lessonCount");
            __result.arguments.put("lessonCount", lessonCount);
        } else {
            throw new IllegalArgumentException("Required argument \"lessonCount\" is missing and does not have an android:defaultValue");
        }
        if (savedStateHandle.contains("filecardCount")) {
            int filecardCount;
            filecardCount = savedStateHandle.<Integer>get("filecardCount");
            __result.arguments.put("filecardCount", filecardCount);
        } else {
            throw new IllegalArgumentException("Required argument \"filecardCount\" is missing and does not have an android:defaultValue");
        }
        if (savedStateHandle.contains("isChanged")) {
            boolean isChanged;
            // A Boolean stored as null throws NullPointerException on unboxing before it reaches
            // the map.
            isChanged = savedStateHandle.<Boolean>get("isChanged");
            __result.arguments.put("isChanged", isChanged);
        } else {
            throw new IllegalArgumentException("Required argument \"isChanged\" is missing and does not have an android:defaultValue");
        }
        if (savedStateHandle.contains("cloudId")) {
            long cloudId;
            cloudId = savedStateHandle.<Long>get("cloudId");
            __result.arguments.put("cloudId", cloudId);
        } else {
            throw new IllegalArgumentException("Required argument \"cloudId\" is missing and does not have an android:defaultValue");
        }
        if (savedStateHandle.contains("fkCategoryId")) {
            long fkCategoryId;
            fkCategoryId = savedStateHandle.<Long>get("fkCategoryId");
            __result.arguments.put("fkCategoryId", fkCategoryId);
        } else {
            throw new IllegalArgumentException("Required argument \"fkCategoryId\" is missing and does not have an android:defaultValue");
        }
        if (savedStateHandle.contains("isExam")) {
            boolean isExam;
            isExam = savedStateHandle.<Boolean>get("isExam");
            __result.arguments.put("isExam", isExam);
        } else {
            throw new IllegalArgumentException("Required argument \"isExam\" is missing and does not have an android:defaultValue");
        }
        if (savedStateHandle.contains("isCommercial")) {
            boolean isCommercial;
            isCommercial = savedStateHandle.<Boolean>get("isCommercial");
            __result.arguments.put("isCommercial", isCommercial);
        } else {
            throw new IllegalArgumentException("Required argument \"isCommercial\" is missing and does not have an android:defaultValue");
        }
        if (savedStateHandle.contains("learnGroupRef")) {
            long learnGroupRef;
            learnGroupRef = savedStateHandle.<Long>get("learnGroupRef");
            __result.arguments.put("learnGroupRef", learnGroupRef);
        } else {
            // Again -1L as a Long, matching fromBundle, so both sources give equal instances when
            // the same optional keys are missing.
            __result.arguments.put("learnGroupRef", -1L);
        }
        if (savedStateHandle.contains("behaveLikeARootLesson")) {
            boolean behaveLikeARootLesson;
            behaveLikeARootLesson = savedStateHandle.<Boolean>get("behaveLikeARootLesson");
            __result.arguments.put("behaveLikeARootLesson", behaveLikeARootLesson);
        } else {
            __result.arguments.put("behaveLikeARootLesson", false);
        }
        if (savedStateHandle.contains("behaveLikeACategory")) {
            boolean behaveLikeACategory;
            behaveLikeACategory = savedStateHandle.<Boolean>get("behaveLikeACategory");
            __result.arguments.put("behaveLikeACategory", behaveLikeACategory);
        } else {
            __result.arguments.put("behaveLikeACategory", false);
        }
        return __result;
    }

    /**
     * Casting an Object straight to long compiles to a cast to Long followed by unboxing, so it
     * depends on the factories or the Builder having stored a Long under this key.
     */
    public long getLessonId() {
        return (long) arguments.get("lessonId");
    }

    /**
     * Never null for an instance created by this class's factories or Builder, since each of them
     * rejects null before storing.
     */
    @SuppressWarnings("unchecked")
    public String getFragmentName() {
        return (String) arguments.get("fragmentName");
    }

    /**
     * The cast to int likewise expects an Integer box; a Long stored under this key would throw
     * ClassCastException.
     */
    public int getLessonCount() {
        return (int) arguments.get("lessonCount");
    }

    public int getFilecardCount() {
        return (int) arguments.get("filecardCount");
    }

    public boolean getIsChanged() {
        return (boolean) arguments.get("isChanged");
    }

    public long getCloudId() {
        return (long) arguments.get("cloudId");
    }

    public long getFkCategoryId() {
        return (long) arguments.get("fkCategoryId");
    }

    public boolean getIsExam() {
        return (boolean) arguments.get("isExam");
    }

    public boolean getIsCommercial() {
        return (boolean) arguments.get("isCommercial");
    }

    public long getLearnGroupRef() {
        return (long) arguments.get("learnGroupRef");
    }

    public boolean getBehaveLikeARootLesson() {
        return (boolean) arguments.get("behaveLikeARootLesson");
    }

    public boolean getBehaveLikeACategory() {
        return (boolean) arguments.get("behaveLikeACategory");
    }

    /**
     * Writes each key into a fresh Bundle under the same name and primitive type that fromBundle
     * reads, so fromBundle(args.toBundle()) equals args. The three optional keys are always
     * written, taking their default when absent from the map.
     */
    @SuppressWarnings("unchecked")
    public Bundle toBundle() {
        // A new Bundle on every call, so a caller that modifies it does not affect this instance
        // or a later result.
        Bundle __result = new Bundle();
        if (arguments.containsKey("lessonId")) {
            long lessonId = (long) arguments.get("lessonId");
            __result.putLong("lessonId", lessonId);
        }
        if (arguments.containsKey("fragmentName")) {
            String fragmentName = (String) arguments.get("fragmentName");
            __result.putString("fragmentName", fragmentName);
        }
        if (arguments.containsKey("lessonCount")) {
            int lessonCount = (int) arguments.get("lessonCount");
            __result.putInt("lessonCount", lessonCount);
        }
        if (arguments.containsKey("filecardCount")) {
            int filecardCount = (int) arguments.get("filecardCount");
            __result.putInt("filecardCount", filecardCount);
        }
        if (arguments.containsKey("isChanged")) {
            boolean isChanged = (boolean) arguments.get("isChanged");
            __result.putBoolean("isChanged", isChanged);
        }
        if (arguments.containsKey("cloudId")) {
            long cloudId = (long) arguments.get("cloudId");
            __result.putLong("cloudId", cloudId);
        }
        if (arguments.containsKey("fkCategoryId")) {
            long fkCategoryId = (long) arguments.get("fkCategoryId");
            __result.putLong("fkCategoryId", fkCategoryId);
        }
        if (arguments.containsKey("isExam")) {
            boolean isExam = (boolean) arguments.get("isExam");
            __result.putBoolean("isExam", isExam);
        }
        if (arguments.containsKey("isCommercial")) {
            boolean isCommercial = (boolean) arguments.get("isCommercial");
            __result.putBoolean("isCommercial", isCommercial);
        }
        // The else branch writes -1L explicitly, so the Bundle carries a value and a reader gets
        // -1 from the stored entry rather than from its own default.
        if (arguments.containsKey("learnGroupRef")) {
            long learnGroupRef = (long) arguments.get("learnGroupRef");
            __result.putLong("learnGroupRef", learnGroupRef);
        } else {
            __result.putLong("learnGroupRef", -1L);
        }
        if (arguments.containsKey("behaveLikeARootLesson")) {
            boolean behaveLikeARootLesson = (boolean) arguments.get("behaveLikeARootLesson");
            __result.putBoolean("behaveLikeARootLesson", behaveLikeARootLesson);
        } else {
            __result.putBoolean("behaveLikeARootLesson", false);
        }
        if (arguments.containsKey("behaveLikeACategory")) {
            boolean behaveLikeACategory = (boolean) arguments.get("behaveLikeACategory");
            __result.putBoolean("behaveLikeACategory", behaveLikeACategory);
        } else {
            __result.putBoolean("behaveLikeACategory", false);
        }
        return __result;
    }

    /**
     * Same layout as toBundle, but stored with set into a new SavedStateHandle.
     * fromSavedStateHandle on the result reads back the same box types its casts expect.
     */
    @SuppressWarnings("unchecked")
    public SavedStateHandle toSavedStateHandle() {
        SavedStateHandle __result = new SavedStateHandle();
        if (arguments.containsKey("lessonId")) {
            long lessonId = (long) arguments.get("lessonId");
            // set autoboxes the long to a Long, which is the box fromSavedStateHandle's Long cast
            // requires.
            __result.set("lessonId", lessonId);
        }
        if (arguments.containsKey("fragmentName")) {
            String fragmentName = (String) arguments.get("fragmentName");
            __result.set("fragmentName", fragmentName);
        }
        if (arguments.containsKey("lessonCount")) {
            int lessonCount = (int) arguments.get("lessonCount");
            __result.set("lessonCount", lessonCount);
        }
        if (arguments.containsKey("filecardCount")) {
            int filecardCount = (int) arguments.get("filecardCount");
            __result.set("filecardCount", filecardCount);
        }
        if (arguments.containsKey("isChanged")) {
            boolean isChanged = (boolean) arguments.get("isChanged");
            __result.set("isChanged", isChanged);
        }
        if (arguments.containsKey("cloudId")) {
            long cloudId = (long) arguments.get("cloudId");
            __result.set("cloudId", cloudId);
        }
        if (arguments.containsKey("fkCategoryId")) {
            long fkCategoryId = (long) arguments.get("fkCategoryId");
            __result.set("fkCategoryId", fkCategoryId);
        }
        if (arguments.containsKey("isExam")) {
            boolean isExam = (boolean) arguments.get("isExam");
            __result.set("isExam", isExam);
        }
        if (arguments.containsKey("isCommercial")) {
            boolean isCommercial = (boolean) arguments.get("isCommercial");
            __result.set("isCommercial", isCommercial);
        }
        if (arguments.containsKey("learnGroupRef")) {
            long learnGroupRef = (long) arguments.get("learnGroupRef");
            __result.set("learnGroupRef", learnGroupRef);
        } else {
            __result.set("learnGroupRef", -1L);
        }
        if (arguments.containsKey("behaveLikeARootLesson")) {
            boolean behaveLikeARootLesson = (boolean) arguments.get("behaveLikeARootLesson");
            __result.set("behaveLikeARootLesson", behaveLikeARootLesson);
        } else {
            __result.set("behaveLikeARootLesson", false);
        }
        if (arguments.containsKey("behaveLikeACategory")) {
            boolean behaveLikeACategory = (boolean) arguments.get("behaveLikeACategory");
            __result.set("behaveLikeACategory", behaveLikeACategory);
        } else {
            __result.set("behaveLikeACategory", false);
        }
        return __result;
    }

    /**
     * Two instances are equal when, key by key in declaration order, the key's presence matches
     * and the unboxed values match; the first difference returns false.
     */
    @Override
    @SuppressWarnings({"unchecked", "deprecation"})
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        // Compares exact runtime classes rather than using instanceof, and rejects null before the
        // cast below.
        if (object == null || getClass() != object.getClass()) {
            return false;
        }
        SubLessonFilecardFragmentArgs that = (SubLessonFilecardFragmentArgs) object;
        // A key stored on one side only makes the objects unequal before any value is read.
        if (arguments.containsKey("lessonId") != that.arguments.containsKey("lessonId")) {
            return false;
        }
        if (getLessonId() != that.getLessonId()) {
            return false;
        }
        if (arguments.containsKey("fragmentName") != that.arguments.containsKey("fragmentName")) {
            return false;
        }
        // Compares strings with equals rather than ==, so two separately built but identical names
        // count as equal; the other branch treats two nulls as equal.
        if (getFragmentName() != null ? !getFragmentName().equals(that.getFragmentName()) : that.getFragmentName() != null) {
            return false;
        }
        if (arguments.containsKey("lessonCount") != that.arguments.containsKey("lessonCount")) {
            return false;
        }
        if (getLessonCount() != that.getLessonCount()) {
            return false;
        }
        if (arguments.containsKey("filecardCount") != that.arguments.containsKey("filecardCount")) {
            return false;
        }
        if (getFilecardCount() != that.getFilecardCount()) {
            return false;
        }
        if (arguments.containsKey("isChanged") != that.arguments.containsKey("isChanged")) {
            return false;
        }
        if (getIsChanged() != that.getIsChanged()) {
            return false;
        }
        if (arguments.containsKey("cloudId") != that.arguments.containsKey("cloudId")) {
            return false;
        }
        if (getCloudId() != that.getCloudId()) {
            return false;
        }
        if (arguments.containsKey("fkCategoryId") != that.arguments.containsKey("fkCategoryId")) {
            return false;
        }
        if (getFkCategoryId() != that.getFkCategoryId()) {
            return false;
        }
        if (arguments.containsKey("isExam") != that.arguments.containsKey("isExam")) {
            return false;
        }
        if (getIsExam() != that.getIsExam()) {
            return false;
        }
        if (arguments.containsKey("isCommercial") != that.arguments.containsKey("isCommercial")) {
            return false;
        }
        if (getIsCommercial() != that.getIsCommercial()) {
            return false;
        }
        if (arguments.containsKey("learnGroupRef") != that.arguments.containsKey("learnGroupRef")) {
            return false;
        }
        if (getLearnGroupRef() != that.getLearnGroupRef()) {
            return false;
        }
        if (arguments.containsKey("behaveLikeARootLesson") != that.arguments.containsKey("behaveLikeARootLesson")) {
            return false;
        }
        if (getBehaveLikeARootLesson() != that.getBehaveLikeARootLesson()) {
            return false;
        }
        if (arguments.containsKey("behaveLikeACategory") != that.arguments.containsKey("behaveLikeACategory")) {
            return false;
        }
        if (getBehaveLikeACategory() != that.getBehaveLikeACategory()) {
            return false;
        }
        // Reached only when all twelve keys agree in presence and value.
        return true;
    }

    /**
     * Combines the twelve values in the same order as equals, using the multiply-by-31 scheme.
     * Equal instances have equal getter results and so always get equal hashes.
     */
    @Override
    @SuppressWarnings("unchecked")
    public int hashCode() {
        int result = 1;
        // Folds the long into an int the same way Long.hashCode does, by XORing the high 32 bits
        // with the low 32. For lessonId 5 the high half is 0, so the term is 5.
        result = 31 * result + (int) (getLessonId() ^ (getLessonId() >>> 32));
        result = 31 * result + (getFragmentName() != null ? getFragmentName().hashCode() : 0);
        result = 31 * result + getLessonCount();
        result = 31 * result + getFilecardCount();
        // Booleans add 1 or 0 rather than Boolean.hashCode's 1231 or 1237; either way, equal flags
        // give equal terms.
        result = 31 * result + (getIsChanged() ? 1 : 0);
        result = 31 * result + (int) (getCloudId() ^ (getCloudId() >>> 32));
        result = 31 * result + (int) (getFkCategoryId() ^ (getFkCategoryId() >>> 32));
        result = 31 * result + (getIsExam() ? 1 : 0);
        result = 31 * result + (getIsCommercial() ? 1 : 0);
        // For the default -1, both 32-bit halves are all ones and cancel, so learnGroupRef adds 0,
        // the same as a learnGroupRef of 0 would.
        result = 31 * result + (int) (getLearnGroupRef() ^ (getLearnGroupRef() >>> 32));
        result = 31 * result + (getBehaveLikeARootLesson() ? 1 : 0);
        result = 31 * result + (getBehaveLikeACategory() ? 1 : 0);
        return result;
    }

    /**
     * Lists all twelve values through the getters, so it throws in the same cases the getters do.
     */
    @Override
    @SuppressWarnings("unchecked")
    public String toString() {
        return "SubLessonFilecardFragmentArgs{"
            + "lessonId=" + getLessonId()
            + ", fragmentName=" + getFragmentName()
            + ", lessonCount=" + getLessonCount()
            + ", filecardCount=" + getFilecardCount()
            + ", isChanged=" + getIsChanged()
            + ", cloudId=" + getCloudId()
            + ", fkCategoryId=" + getFkCategoryId()
            + ", isExam=" + getIsExam()
            + ", isCommercial=" + getIsCommercial()
            + ", learnGroupRef=" + getLearnGroupRef()
            + ", behaveLikeARootLesson=" + getBehaveLikeARootLesson()
            + ", behaveLikeACategory=" + getBehaveLikeACategory()
            + "}";
    }

    /**
     * Creates instances from code. It keeps its own map and gives each built instance a copy, so
     * one Builder can produce several independent instances.
     */
    public static final class Builder {

        /**
         * Same key-to-box layout as the outer map. build() copies it as it is, so every value
         * stored here must already be the box type that the outer getters cast to.
         */
        private final HashMap arguments = new HashMap();

        /**
         * Takes the nine required values by position; the three optional keys start at -1L, false
         * and false, the same defaults the factories use.
         */
        public Builder(long lessonId, String fragmentName, int lessonCount, int filecardCount,
                boolean isChanged, long cloudId, long fkCategoryId, boolean isExam,
                boolean isCommercial) {
            this.arguments.put("lessonId", lessonId);
            // The check runs after lessonId is stored, but the throw abandons the half-filled
            // Builder, so no object with a partial map is ever returned.
            if (fragmentName == null) {
                throw new IllegalArgumentException("Argument \"fragmentName\" is marked as non-null but was passed a null value.");
            }
            this.arguments.put("fragmentName", fragmentName);
            this.arguments.put("lessonCount", lessonCount);
            this.arguments.put("filecardCount", filecardCount);
            this.arguments.put("isChanged", isChanged);
            this.arguments.put("cloudId", cloudId);
            this.arguments.put("fkCategoryId", fkCategoryId);
            this.arguments.put("isExam", isExam);
            this.arguments.put("isCommercial", isCommercial);
            // -1L keeps the Long box that getLearnGroupRef casts to; an int literal here would
            // break that getter.
            this.arguments.put("learnGroupRef", -1L);
            this.arguments.put("behaveLikeARootLesson", false);
            this.arguments.put("behaveLikeACategory", false);
        }

        /**
         * Starts from every entry of an existing instance so a few can be changed and a new
         * instance built; putAll copies entries, so the original's map is left as it was.
         */
        public Builder(SubLessonFilecardFragmentArgs original) {
            this.arguments.putAll(original.arguments);
        }

        /**
         * Each call makes a new instance holding a snapshot of the current map; setter calls made
         * afterwards affect only instances built later.
         */
        @SuppressWarnings("unchecked")
        public SubLessonFilecardFragmentArgs build() {
            SubLessonFilecardFragmentArgs result = new SubLessonFilecardFragmentArgs(arguments);
            return result;
        }

        /**
         * Each setter overwrites one entry and returns this, so calls can be chained before
         * build().
         */
        @NonNull
        public Builder setLessonId(long lessonId) {
            this.arguments.put("lessonId", lessonId);
            return this;
        }

        @NonNull
        @SuppressWarnings("unchecked")
        public Builder setFragmentName(@NonNull String fragmentName) {
            if (fragmentName == null) {
                throw new IllegalArgumentException("Argument \"fragmentName\" is marked as non-null but was passed a null value.");
            }
            this.arguments.put("fragmentName", fragmentName);
            return this;
        }

        @NonNull
        public Builder setLessonCount(int lessonCount) {
            this.arguments.put("lessonCount", lessonCount);
            return this;
        }

        @NonNull
        public Builder setFilecardCount(int filecardCount) {
            this.arguments.put("filecardCount", filecardCount);
            return this;
        }

        @NonNull
        public Builder setIsChanged(boolean isChanged) {
            this.arguments.put("isChanged", isChanged);
            return this;
        }

        @NonNull
        public Builder setCloudId(long cloudId) {
            this.arguments.put("cloudId", cloudId);
            return this;
        }

        @NonNull
        public Builder setFkCategoryId(long fkCategoryId) {
            this.arguments.put("fkCategoryId", fkCategoryId);
            return this;
        }

        @NonNull
        public Builder setIsExam(boolean isExam) {
            this.arguments.put("isExam", isExam);
            return this;
        }

        @NonNull
        public Builder setIsCommercial(boolean isCommercial) {
            this.arguments.put("isCommercial", isCommercial);
            return this;
        }

        /**
         * Stores the value as a Long; passing -1 gives the same state as never calling this
         * setter.
         */
        @NonNull
        public Builder setLearnGroupRef(long learnGroupRef) {
            this.arguments.put("learnGroupRef", learnGroupRef);
            return this;
        }

        /**
         * Overwrites the false default from the nine-argument constructor, or the value copied
         * from an instance.
         */
        @NonNull
        public Builder setBehaveLikeARootLesson(boolean behaveLikeARootLesson) {
            this.arguments.put("behaveLikeARootLesson", behaveLikeARootLesson);
            return this;
        }

        @NonNull
        public Builder setBehaveLikeACategory(boolean behaveLikeACategory) {
            this.arguments.put("behaveLikeACategory", behaveLikeACategory);
            return this;
        }

        /**
         * Builder getters read the map as it is now, showing the constructor values or the last
         * setter call for each key.
         */
        public long getLessonId() {
            return (long) arguments.get("lessonId");
        }

        @SuppressWarnings("unchecked")
        @NonNull
        public String getFragmentName() {
            return (String) arguments.get("fragmentName");
        }

        public int getLessonCount() {
            return (int) arguments.get("lessonCount");
        }

        public int getFilecardCount() {
            return (int) arguments.get("filecardCount");
        }

        public boolean getIsChanged() {
            return (boolean) arguments.get("isChanged");
        }

        public long getCloudId() {
            return (long) arguments.get("cloudId");
        }

        public long getFkCategoryId() {
            return (long) arguments.get("fkCategoryId");
        }

        public boolean getIsExam() {
            return (boolean) arguments.get("isExam");
        }

        public boolean getIsCommercial() {
            return (boolean) arguments.get("isCommercial");
        }

        /**
         * Unboxes whatever is stored for learnGroupRef: -1 from the nine-argument constructor
         * until setLearnGroupRef, or the value copied from an existing instance.
         */
        public long getLearnGroupRef() {
            return (long) arguments.get("learnGroupRef");
        }

        /**
         * False from the nine-argument constructor until setBehaveLikeARootLesson, or the value
         * copied from an instance.
         */
        public boolean getBehaveLikeARootLesson() {
            return (boolean) arguments.get("behaveLikeARootLesson");
        }

        /**
         * False from the nine-argument constructor until setBehaveLikeACategory, or the value
         * copied from an instance.
         */
        public boolean getBehaveLikeACategory() {
            return (boolean) arguments.get("behaveLikeACategory");
        }
    }
}
