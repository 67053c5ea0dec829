package com.meltavex.meltavex2.cloud.sync;

import com.google.gson.JsonObject;

import java.util.List;

/**
 * Downloads the prediction figures of the lessons into by_prediction_lesson; each record names
 * its lesson by lesson_cloudID.
 */
public class BYPredictionLessonSynchronizer extends BYAbstractSynchronizer<JsonObject> {

    public BYPredictionLessonSynchronizer() {
        super("predictionLesson", JsonObject.class);
    }

    @Override
    protected void store(List<JsonObject> received) {
        // lesson_cloudID is mapped to the local lesson id, so the rows link only to lessons
        // already stored here.
        data().getSyncTableDAO().storeRows("by_prediction_lesson",
                rowsWithLocalIds(received, "lesson_cloudID", "fk_lessonID", data().getLessonDAO()::loadIdForCloudId), "fk_lessonID");
    }
}
