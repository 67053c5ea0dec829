/*
 * Data access for the by_media table on a SQLCipher database, linking each row to its binary in
 * MeltaVex2.fileSystemDirectory. Reads go through the inherited loadEntity and loadEntities with
 * BYMediaRowMapper, and writes run inside database transactions. On disk a binary is named by the
 * row's filename plus an extension that getExtensionFromMedia takes from original_name or
 * filename. Attachments are written and deleted under the bare filename without the encrypting
 * stream; other types carry the extension and pass through CryptoManager. Sync methods hand cloud
 * id and last_modified pairs to writeFieldsForSyncToOutputStream, and deletion either flags rows
 * (setMediaOnDeleted) or removes lobby rows outright (deleteMediaAndFileFromGame).
 */
package com.meltavex.meltavex2.persistence.dao;

import android.database.Cursor;
import android.util.Log;

import com.meltavex.meltavex2.MeltaVex2;
import com.meltavex.meltavex2.crypto.CryptoManager;
import com.meltavex.meltavex2.features.catalog.core.data.filecard.VocabCardState;
import com.meltavex.meltavex2.log.BYLogSettings.Level;
import com.meltavex.meltavex2.log.BYLogSettings.Module;
import com.meltavex.meltavex2.log.BYLogger;
import com.meltavex.meltavex2.media.BYMediaManager;
import com.meltavex.meltavex2.model.BYFilecard;
import com.meltavex.meltavex2.model.BYLesson;
import com.meltavex.meltavex2.model.BYMedia;
import com.meltavex.meltavex2.model.BYVocabMedia;
import com.meltavex.meltavex2.persistence.dao.mapper.BYMediaRowMapper;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.sqlcipher.database.SQLiteDatabase;

import org.apache.commons.io.IOUtils;
import org.apache.commons.lang3.exception.ExceptionUtils;

//TODO refactor: write one Mediamanager class which handles the user interaction, the meltavex based mediamanager, a cache and a local mediamanager?
public class BYMediaDAO extends BYDAOAbstract {

    /**
     * Shared column list ending in the alias m and a space, so callers can append a WHERE clause
     * directly.
     */
    private static final String SQL_SELECT_MEDIA = "SELECT media_id, fk_filecard_id,fk_lesson_id, media_cloud_id, filename, type, original_name, last_modified, changed, deleted, lobby_id, src FROM by_media m ";
    /**
     * Rows flagged deleted are excluded, and the filecard id is bound as a string argument.
     */
    private static final String SQL_SELECT_MEDIA_WITH_FILECARDID = SQL_SELECT_MEDIA + " WHERE fk_filecard_id=?"
            + " AND deleted = 0";

    //TODO refactor: one media (column lesson_id) per lesson and always only one? so what about the doubled methods in here for filecards
    private static String SQL_SELECT_MEDIA_WITH_LESSONID = SQL_SELECT_MEDIA + " WHERE "
            + "fk_lesson_id=?" + " AND deleted = 0";

    //TODO refactor: change this constant so we don't have that long names on main lines, but split them into 2
    private static String SQL_SELECT_MEDIA_WITH_LESSONID_AND_TYPE = "SELECT media_id, fk_filecard_id,fk_lesson_id, media_cloud_id, filename, type, original_name, last_modified, changed, deleted, lobby_id, src FROM by_media m WHERE "
            + "fk_lesson_id=?" + " AND type = ?" + " AND deleted = 0";

    /**
     * Rows that are both changed and deleted are pending deletions, and only their cloud id and
     * timestamp are needed to report them.
     */
    private static final String SQL_SELECT_MEDIA_TO_DELETE = "SELECT "
            + "media_cloud_id, last_modified"
            + " FROM by_media WHERE changed = 1 AND " +
            "deleted = 1";

    /**
     * No filter, so every row is reported, including deleted ones.
     */
    private static final String SQL_SELECT_MEDIA_FOR_SYNC = "SELECT "
            + "media_cloud_id, last_modified"
            + " FROM by_media m";

    //TODO definitely it's a better style to return a Set here then a List
    public List<BYMedia> loadMedias(BYFilecard filecard) {
        return loadEntities(
                SQL_SELECT_MEDIA_WITH_FILECARDID,
                new String[]{filecard.getFilecardId() + ""},
                new BYMediaRowMapper());
    }

