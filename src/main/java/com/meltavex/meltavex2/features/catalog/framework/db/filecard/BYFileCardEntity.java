/*
 * Holds one filecard as the Kotlin DAOs hand it to FileCardDbDataSource, which picks the data
 * model by the runtime subclass and turns each int flag into the model's value with setFlag. Every
 * field is set once by the constructor, and only question can be changed afterwards. The subclass
 * constructors take question before cloudId but pass the two here in this constructor's order.
 */
package com.meltavex.meltavex2.features.catalog.framework.db.filecard;

import com.meltavex.meltavex2.features.catalog.core.data.category.CategoryType;
import com.meltavex.meltavex2.features.catalog.framework.db.media.BYMediaEntity;

import java.util.List;

/**
 * A row of by_filecard as the Kotlin DAOs read it; the flags keep their stored 0 and 1. Multiple-choice, cloze and text cards
 * are its subclasses.
 */
public class BYFileCardEntity {

    private final long filecardId;
    /**
     * Nullable, because FileCardDbDataSource builds the entities it writes with no cloud id.
     */
    private final Long cloudId;
    /**
     * The one non-final field, so setQuestion can replace it after construction.
     */
    private String question;
    private final long fkLessonId;
    private final String crib;
    /**
     * These five flags hold the stored 0 or 1 as an int, and their is-getters return that int, not
     * a boolean.
     */
    private final int changed;
    private final int deleted;
    private final int favourite;
    private final int spec;
    private final int vocab;
    private final long lastModified;
    private final long orderId;
    private final int shared;
    /**
     * May be null: entities built for writes carry no media, and FileCardDbDataSource reads this
     * list with a safe call.
     */
    private final List<BYMediaEntity> mediaList;
    /**
     * Nullable when built from the Kotlin subclasses, which declare it as CategoryType?.
     */
    private final CategoryType categoryType;

    public BYFileCardEntity(long filecardId, Long cloudId, String question, long fkLessonId, String crib, int changed, int deleted,
                            int favourite, int spec, int vocab, long lastModified, long orderId, int shared,
                            List<BYMediaEntity> mediaList, CategoryType categoryType) {
        this.filecardId = filecardId;
        this.cloudId = cloudId;
        this.question = question;
        this.fkLessonId = fkLessonId;
        this.crib = crib;
        this.changed = changed;
        this.deleted = deleted;
        this.favourite = favourite;
        this.spec = spec;
        this.vocab = vocab;
        this.lastModified = lastModified;
        this.orderId = orderId;
        this.shared = shared;
        this.mediaList = mediaList;
        this.categoryType = categoryType;
    }

    public long getFilecardId() {
        return filecardId;
    }

    public Long getCloudId() {
        return cloudId;
    }

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public long getFkLessonId() {
        return fkLessonId;
    }

    public String getCrib() {
        return crib;
    }

    public int isChanged() {
        return changed;
    }

    public int isDeleted() {
        return deleted;
    }

    public int isFavourite() {
        return favourite;
    }

    public int isSpec() {
        return spec;
    }

    public int isVocab() {
        return vocab;
    }

    public long getLastModified() {
        return lastModified;
    }

    public long getOrderId() {
        return orderId;
    }

    public int isShared() {
        return shared;
    }

    public List<BYMediaEntity> getMediaList() {
        return mediaList;
    }

    public CategoryType getCategoryType() {
        return categoryType;
    }
}
