package com.meltavex.meltavex2.cloud.sync;

import com.google.gson.JsonElement;
import com.meltavex.meltavex2.model.BYFilecardLearnMethod;

import java.io.OutputStream;
import java.util.List;

/**
 * Downloads the learning state of the filecards per learn method (box, last learned) that is new
 * or newer on the server, each with its filecard's cloud id.
 */
public class BYFilecardLearnMethodSynchronizer extends BYAbstractSynchronizer<BYFilecardLearnMethod> {

    public BYFilecardLearnMethodSynchronizer() {
        super("filecardLearnMethod", BYFilecardLearnMethod.class);
    }

    @Override
    protected void sendHeld(OutputStream out) throws Exception {
        data().getFilecardLearnMethodDAO().sendFilecardLearningMethodsForSync(out);
    }

    @Override
    protected BYFilecardLearnMethod fromJson(JsonElement record) {
        // Marked unchanged as soon as it is parsed. The states handed to
        // synchronizeFilecardLearnMethods then do not count as changes made here.
        BYFilecardLearnMethod filecardLearnMethod = super.fromJson(record);
        filecardLearnMethod.setChanged(false);
        return filecardLearnMethod;
    }

    @Override
    protected void store(List<BYFilecardLearnMethod> received) throws Exception {
        data().getFilecardLearnMethodDAO().synchronizeFilecardLearnMethods(received);
    }
}