    public List<BYMedia> loadMediasforVocab(BYFilecard filecard) {
        // Unlike SQL_SELECT_MEDIA, this list leaves out src, and the filecard id is concatenated
        // into the statement rather than bound.
        return loadEntities("SELECT media_id, fk_filecard_id,fk_lesson_id, media_cloud_id, filename, type, original_name, last_modified, changed, deleted, lobby_id FROM by_media m WHERE fk_filecard_id = " + filecard.getFilecardId() + " AND deleted = 0",
                null,
                new BYMediaRowMapper());
    }

    public BYMedia loadMedia(BYLesson lesson) {
        // loadEntity yields one entity for the lesson id among rows with deleted = 0.
        return loadEntity(
                SQL_SELECT_MEDIA_WITH_LESSONID,
                new String[]{lesson.getLessonId() + ""},
                new BYMediaRowMapper());
    }

    /**
     * loads all fonts from the given lessonId
     * @param lessonId where to load the fonts from
     * @return List of the fonts
     */
    public List<BYMedia> loadFonts(long lessonId){
        // MediaType.FONT + "" is "FONT", so the type column is matched against the enum constant's
        // name.
        return loadEntities(
                SQL_SELECT_MEDIA_WITH_LESSONID_AND_TYPE,
                new String[]{lessonId + "",MediaType.FONT + ""},
                new BYMediaRowMapper());
    }

    public List<BYMedia> loadMedias() {
        // Returns every row, including deleted ones.
        return loadEntities(SQL_SELECT_MEDIA, null, new BYMediaRowMapper());
    }

    public List<BYMedia> loadMediasForUpload() {
        // A row needs upload when it changed locally or has no cloud id yet (null, zero or
        // negative); changed deleted rows match as well.
        return loadEntities(
                SQL_SELECT_MEDIA +
                        " WHERE changed = 1 OR media_cloud_id <= 0" + " OR media_cloud_id IS NULL",
                null,
                new BYMediaRowMapper());
    }
    
    /**
     * Each result map carries the keys "cloudID" and "lastModified". On an exception the error is
     * logged and the maps gathered so far are returned.
     */
    public List<Map<String, Long>> loadDeletedMediasForUpload() {
        List<Map<String, Long>> medias = new ArrayList<>();
        
        try {
            Cursor cursor = this.database.rawQuery(SQL_SELECT_MEDIA_TO_DELETE, null);
            
            while (cursor.moveToNext()) {
                Map<String, Long> media = new HashMap<>();
                media.put("cloudID", cursor.getLong(cursor.getColumnIndexOrThrow("media_cloud_id")));
                media.put("lastModified", cursor.getLong(cursor.getColumnIndexOrThrow("last_modified")));
                medias.add(media);
            }
            
            cursor.close();
        }
        catch (Exception e) {
            BYLogger.log(getClass().getName(), Module.DAO, Level.e, SQL_SELECT_MEDIA_TO_DELETE + " " + ExceptionUtils.getStackTrace(e));
        }
        
        return medias;
    }

    public void sendMediaForSync(OutputStream outputStream) throws Exception {
        // The three strings go to writeFieldsForSyncToOutputStream along with the two selected
        // columns.
        writeFieldsForSyncToOutputStream(outputStream, SQL_SELECT_MEDIA_FOR_SYNC, new String[]{"media", "cloudID", "lastModified"});
    }

    public void sendMediaBinariesForSync(OutputStream outputStream) throws Exception {
        // Builds a quoted IN list of the base names of all files on disk, so the query reports
        // media whose binary is present plus pending deletions. With no files, the final substring
        // drops the leading space and leaves "in ()", which SQLite accepts and which matches
        // nothing; otherwise it drops the trailing comma.
        StringBuilder fileNames = new StringBuilder(" ");
        File files[] = MeltaVex2.fileSystemDirectory.listFiles();

        for(File file : files){
            String fileName = file.getName();
            if(fileName.contains(".")) {
                // Only the last extension is cut: "a.b.png" becomes "a.b".
                fileName = fileName.substring(0, fileName.lastIndexOf('.'));
            }
            // Single quotes are doubled for the SQL literal, so o'k becomes 'o''k'.
            fileNames.append("'" + fileName.replace("'", "''") + "',");
        }
        writeFieldsForSyncToOutputStream(outputStream, "SELECT  media_cloud_id, last_modified"
                + " FROM by_media WHERE filename in (" +
                fileNames.substring(0,fileNames.length()-1) + ") OR (deleted = 1 AND changed = 1)"

                , new String[]{"media", "cloudID", "lastModified"});
    }

