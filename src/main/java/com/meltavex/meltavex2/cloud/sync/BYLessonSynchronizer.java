package com.meltavex.meltavex2.cloud.sync;

import com.meltavex.meltavex2.model.BYLesson;

import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Downloads the lessons that are new or changed on the server; the lesson DAO places each in its
 * category and under its parent lesson by their cloud ids.
 */
public class BYLessonSynchronizer extends BYAbstractSynchronizer<BYLesson> {

    public BYLessonSynchronizer() {
        super("lesson", BYLesson.class);
    }

    @Override
    protected void sendHeld(OutputStream out) throws Exception {
        data().getLessonDAO().sendLessonsForSync(out);
    }

    @Override
    protected void store(List<BYLesson> received) throws Exception {
        for (BYLesson lesson : received) {
            // the ids are the sending device's; the DAO finds this device's from the cloud ids
            lesson.setLessonId(0);
            lesson.setParentLessonId(0);
            // Marked unchanged, so the saved lessons do not count as changes made here. Every
            // lesson is reset before any is saved.
            lesson.setChanged(false);
        }
        data().getLessonDAO().saveLessons(new ArrayList<>(received));
    }
}
