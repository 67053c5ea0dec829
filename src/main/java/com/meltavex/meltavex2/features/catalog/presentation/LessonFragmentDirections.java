/*
 * Builds the navigation request for one action leaving the lesson screen. A static factory creates
 * an ActionGoToSubFileCard and fills a map with eleven required arguments. Chained setters can
 * change those arguments or add the optional behaveLikeACategory flag. getArguments copies the map
 * into a Bundle, using a typed put for each key, and the navigation component reads that Bundle
 * together with getActionId. equals, hashCode and toString all read the same map through the
 * getters, so all of them stay consistent with what ends up in the Bundle.
 */
package com.meltavex.meltavex2.features.catalog.presentation;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.NavDirections;

import com.meltavex.meltavex2.R;

import java.util.HashMap;

/**
 * Holds only static factories and the nested directions type.
 */
public class LessonFragmentDirections {
  /**
   * Private so the holder is never instantiated; callers go through actionGoToSubFileCard.
   */
  private LessonFragmentDirections() {
  }

  /**
   * Every argument is required here and is passed unchanged to the private constructor, which
   * rejects a null fragmentName with IllegalArgumentException before anything is returned.
   */
  @NonNull
  public static ActionGoToSubFileCard actionGoToSubFileCard(boolean behaveLikeARootLesson,
      long learnGroupRef, long lessonId, @NonNull String fragmentName, int lessonCount,
      int filecardCount, boolean isChanged, long cloudId, long fkCategoryId, boolean isExam,
      boolean isCommercial) {
    return new ActionGoToSubFileCard(behaveLikeARootLesson, learnGroupRef, lessonId, fragmentName,
        lessonCount, filecardCount, isChanged, cloudId, fkCategoryId, isExam, isCommercial);
  }

  /**
   * Implements NavDirections, so an instance can be handed to a NavController, which navigates
   * using getActionId and getArguments.
   */
  public static class ActionGoToSubFileCard implements NavDirections {
    /**
     * Raw map keyed by argument name, holding boxed values (Boolean, Long, Integer, String). The
     * getters' unchecked casts depend on each key only ever holding the type its setter puts. The
     * constructor stores all eleven required keys, so only behaveLikeACategory can ever be
     * missing.
     */
    private final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    private ActionGoToSubFileCard(boolean behaveLikeARootLesson, long learnGroupRef, long lessonId,
        @NonNull String fragmentName, int lessonCount, int filecardCount, boolean isChanged,
        long cloudId, long fkCategoryId, boolean isExam, boolean isCommercial) {
      // The primitive is autoboxed when stored; getters and getArguments unbox it again.
      this.arguments.put("behaveLikeARootLesson", behaveLikeARootLesson);
      this.arguments.put("learnGroupRef", learnGroupRef);
      this.arguments.put("lessonId", lessonId);
      // @NonNull is only an annotation, so this runtime check is what keeps a null fragmentName
      // out of the map. It runs before the put, so no null is ever stored.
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
    }