    /**
     * Uses the same file list as sendMediaBinariesForSync but inverts the test, reporting rows of
     * the given lobby whose binary is not on disk. A null lobbyId is written into the statement as
     * lobby_id=NULL.
     */
    public void sendMediaBinariesForLobbyId(OutputStream outputStream, String lobbyId) throws Exception {

        StringBuilder fileNames = new StringBuilder(" ");
        File files[] = MeltaVex2.fileSystemDirectory.listFiles();

        for(File file : files){
            String fileName = file.getName();
            if(fileName.contains(".")) {
                fileName = fileName.substring(0, fileName.lastIndexOf('.'));
            }
            fileNames.append("'" + fileName.replace("'", "''") + "',");
        }
        writeFieldsForSyncToOutputStream(outputStream, "SELECT media_cloud_id, last_modified"
                + " FROM by_media WHERE filename NOT IN (" +
                fileNames.substring(0,fileNames.length()-1) + ") AND lobby_id="
                + (lobbyId == null ? "NULL" : "'" + lobbyId.replace("'", "''") + "'")

                , new String[]{"media", "cloudID", "lastModified"});
    }

    /**
     * The deleted flag is not checked here, so flagged rows are found too.
     */
    public BYMedia loadMediaForCloudId(long cloudId) {
        return super.loadEntity("SELECT media_id, fk_filecard_id,fk_lesson_id, media_cloud_id, filename, type, original_name, last_modified, changed, deleted, lobby_id, src FROM by_media m WHERE " +
                        "media_cloud_id=?",
                new String[]{cloudId + ""},
                new BYMediaRowMapper());
    }

    public String loadsFontForWebview(BYFilecard filecard) {
        String styleBlock="<style type='text/css'>";



        try {
            List<BYMedia> fonts = this.loadFonts(filecard.getLessonId());

            for (int i = 0; i < fonts.size(); i++) {
                BYMedia font = fonts.get(i);
                String fontPath= BYMediaManager.getInstance().generateDecryptedMediaToCache(font.getFilename());
                // The placeholders are replaced literally: original name "Roboto.ttf" and path
                // "/c/f" give font-family:'Roboto.ttf';src:url('/c/f').
                styleBlock += ("@font-face {" +
                        "font-family:'#FONTFAMILY';"+
                        "src:url('#FONTURL');"+
                        "font-weight:normal;"+
                        "font-style:normal;"+
                        "} ").replace("#FONTFAMILY", font.getOriginalName()).replace("#FONTURL", fontPath);
            }

        }
        catch(Exception e){

            BYLogger.log("BYMediaDao loadsFontForWebview",Module.DAO,Level.e,
                    "Could not load font due to: " + ExceptionUtils.getStackTrace(e));
        }

        styleBlock+="</style>";
        return styleBlock;
    }

    /**
     * Returns true only when the row count is zero, counting deleted rows too. Failures are logged
     * and rethrown.
     */
    public boolean isTableEmpty() throws Exception {
        String sql = "SELECT count(*) as number FROM by_media";

        try{
            Cursor cursor = this.database.rawQuery(sql, null);

            // count(*) always returns exactly one row, so one moveToNext positions the cursor on
            // it.
            cursor.moveToNext();
            long numberOfMedias = cursor.getLong(cursor.getColumnIndexOrThrow("number"));
            cursor.close();

            return numberOfMedias == 0;
        }
        catch(Exception e){
            BYLogger.log(getClass().getName(),
                    Module.DAO,
                    Level.e,
                    sql + " " + ExceptionUtils.getStackTrace(e));

            throw e;
        }
    }

