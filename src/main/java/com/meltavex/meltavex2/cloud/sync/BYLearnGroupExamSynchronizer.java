package com.meltavex.meltavex2.cloud.sync;

import com.google.gson.JsonObject;

import java.util.List;

/**
 * Downloads the exams of the user's learn groups into by_learn_group_exam, then passes each
 * lesson's exam reference down to its sub-lessons and to its filecards' learn methods.
 */
public class BYLearnGroupExamSynchronizer extends BYAbstractSynchronizer<JsonObject> {

    public BYLearnGroupExamSynchronizer() {
        super("learnGroupExam", JsonObject.class);
    }

    @Override
    protected void store(List<JsonObject> received) {
        data().getSyncTableDAO().storeRows("by_learn_group_exam", rows(received), "learn_group_exam_id");
        // Runs after the exams are stored, so the references passed down to sub-lessons and learn
        // methods cover the exams just received.
        data().getLessonDAO().addLearnGroupExamRefToAllSubLessons();
        data().getFilecardLearnMethodDAO().addLearnGroupExamRefToAllFilecardLearnMethods();
    }
}