    /**
     * Each setter overwrites the value under its key and returns this, so calls chain, for example
     * actionGoToSubFileCard(...).setIsExam(true).setBehaveLikeACategory(true).
     */
    @SuppressWarnings("unchecked")
    @NonNull
    public ActionGoToSubFileCard setBehaveLikeARootLesson(boolean behaveLikeARootLesson) {
      this.arguments.put("behaveLikeARootLesson", behaveLikeARootLesson);
      return this;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public ActionGoToSubFileCard setLearnGroupRef(long learnGroupRef) {
      this.arguments.put("learnGroupRef", learnGroupRef);
      return this;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public ActionGoToSubFileCard setLessonId(long lessonId) {
      this.arguments.put("lessonId", lessonId);
      return this;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public ActionGoToSubFileCard setFragmentName(@NonNull String fragmentName) {
      // Repeats the constructor's check, so a later setter call cannot put a null where the
      // constructor refused one.
      if (fragmentName == null) {
        throw new IllegalArgumentException("Argument \"fragmentName\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("fragmentName", fragmentName);
      return this;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public ActionGoToSubFileCard setLessonCount(int lessonCount) {
      this.arguments.put("lessonCount", lessonCount);
      return this;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public ActionGoToSubFileCard setFilecardCount(int filecardCount) {
      this.arguments.put("filecardCount", filecardCount);
      return this;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public ActionGoToSubFileCard setIsChanged(boolean isChanged) {
      this.arguments.put("isChanged", isChanged);
      return this;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public ActionGoToSubFileCard setCloudId(long cloudId) {
      this.arguments.put("cloudId", cloudId);
      return this;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public ActionGoToSubFileCard setFkCategoryId(long fkCategoryId) {
      this.arguments.put("fkCategoryId", fkCategoryId);
      return this;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public ActionGoToSubFileCard setIsExam(boolean isExam) {
      this.arguments.put("isExam", isExam);
      return this;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public ActionGoToSubFileCard setIsCommercial(boolean isCommercial) {
      this.arguments.put("isCommercial", isCommercial);
      return this;
    }

    /**
     * The only setter for a key the constructor leaves out. Until it is called,
     * containsKey("behaveLikeACategory") is false, and equals treats that state differently from
     * an explicit false.
     */
    @SuppressWarnings("unchecked")
    @NonNull
    public ActionGoToSubFileCard setBehaveLikeACategory(boolean behaveLikeACategory) {
      this.arguments.put("behaveLikeACategory", behaveLikeACategory);
      return this;
    }

    @Override
    @SuppressWarnings("unchecked")
    @NonNull
    public Bundle getArguments() {
      // A fresh Bundle is built on every call and holds copies of primitives and an immutable
      // String, so later setter calls do not change a Bundle that was already returned.
      Bundle __outBundle = new Bundle();
      // Each block copies a key only if it is present, using the putter that matches the type its
      // setter stored; the cast unboxes the map value.
      if (this.arguments.containsKey("behaveLikeARootLesson")) {
        boolean behaveLikeARootLesson = (boolean) this.arguments.get("behaveLikeARootLesson");
        __outBundle.putBoolean("behaveLikeARootLesson", behaveLikeARootLesson);
      }
      if (this.arguments.containsKey("learnGroupRef")) {
        long learnGroupRef = (long) this.arguments.get("learnGroupRef");
        __outBundle.putLong("learnGroupRef", learnGroupRef);
      }
      if (this.arguments.containsKey("lessonId")) {
        long lessonId = (long) this.arguments.get("lessonId");
        __outBundle.putLong("lessonId", lessonId);
      }
      if (this.arguments.containsKey("fragmentName")) {
        String fragmentName = (String) this.arguments.get("fragmentName");
        __outBundle.putString("fragmentName", fragmentName);
      }
      if (this.arguments.containsKey("lessonCount")) {
        int lessonCount = (int) this.arguments.get("lessonCount");
        __outBundle.putInt("lessonCount", lessonCount);
      }
      if (this.arguments.containsKey("filecardCount")) {
        int filecardCount = (int) this.arguments.get("filecardCount");
        __outBundle.putInt("filecardCount", filecardCount);
      }
      if (this.arguments.containsKey("isChanged")) {
        boolean isChanged = (boolean) this.arguments.get("isChanged");
        __outBundle.putBoolean("isChanged", isChanged);
      }
      if (this.arguments.containsKey("cloudId")) {
        long cloudId = (long) this.arguments.get("cloudId");
        __outBundle.putLong("cloudId", cloudId);
      }
      if (this.arguments.containsKey("fkCategoryId")) {
        long fkCategoryId = (long) this.arguments.get("fkCategoryId");
        __outBundle.putLong("fkCategoryId", fkCategoryId);
      }
      if (this.arguments.containsKey("isExam")) {
        boolean isExam = (boolean) this.arguments.get("isExam");
        __outBundle.putBoolean("isExam", isExam);
      }
      if (this.arguments.containsKey("isCommercial")) {
        boolean isCommercial = (boolean) this.arguments.get("isCommercial");
        __outBundle.putBoolean("isCommercial", isCommercial);
      }
      // The optional flag is the one key given a fallback. If setBehaveLikeACategory was never
      // called, the else branch writes false, so the Bundle always contains all twelve keys.
      if (this.arguments.containsKey("behaveLikeACategory")) {
        boolean behaveLikeACategory = (boolean) this.arguments.get("behaveLikeACategory");
        __outBundle.putBoolean("behaveLikeACategory", behaveLikeACategory);
      } else {
        __outBundle.putBoolean("behaveLikeACategory", false);
      }
      return __outBundle;
    }

    /**
     * These getters cast and unbox without a presence check. That works because the constructor
     * has already stored each of the eleven required keys.
     */
    @SuppressWarnings("unchecked")
    public boolean getBehaveLikeARootLesson() {
      return (boolean) this.arguments.get("behaveLikeARootLesson");
    }

    @SuppressWarnings("unchecked")
    public long getLearnGroupRef() {
      return (long) this.arguments.get("learnGroupRef");
    }

    @SuppressWarnings("unchecked")
    public long getLessonId() {
      return (long) this.arguments.get("lessonId");
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public String getFragmentName() {
      return (String) this.arguments.get("fragmentName");
    }

    @SuppressWarnings("unchecked")
    public int getLessonCount() {
      return (int) this.arguments.get("lessonCount");
    }

    @SuppressWarnings("unchecked")
    public int getFilecardCount() {
      return (int) this.arguments.get("filecardCount");
    }

    @SuppressWarnings("unchecked")
    public boolean getIsChanged() {
      return (boolean) this.arguments.get("isChanged");
    }

    @SuppressWarnings("unchecked")
    public long getCloudId() {
      return (long) this.arguments.get("cloudId");
    }

    @SuppressWarnings("unchecked")
    public long getFkCategoryId() {
      return (long) this.arguments.get("fkCategoryId");
    }

    @SuppressWarnings("unchecked")
    public boolean getIsExam() {
      return (boolean) this.arguments.get("isExam");
    }

    @SuppressWarnings("unchecked")
    public boolean getIsCommercial() {
      return (boolean) this.arguments.get("isCommercial");
    }

    @SuppressWarnings("unchecked")
    public boolean getBehaveLikeACategory() {
      // Optional argument; defaults to false like in getArguments()
      if (!this.arguments.containsKey("behaveLikeACategory")) {
        // Returning early here avoids unboxing the null that get would give for the missing key,
        // which would throw NullPointerException.
        return false;
      }
      return (boolean) this.arguments.get("behaveLikeACategory");
    }

    @Override
    public int getActionId() {
      // The same constant for every instance; NavController uses it to look up the action and its
      // destination.
      return R.id.actionGoToSubFileCard;
    }

    @Override
    public boolean equals(Object object) {
      // Same reference is equal at once; a null or a different class is never equal.
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      ActionGoToSubFileCard that = (ActionGoToSubFileCard) object;
      // Presence is compared before value for each key. For the optional flag this matters: an
      // instance that never set it and one that set it to false both return false from the getter
      // and both produce false in the Bundle, yet the presence check makes them unequal.
      if (arguments.containsKey("behaveLikeARootLesson") != that.arguments.containsKey("behaveLikeARootLesson")) {
        return false;
      }
      if (getBehaveLikeARootLesson() != that.getBehaveLikeARootLesson()) {
        return false;
      }
      if (arguments.containsKey("learnGroupRef") != that.arguments.containsKey("learnGroupRef")) {
        return false;
      }
      if (getLearnGroupRef() != that.getLearnGroupRef()) {
        return false;
      }
      if (arguments.containsKey("lessonId") != that.arguments.containsKey("lessonId")) {
        return false;
      }
      if (getLessonId() != that.getLessonId()) {
        return false;
      }
      if (arguments.containsKey("fragmentName") != that.arguments.containsKey("fragmentName")) {
        return false;
      }
      // Compares fragmentName by content with equals, not by reference, and treats two nulls as a
      // match.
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
      if (arguments.containsKey("behaveLikeACategory") != that.arguments.containsKey("behaveLikeACategory")) {
        return false;
      }
      if (getBehaveLikeACategory() != that.getBehaveLikeACategory()) {
        return false;
      }
      // Compared last; since the class already matched and the id is a single constant, this check
      // passes for any two instances that got this far.
      if (getActionId() != that.getActionId()) {
        return false;
      }
      return true;
    }

    @Override
    public int hashCode() {
      // Standard 31-multiplier hash over the same getters equals uses. Booleans count as 1 or 0,
      // and each long is folded by XORing its high and low halves. For example, 0x100000002 >>> 32
      // is 1, the XOR gives 0x100000003, and the int cast keeps 3. Presence is not hashed, so an
      // absent flag and an explicit false hash alike, which is allowed because unequal objects may
      // share a hash.
      int result = 1;
      result = 31 * result + (getBehaveLikeARootLesson() ? 1 : 0);
      result = 31 * result + (int) (getLearnGroupRef() ^ (getLearnGroupRef() >>> 32));
      result = 31 * result + (int) (getLessonId() ^ (getLessonId() >>> 32));
      // Null-safe, as in equals, so the hash contribution is 0 when fragmentName is null.
      result = 31 * result + (getFragmentName() != null ? getFragmentName().hashCode() : 0);
      result = 31 * result + getLessonCount();
      result = 31 * result + getFilecardCount();
      result = 31 * result + (getIsChanged() ? 1 : 0);
      result = 31 * result + (int) (getCloudId() ^ (getCloudId() >>> 32));
      result = 31 * result + (int) (getFkCategoryId() ^ (getFkCategoryId() >>> 32));
      result = 31 * result + (getIsExam() ? 1 : 0);
      result = 31 * result + (getIsCommercial() ? 1 : 0);
      result = 31 * result + (getBehaveLikeACategory() ? 1 : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      // Prints every argument through its getter. An unset behaveLikeACategory shows as false, so
      // the text cannot tell an unset flag from an explicit false.
      return "ActionGoToSubFileCard(actionId=" + getActionId() + "){"
          + "behaveLikeARootLesson=" + getBehaveLikeARootLesson()
          + ", learnGroupRef=" + getLearnGroupRef()
          + ", lessonId=" + getLessonId()
          + ", fragmentName=" + getFragmentName()
          + ", lessonCount=" + getLessonCount()
          + ", filecardCount=" + getFilecardCount()
          + ", isChanged=" + getIsChanged()
          + ", cloudId=" + getCloudId()
          + ", fkCategoryId=" + getFkCategoryId()
          + ", isExam=" + getIsExam()
          + ", isCommercial=" + getIsCommercial()
          + ", behaveLikeACategory=" + getBehaveLikeACategory()
          + "}";
    }
  }
}