    /**
     * Loads and decrypts the images of the given filecard into the media cache.
     * @param filecard_id used to get the filenames of the images.
     * */
    public void loadDecryptedImagesForFilecard(Long filecard_id){
        // Each non-deleted filename of the filecard is decrypted into the cache through a new
        // BYMediaManager. A failure on one file is logged and the loop moves on to the next.
        Cursor cursor = this.database.rawQuery(

                "SELECT filename FROM by_media WHERE deleted=0 AND fk_filecard_id = ?",
                new String[]{String.valueOf(filecard_id)});

        while (cursor.moveToNext()) {
            try {
                String mediaFilename = cursor.getString(cursor.getColumnIndexOrThrow("filename"));
                new BYMediaManager().generateDecryptedMediaToCache(mediaFilename);
            }catch(Exception e){
                BYLogger.log(getClass().getName(), Module.DAO, Level.e, ExceptionUtils.getStackTrace(e) + " could not loadDecryptedImagesForFilecard");
            }
        }

        cursor.close();

    }

    //TODO global method for resources
    /** Decrypts all existing media files of the given filecard into the media directory.
     *
     * */
    public void loadAllMediasToSDcard(BYFilecard filecard){

        // Decrypts every non-deleted binary of the filecard from fileSystemDirectory into
        // mediaDirectory.
        Cursor cursor = this.database.rawQuery(

                "SELECT filename FROM by_media WHERE fk_filecard_id = ?" + " AND deleted = 0",
                new String[]{String.valueOf(filecard.getFilecardId())});

        FileOutputStream fileOutput = null;
        FileInputStream inputStream = null;
        InputStream bufferedStream = null;
        try {


            while (cursor.moveToNext()) {

                String mediaFilename = cursor.getString(cursor.getColumnIndexOrThrow("filename"));

                // The encrypted source is named filename plus extension, and
                // getExtensionFromMedia(String) runs a further query for each row.
                File imagePath = new File(MeltaVex2.fileSystemDirectory + "/" + mediaFilename + getExtensionFromMedia(mediaFilename));

                // Rows whose binary is missing are skipped without logging.
                if (imagePath.exists()) {
                    inputStream = new FileInputStream(imagePath);

                    bufferedStream = new BufferedInputStream(inputStream);

                    // the decrypted copy is stored without extension
                    File destinationFile = new File(MeltaVex2.mediaDirectory.getAbsoluteFile(),mediaFilename);


                    fileOutput = new FileOutputStream(destinationFile);

                    // Each file's streams are closed once it is copied; one exception stops the
                    // remaining files from being processed, and finally closes the current ones.
                    IOUtils.copy(CryptoManager
                            .getInstance().createDecryptInputStream(bufferedStream), fileOutput);
                    fileOutput.close();
                    bufferedStream.close();
                }
            }
        } catch (Exception e) {
            BYLogger.log(getClass().getName(), Module.DAO, Level.e, ExceptionUtils.getStackTrace(e) + " could not loadDecryptedImagesForFilecard");
        }
        finally {
            cursor.close();
            // The stream fields still hold the last file's streams, so closing them again here
            // after a normal pass is repeated work rather than a second resource.
            if(fileOutput!=null){
                try {
                    fileOutput.close();
                } catch (IOException e) {
                    Log.d("loadAllMediasToSDcard", e.getLocalizedMessage());
                }
            }
            if(inputStream!=null){
                try {
                    inputStream.close();
                } catch (IOException e) {
                    Log.d("loadAllMediasToSDcard", e.getLocalizedMessage());
                }
            }
            if(bufferedStream!=null){
                try {
                    bufferedStream.close();

                } catch (IOException e) {
                    Log.d("loadAllMediasToSDcard", e.getLocalizedMessage());
                }
            }
        }

    }

    /**
     * Returns one non-deleted media with this filename, whatever filecard it belongs to.
     */
    public BYMedia loadMediaByFilename(String filename) {
        return loadEntity(
                "SELECT media_id, fk_filecard_id,fk_lesson_id, media_cloud_id, filename, type, original_name, last_modified, changed, deleted, lobby_id, src FROM by_media m WHERE filename = ? AND "
                        + "deleted = 0",
                new String[]{filename},
                new BYMediaRowMapper());

    }

