/*
 * Collects the media file names of a vocabulary card by side and type, then hands out paths to
 * decrypted copies: getMediaPath finds the name, adds the extension BYMediaDAO gives, decrypts the
 * file from the file system directory into the media directory once, and reuses that copy on later
 * calls.
 */
package com.meltavex.meltavex2.model;

import com.meltavex.meltavex2.MeltaVex2;
import com.meltavex.meltavex2.crypto.CryptoManager;
import com.meltavex.meltavex2.features.catalog.core.data.filecard.VocabCardState;
import com.meltavex.meltavex2.persistence.dao.BYMediaDAO;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.EnumMap;
import java.util.Map;

import org.apache.commons.io.IOUtils;

/**
 * The media files of a vocabulary card, per side and media type.
 */
public class BYVocabMedia {

    /**
     * An EnumMap on both levels; a side gets its inner map only when its first file is set.
     */
    private final Map<VocabCardState, Map<BYMediaDAO.MediaType, String>> filenames = new EnumMap<>(VocabCardState.class);

    public void setMediaData(VocabCardState state, BYMediaDAO.MediaType type, String filename) {
        // A second call for the same side and type replaces the earlier name.
        filenames.computeIfAbsent(state, s -> new EnumMap<>(BYMediaDAO.MediaType.class)).put(type, filename);
    }

    public boolean hasImage(VocabCardState state) {
        return getFilename(state, BYMediaDAO.MediaType.IMAGE) != null;
    }

    public boolean hasAudio(VocabCardState state) {
        return getFilename(state, BYMediaDAO.MediaType.AUDIO) != null;
    }

    /**
     * The path of a decrypted copy of the side's media of that type, made in MeltaVex2.mediaDirectory on first use; null
     * when the side has none or its file cannot be read.
     */
    public String getMediaPath(VocabCardState state, BYMediaDAO.MediaType type, long filecardId, BYMediaDAO mediaDAO) {
        String filename = getFilename(state, type);
        if (filename == null) {
            return null;
        }
        String name = filename + mediaDAO.getExtensionFromMedia(filename, filecardId);
        File decrypted = new File(MeltaVex2.mediaDirectory, name);
        if (!decrypted.exists()) {
            try (InputStream in = CryptoManager.getInstance().createDecryptInputStream(new BufferedInputStream(new FileInputStream(new File(MeltaVex2.fileSystemDirectory, name))));
                 OutputStream out = new FileOutputStream(decrypted)) {
                IOUtils.copy(in, out);
            } catch (IOException e) {
                // Removes a half-written copy so the next call does not take it for a finished
                // one; if the source could not be opened, the output was never created and the
                // delete does nothing.
                decrypted.delete();
                return null;
            }
        }
        return decrypted.getAbsolutePath();
    }

    private String getFilename(VocabCardState state, BYMediaDAO.MediaType type) {
        Map<BYMediaDAO.MediaType, String> side = filenames.get(state);
        return side == null ? null : side.get(type);
    }
}
