package com.meltavex.meltavex2.cloud.sync;

import com.meltavex.meltavex2.model.BYAnswerStatistics;

import java.util.List;

/**
 * Uploads the single answers given while learning, each with its filecard's cloud id. They stay
 * here until their details have gone up too (BYAnswerStatisticsDetailsUploader).
 */
public class BYAnswerStatisticsUploader extends BYAbstractUploader<BYAnswerStatistics> {

    public BYAnswerStatisticsUploader() {
        super("answerStatistics");
    }

    /**
     * Only loads the answers. This class never clears them; the details uploader empties their
     * table after its own upload.
     */
    @Override
    protected List<BYAnswerStatistics> load() {
        return data().getAnswerStatisticsDAO().loadAnswerStatisticsListForSync();
    }
}