    /**
     * Narrows the lookup to one filecard, for filenames that may occur on several cards.
     */
    public BYMedia loadMediaByFilename(String filename, long filecardId) {
        return loadEntity(
                "SELECT media_id, fk_filecard_id,fk_lesson_id, media_cloud_id, filename, type, original_name, last_modified, changed, deleted, lobby_id, src FROM by_media m WHERE filename = ? AND "
                        + "fk_filecard_id = ? AND "
                        + "deleted = 0",
                new String[]{filename, String.valueOf(filecardId)},
                new BYMediaRowMapper());
    }

    /**
     * The path rule must match how the binary was written in getOutputStreamToDiskForMedia: bare
     * filename for attachments, filename plus extension otherwise. The result of delete() is not
     * checked, and exceptions are logged.
     */
    public void deleteDataFromFileSystem(BYMedia media){
        try{
            File file;
            if (media.getType().equals(MediaType.ATTACHMENT.toString())) {
                file = new File(MeltaVex2.fileSystemDirectory + "/" + media.getFilename());
            } else {
                file = new File(MeltaVex2.fileSystemDirectory + "/" + media.getFilename() + getExtensionFromMedia(media));
            }

            if (file.exists()) {
                file.delete();
            }
        }
        catch (Exception e){
            BYLogger.log("BYMediaDAO", Module.DAO, Level.e, ExceptionUtils.getStackTrace(e) + " Could not delete binary of mediaID: " + media.getMediaId());
        }
    }

    /**
     * Opens a buffered stream for writing a downloaded binary for the cloud id. It returns null
     * when no row has that cloud id or the target file already exists, so callers treat null as
     * nothing to write. The caller must close the returned stream to flush the buffer and the
     * encryptor.
     */
    public OutputStream getOutputStreamToDiskForMedia(long cloudId) throws Exception {
        BYMedia localMedia = loadMediaForCloudId(cloudId);
        OutputStream encryptedStream = null;
        if (localMedia == null) {
            return null;
        }else {
            // Attachments are written raw, while every other type goes through CryptoManager's
            // encrypting stream.
            if (localMedia.getType().equals(MediaType.ATTACHMENT.toString())) {

                File fileOnDevice = new File(MeltaVex2.fileSystemDirectory + "/" + localMedia.getFilename());
                if (!fileOnDevice.exists()) {

                    encryptedStream = new FileOutputStream(fileOnDevice);
                } else {
                    return null;
                }

            } else {
                String extension = getExtensionFromMedia(localMedia);
                File fileOnDevice = new File(MeltaVex2.fileSystemDirectory + "/" + localMedia.getFilename() + extension);
                if (!fileOnDevice.exists()) {
                    encryptedStream = CryptoManager.getInstance().createEncryptOutputStream(new FileOutputStream(fileOnDevice));
                } else {
                    return null;
                }
            }
        }
        return new BufferedOutputStream(encryptedStream);
    }

    public String getExtensionFromMedia(String filename) {
        // With no non-deleted row for the filename, the media is null and the result is "".
        return getExtensionFromMedia(loadMediaByFilename(filename));
    }

    public String getExtensionFromMedia(String filename, long filecardId){
        return getExtensionFromMedia(loadMediaByFilename(filename, filecardId));
    }

    /**
     * original_name wins over filename: filename "abc" with original "photo.JPG" gives ".JPG",
     * filename "abc.png" with original null gives ".png", and neither containing a dot gives "".
     * Only the last segment is kept, so "a.tar.gz" gives ".gz".
     */
    public static String getExtensionFromMedia(String filename, String originalname){
        String extension = "";
        if (originalname!=null && originalname.contains(".")) {
            extension = originalname.substring(originalname.lastIndexOf('.'));
        } else if (filename!=null && filename.contains(".")) {
            extension = filename.substring(filename.lastIndexOf('.'));
        }
        return extension;
    }

    public String getExtensionFromMedia(BYMedia media) {
        String extension = "";
        if (media != null){
            extension = getExtensionFromMedia(media.getFilename(), media.getOriginalName());
        }
        return extension;
    }

    /**
     * Wraps the single media in a list so it takes the same transactional insert path.
     */
    public void saveMedia(BYMedia media) throws Throwable {
        List<BYMedia> medias = new ArrayList<>();
        medias.add(media);
        saveMedias(medias);
    }

