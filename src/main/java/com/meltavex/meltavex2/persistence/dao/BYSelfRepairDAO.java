package com.meltavex.meltavex2.persistence.dao;

import com.meltavex.meltavex2.MeltaVex2;
import com.meltavex.meltavex2.persistence.BYDataManager;

/**
 * Repairs what a sync can leave inconsistent, before the changes go up: expired filecards are
 * disabled, every filecard gets its learn-method rows, and lessons and categories that still hold
 * live content are undeleted (flagged changed, so the repair is uploaded).
 */
public class BYSelfRepairDAO {

    public void repair() {
        // The lesson passes run before the categories, so categories whose lessons were just
        // undeleted count as holding live content.
        BYDataManager dataManager = MeltaVex2.dataManager();
        dataManager.getFilecardDAO().disableExpiredFilecards();
        dataManager.getFilecardLearnMethodDAO().fillEmptyRows();
        // each pass undeletes one more level of parent lessons
        while (dataManager.getLessonDAO().reactivateLessons() > 0) {
        }
        dataManager.getCategoryDAO().reactivateCategories();
    }
}
