package com.meltavex.meltavex2.cloud.sync;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.meltavex.meltavex2.cloud.BYRESTConnector;
import com.meltavex.meltavex2.model.BYLesson;

import java.util.ArrayList;
import java.util.List;

/**
 * Uploads the lessons made or changed here, each with the cloud ids of its category and parent
 * lesson. A new lesson goes up after its new parent, in a later round, once the parent has its
 * cloud id.
 */
public class BYLessonsUploader extends BYAbstractUploader<BYLesson> {

    public BYLessonsUploader() {
        super("lesson");
    }

    @Override
    public void beginUpload(BYRESTConnector restConnector) throws Exception {
        List<BYLesson> pending = data().getLessonDAO().loadLessonsForUpload();
        while (!pending.isEmpty()) {
            List<BYLesson> ready = new ArrayList<>();
            for (BYLesson lesson : pending) {
                // Ready when the lesson has no parent (0) or its parent already has a cloud id,
                // for example after the round that uploaded the parent.
                if (lesson.getParentLessonId() == 0 || lessonCloudId(lesson.getParentLessonId()) != null) {
                    ready.add(lesson);
                }
            }
            // No lesson is ready, for example when a parent never gets a cloud id. Return rather
            // than loop forever; the rest are not uploaded now.
            if (ready.isEmpty()) {
                return;
            }
            upload(restConnector, ready);
            // Each round removes at least one lesson, so the loop ends.
            pending.removeAll(ready);
        }
    }

    @Override
    protected JsonElement toJson(BYLesson lesson) {
        lesson.setCategoryCloudId(categoryCloudId(lesson.getCategoryId()));
        lesson.setParentLessonCloudId(lesson.getParentLessonId() == 0 ? null : lessonCloudId(lesson.getParentLessonId()));
        return super.toJson(lesson);
    }

    @Override
    protected void uploaded(List<BYLesson> items, JsonArray keys) throws Exception {
        for (int i = 0; i < items.size(); i++) {
            items.get(i).setCloudId(keys.get(i).getAsLong());
            items.get(i).setChanged(false);
        }
        data().getLessonDAO().updateLessons(items);
    }
}
