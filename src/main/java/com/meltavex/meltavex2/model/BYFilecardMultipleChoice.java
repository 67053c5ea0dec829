package com.meltavex.meltavex2.model;

import java.util.ArrayList;
import java.util.List;

/**
 * A filecard answered by choosing among its choices; the choices follow the card's id.
 */
public class BYFilecardMultipleChoice extends BYFilecard {

    private final List<BYChoice> choices = new ArrayList<>();

    public List<BYChoice> getChoices() {
        return choices;
    }

    /**
     * Passes the id on to the choices already in the list. Choices added later keep their own
     * filecard id until this is called again.
     */
    @Override
    public void setFilecardId(long filecardId) {
        super.setFilecardId(filecardId);
        for (BYChoice choice : choices) {
            choice.setFilecardId(filecardId);
        }
    }
}
