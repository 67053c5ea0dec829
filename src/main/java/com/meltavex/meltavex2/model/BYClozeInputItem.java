/*
 * Holds one gap of a cloze filecard as plain fields with getters and setters and no logic. It
 * carries both a numeric inputId and a String uuid, and the uuid is the key in the gap map of
 * BYFilecardCloze.
 */
package com.meltavex.meltavex2.model;

/**
 * One gap of a cloze filecard (a row of by_cloze_item), kept under its uuid.
 */
public class BYClozeInputItem {

    private long inputId;
    private String uuid;
    /**
     * Refers to the cloze filecard only by id.
     */
    private long filecardClozeID;
    private String answer;
    /**
     * A free String; nothing here checks what it names.
     */
    private String belongsTo;
    /**
     * A long, unlike BYFilecard's int orderId; the value is stored as given and nothing here sorts
     * by it.
     */
    private long orderId;

    public long getInputId() {
        return inputId;
    }

    public void setInputId(long inputId) {
        this.inputId = inputId;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public long getFilecardClozeID() {
        return filecardClozeID;
    }

    public void setFilecardClozeID(long filecardClozeID) {
        this.filecardClozeID = filecardClozeID;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public String getBelongsTo() {
        return belongsTo;
    }

    public void setBelongsTo(String belongsTo) {
        this.belongsTo = belongsTo;
    }

    public long getOrderId() {
        return orderId;
    }

    public void setOrderId(long orderId) {
        this.orderId = orderId;
    }
}
