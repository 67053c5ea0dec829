package com.meltavex.meltavex2.media;

import com.meltavex.meltavex2.MeltaVex2;
import com.meltavex.meltavex2.crypto.CryptoManager;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.commons.io.IOUtils;

/**
 * Makes decrypted copies of the encrypted media files for the views that show them.
 */
public class BYMediaManager {

    private static BYMediaManager instance;

    public static synchronized BYMediaManager getInstance() {
        if (instance == null) {
            instance = new BYMediaManager();
        }
        return instance;
    }

    /**
     * Decrypts the media file, stored in MeltaVex2.fileSystemDirectory under its name and extension, into
     * MeltaVex2.mediaDirectory once, and returns the path of the copy.
     */
    public String generateDecryptedMediaToCache(String filename) throws IOException {
        // The DAO's extension is appended to the name, and the encrypted source and the decrypted
        // copy use that same name.
        String name = filename + MeltaVex2.dataManager().getMediaDAO().getExtensionFromMedia(filename);
        File decrypted = new File(MeltaVex2.mediaDirectory, name);
        // An existing copy is returned as it is, without being decrypted again.
        if (!decrypted.exists()) {
            // try-with-resources closes both streams, even when the copy fails. The IOException
            // goes on to the caller.
            try (InputStream in = CryptoManager.getInstance().createDecryptInputStream(new BufferedInputStream(new FileInputStream(new File(MeltaVex2.fileSystemDirectory, name))));
                 OutputStream out = new FileOutputStream(decrypted)) {
                IOUtils.copy(in, out);
            }
        }
        // An absolute path, so the views can open it without knowing mediaDirectory.
        return decrypted.getAbsolutePath();
    }
}
