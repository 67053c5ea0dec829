package com.meltavex.meltavex2.model;

import com.meltavex.meltavex2.features.catalog.core.data.filecard.VocabCardState;
import com.meltavex.meltavex2.persistence.dao.BYMediaDAO;

import java.util.EnumMap;
import java.util.Map;

/**
 * The media files of a vocabulary card, per side and media type.
 */
public class BYVocabMedia {

    private final Map<VocabCardState, Map<BYMediaDAO.MediaType, String>> filenames = new EnumMap<>(VocabCardState.class);

    public void setMediaData(VocabCardState state, BYMediaDAO.MediaType type, String filename) {
        filenames.computeIfAbsent(state, s -> new EnumMap<>(BYMediaDAO.MediaType.class)).put(type, filename);
    }
}