    /**
     * All inserts share one transaction. Any exception is logged and rethrown, and endTransaction
     * without setTransactionSuccessful rolls back every insert in the batch.
     */
    public void saveMedias(List<BYMedia> medias) throws Exception {
        BYMediaRowMapper mapper = new BYMediaRowMapper();

        database.beginTransaction();

        try {
            for (BYMedia media : medias) {
                Long newId = this.database.insert("by_media", null, mapper.createNewContentValuesFrom(media));

                // SQLiteDatabase.insert returns -1 on failure, so only a positive row id is copied
                // back into the media.
                if (newId != null && newId > 0) {
                    media.setMediaId(newId);
                }
            }
            database.setTransactionSuccessful();
        } catch (Exception e) {
            BYLogger.log(getClass().getName(), Module.DAO, Level.e, "Couldn't save medias " + ExceptionUtils.getStackTrace(e));
            throw e;
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Errors are not reported to the caller because updateMedias logs and swallows them.
     */
    public void updateMedia(BYMedia media) {
        List<BYMedia> medias = new ArrayList<>();
        medias.add(media);
        updateMedias(medias);
    }

    /**
     * Returns 0 when no non-deleted row has this filename.
     */
    public Long getCloudIdFromMedia(String filename){
        Long cloudID = 0L;
        BYMedia media = loadMediaByFilename(filename);

        if (media != null)
            cloudID = media.getCloudId();

        return cloudID;
    }

    /**
     * Sets last_modified to 0 on the row for this filename, with its id concatenated into the
     * statement. Any Throwable is logged rather than rethrown, and the transaction then ends
     * uncommitted.
     */
    public void resetMedia(String filename){
        database.beginTransaction();

        try {

            String sql_update = "UPDATE by_media SET " +
                    "last_modified = 0" + " WHERE media_id=" + loadMediaByFilename(filename).getMediaId();

            database.execSQL(sql_update);
            database.setTransactionSuccessful();
        } catch (Throwable e) {
            BYLogger.log(getClass().getName(), Module.DAO, Level.e, "Couldn't update medias " + ExceptionUtils.getStackTrace(e));
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Each media is updated by media_id through updateEntity inside one transaction. A failure on
     * any item is logged and swallowed, and since setTransactionSuccessful is skipped, the whole
     * batch rolls back.
     */
    public void updateMedias(List<BYMedia> medias) {
        BYMediaRowMapper mapper = new BYMediaRowMapper();
        database.beginTransaction();

        try {
            for (BYMedia media : medias) {
                super.updateEntity("by_media", media, mapper, "media_id = ?", new String[]{media.getMediaId() + ""});
            }
            database.setTransactionSuccessful();
        } catch (Throwable e) {
            //TODO build away around all methods with nested transactions to show only the last error. Or maybe Dao methods should only have runtime exception so we can wrap the last transaction with transaction.end() in a finally and know that before we always ended a transaction
            BYLogger.log(getClass().getName(), Module.DAO, Level.e, "Couldn't update medias " + ExceptionUtils.getStackTrace(e));
        } finally {
            database.endTransaction();
        }
    }

    public void removeChangedFlags() {
        super.removeChangedFlags("by_media");
    }

    public void removeDeletedChangedFlags(){
        super.removeChangedFlagsByDeleted("by_media");
    }

    /**
     * Soft delete: the row keeps existing but is flagged deleted and changed with a fresh
     * timestamp, so the deletion can later be reported by loadDeletedMediasForUpload.
     */
    public void setMediaOnDeleted(BYMedia media){
        if (media == null) {
            return;
        }
        database.beginTransaction();
        try{
            media.setChanged(true);
            media.setLastModified(System.currentTimeMillis());
            media.setDeleted(true);

            // The binary is removed before the row is updated, and a rollback cannot bring back a
            // deleted file.
            deleteDataFromFileSystem(media);

            // updateMedia opens its own transaction, which nests inside the one begun above.
            updateMedia(media);
            database.setTransactionSuccessful();
        }
        catch(Throwable e){
            BYLogger.log(getClass().getName(), Module.DAO, Level.e, "Couldn't delete(update) filecards" + ExceptionUtils.getStackTrace(e));
        } finally {
            // endTransaction is only called while the database is open and this thread holds its
            // lock.
            if (database.isOpen() && database.isDbLockedByCurrentThread()) {
                database.endTransaction();
            }
        }
    }

    /**
     * Removes every row with a lobby id in one transaction and leaves files on disk alone.
     */
    private void deleteMediasWithLobbyId(){
        database.beginTransaction();
        try {

            String sql_delete_Medias = "DELETE FROM by_media WHERE lobby_id IS NOT NULL";
            executeSql(sql_delete_Medias);

            database.setTransactionSuccessful();
        } catch (Exception e) {
            BYLogger.log(getClass().getName(), Module.DAO, Level.e, "Couldn't delete Media from Database: " + ExceptionUtils.getStackTrace(e));
        } finally {
            if (database.isOpen() && database.isDbLockedByCurrentThread()) {
                database.endTransaction();
            }
        }
    }

    /**
     * Files are removed only for lobby rows whose cloud id does not also belong to a row without a
     * lobby, so binaries shared with regular content stay. The rows must be read before
     * deleteMediasWithLobbyId removes them.
     */
    public void deleteMediaAndFileFromGame(){
        // The subquery drops null cloud ids because a NULL inside a NOT IN list makes the test
        // unknown for every row, which would select nothing.
        List<BYMedia> mediasOnlyGame = super.loadEntities("SELECT media_id, fk_filecard_id,fk_lesson_id, media_cloud_id, filename, type, original_name, last_modified, changed, deleted, lobby_id, src "
                        + "FROM by_media m WHERE " +
                        "lobby_id NOT NULL AND media_cloud_id NOT IN " +
                        "(SELECT media_cloud_id FROM by_media WHERE lobby_id IS NULL AND media_cloud_id IS NOT NULL)",
                null,
                new BYMediaRowMapper());
        for(BYMedia media : mediasOnlyGame){
            deleteDataFromFileSystem(media);
        }
        deleteMediasWithLobbyId();
    }

    /**
     * Fills a BYVocabMedia from the filecard's non-deleted media, joined to by_filecard, so rows
     * only appear when the card row exists. content_type comes from the filename prefix:
     * "question_1.png" maps to QUESTION and "answer_1.mp3" to ANSWER.
     */
    public BYVocabMedia vocabMedia(long filecardId){
        String selectQuery = "SELECT " +
                "by_media.type, "+
                "by_media.filename, "+
                "CASE WHEN by_media.filename LIKE 'question_%' THEN 'QUESTION' " +
                "WHEN by_media.filename LIKE 'answer_%' THEN 'ANSWER' END AS content_type"+
                " FROM by_media, by_filecard"+
                " WHERE by_media.deleted = 0 AND by_filecard.filecard_id = by_media.fk_filecard_id AND by_media.fk_filecard_id ="+
                filecardId;
        BYVocabMedia vocabMedia = new BYVocabMedia();
        // try-with-resources closes the cursor even when mapping a row throws.
        try (Cursor cursor = this.database.rawQuery(selectQuery, null)) {
            while (cursor.moveToNext()) {
                // Other filenames give a NULL content_type, and Enum.valueOf then throws
                // NullPointerException. A type that is not a MediaType name throws
                // IllegalArgumentException. Either one is logged, later rows are skipped, and
                // entries already set are kept.
                vocabMedia.setMediaData(VocabCardState.valueOf(cursor.getString(cursor.getColumnIndexOrThrow("content_type"))),
                        MediaType.valueOf(cursor.getString(cursor.getColumnIndexOrThrow("type"))),
                        cursor.getString(cursor.getColumnIndexOrThrow("filename")));
            }
        }
        catch(Exception e){
            BYLogger.log(getClass().getName(), Module.DAO, Level.e, "mediaNameMap  " + ExceptionUtils.getStackTrace(e));
        }
        return vocabMedia;

    }

    //TODO Why there is a subclass from outer class? e.g. if you need the enum bcs. the class has a reference to it, then try to put it there but let it private instead of public.
    public enum MediaType {
        IMAGE,
        VIDEO,
        AUDIO,
        FONT,
        STREAMINGVIDEO,
        EPUB,
        ATTACHMENT,
        EXTERNAL_WBT
    }

    public BYMediaDAO(SQLiteDatabase db) {
        // The base class keeps the handle as the database field that every method here uses.
        super(db);
    }
}
