package com.meltavex.meltavex2.cloud.sync;

import com.meltavex.meltavex2.cloud.BYRESTConnector;
import com.meltavex.meltavex2.model.BYAnswerStatisticsDetails;

import java.util.List;

/**
 * Uploads the details of the answers (target box, first answer, session). The details are read
 * joined to their answers, so both are removed here only after this upload.
 */
public class BYAnswerStatisticsDetailsUploader extends BYAbstractUploader<BYAnswerStatisticsDetails> {

    public BYAnswerStatisticsDetailsUploader() {
        super("answerStatisticsDetails");
    }

    @Override
    public void beginUpload(BYRESTConnector restConnector) throws Exception {
        super.beginUpload(restConnector);
        // Both tables are emptied only after super.beginUpload has returned. If the upload throws,
        // the answers and their details stay for the next sync. The answers' table is cleared
        // here, not by their own uploader.
        data().getAnswerStatisticsDetailsDAO().clearTable();
        data().getAnswerStatisticsDAO().clearAnswerStatisticsTable();
    }

    @Override
    protected List<BYAnswerStatisticsDetails> load() {
        return data().getAnswerStatisticsDetailsDAO().loadAnswerStatisticsDetailsForSync();
    }
}
