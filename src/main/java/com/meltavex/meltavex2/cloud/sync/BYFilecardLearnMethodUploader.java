/*
 * Sends the changed learn-method states whose filecards already have cloud ids, then clears the
 * changed flags.
 */
package com.meltavex.meltavex2.cloud.sync;

import com.google.gson.JsonArray;
import com.meltavex.meltavex2.model.BYFilecardLearnMethod;

import java.util.ArrayList;
import java.util.List;

/**
 * Uploads the learning state of the filecards per learn method changed here, each with its
 * filecard's cloud id.
 */
public class BYFilecardLearnMethodUploader extends BYAbstractUploader<BYFilecardLearnMethod> {

    public BYFilecardLearnMethodUploader() {
        super("filecardLearnMethod");
    }

    @Override
    protected List<BYFilecardLearnMethod> load() {
        List<BYFilecardLearnMethod> changed = new ArrayList<>();
        // loadFilecardLearnMethods(true) supplies the candidates. A state is kept only if its
        // filecard cloud id is set and above zero, so one whose filecard has no cloud id (null or
        // 0) is left out of this upload.
        for (BYFilecardLearnMethod filecardLearnMethod : data().getFilecardLearnMethodDAO().loadFilecardLearnMethods(true)) {
            if (filecardLearnMethod.getFilecardCloudId() != null && filecardLearnMethod.getFilecardCloudId() > 0) {
                changed.add(filecardLearnMethod);
            }
        }
        return changed;
    }

    @Override
    protected void uploaded(List<BYFilecardLearnMethod> items, JsonArray keys) {
        // The server's keys and the items are not read here. The flags are cleared by one DAO call
        // that takes no list.
        data().getFilecardLearnMethodDAO().removeChangedFlags();
    }
}
