/*
 * Lists audio files from the device's external media store for the file picker and hands them to a
 * listener. Running the task calls doInBackground off the main thread, which collects rows through
 * the static getMusicList; onPostExecute then delivers the list on the main thread. Each row
 * becomes a FileEntity carrying its picker file type, MIME type and size. It is marked selected
 * when PickerManager's shared files list already holds an equal entity. getFiles builds entities
 * from a general media cursor by the same steps, with extra filters on path, file type and
 * directories.
 */
package com.brilario.clasmanage.ui.jxt.activity.Bjwj.util.filepicker.util;

import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;

import com.brilario.clasmanage.ui.jxt.activity.Bjwj.util.filepicker.PickerManager;
import com.brilario.clasmanage.ui.jxt.activity.Bjwj.util.filepicker.model.FileEntity;
import com.brilario.clasmanage.ui.jxt.activity.Bjwj.util.filepicker.model.FileType;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class Mp3ScannerTask extends AsyncTask<Void, Void, List<FileEntity>> {

    private Context context;
    /**
     * May be null, in which case the scan result is dropped.
     */
    private FileScannerListener mFileScannerListener;

    public Mp3ScannerTask(Context context, FileScannerListener listener) {
        this.context = context;
        this.mFileScannerListener = listener;
    }

    private final String[] DOC_PROJECTION = {
            MediaStore.Files.FileColumns._ID,
            MediaStore.Files.FileColumns.DATA,
            MediaStore.Files.FileColumns.MIME_TYPE,
            MediaStore.Files.FileColumns.SIZE,
            MediaStore.Files.FileColumns.DATE_ADDED,
            MediaStore.Files.FileColumns.TITLE
    };

    /**
     * Runs on the AsyncTask worker thread, so the content resolver query in getMusicList does not
     * block the UI.
     */
    @Override
    protected List<FileEntity> doInBackground(Void... voids) {

        List<FileEntity> fileEntities = new ArrayList();

        fileEntities.addAll(getMusicList(context));
        Log.e("fileEntities===", fileEntities.size() + fileEntities.toString());

        return fileEntities;
    }

    /**
     * Static, so it can be called without a task. It queries every row of the external audio
     * table, with all columns, in the store's default sort order, and walks them from the first
     * row.
     */
    public static List<FileEntity> getMusicList(Context context) {
        Cursor cursor = context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                null, null, null, MediaStore.Audio.Media.DEFAULT_SORT_ORDER);
        List<FileEntity> musicList = new ArrayList<FileEntity>();
        // An empty result makes moveToFirst return false, so the loop is skipped and an empty list
        // is returned after the cursor is closed.
        if (cursor.moveToFirst()) {
            // The count bounds the loop, and the moveToNext at its end advances one row per pass,
            // so each row is read exactly once.
            for (int i = 0; i < cursor.getCount(); i++) {
                String displayName = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.TITLE)); //歌曲名，手机设置铃声显示 title
                String artist = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.ARTIST)); //艺术家名
                long duration = cursor.getLong(cursor.getColumnIndex(MediaStore.Audio.Media.DURATION));    //播放时长，手机设置铃声显示 duration
                long size = cursor.getLong(cursor.getColumnIndex(MediaStore.Audio.Media.SIZE));    //文件大小
                String album = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.ALBUM)); //专辑名
                long albumId = cursor.getLong(cursor.getColumnIndex(MediaStore.Audio.Media.ALBUM_ID)); //专辑ID
                int isMusic = cursor.getInt(cursor.getColumnIndex(MediaStore.Audio.Media.IS_MUSIC));
                int id = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns._ID));
                // 文件路径
                String path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA));
                Log.e("1zhi=id===", id+"");
                Log.e("1zhi=title===", displayName+"");
                Log.e("1zhi=duration===", duration+"");
                Log.e("1zhi=size===", size+"");
                Log.e("1zhi=url===", path+"");
                FileEntity fileEntity = new FileEntity(id, displayName, path);

                // The type is looked up from the path against the picker's configured file types
                // and may come back null; audio rows are kept either way.
                FileType fileType = FileUtils.getFileType(PickerManager.getInstance().getFileTypes(), path);
                //设置文件的 filetype
                fileEntity.setFileType(fileType);
                Log.e("1zhi=fileType===", fileType+"");
                String mimeType = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.MIME_TYPE));
                // TextUtils.isEmpty already covers null, so both null and "" end up as an empty
                // MIME type rather than null.
                if (mimeType == null || TextUtils.isEmpty(mimeType)) {
                    fileEntity.setMimeType("");
                } else {
                    fileEntity.setMimeType(mimeType);
                }
                Log.e("1zhi=mimeType===", mimeType+"");
                //设置文件大小
                String filedize = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.SIZE));
                fileEntity.setSize(filedize);
                //设置是否被选中
                if (PickerManager.getInstance().files.contains(fileEntity)) {
                    fileEntity.setSelected(true);
                }

                // An entity equal to one already collected is skipped. A row whose size reads back
                // as null is also left out.
                if (!musicList.contains(fileEntity) && fileEntity.getSize() != null) {
                    musicList.add(fileEntity);
                }

                cursor.moveToNext();
            }
        }
        // The cursor is closed only after all rows have been copied into entities.
        cursor.close();
        Log.e("musicList===", musicList.size() + musicList.toString());


        return musicList;
    }

    @Override
    protected void onPostExecute(List<FileEntity> fileEntities) {
        super.onPostExecute(fileEntities);

        if (mFileScannerListener != null) {
            mFileScannerListener.scannerResult(fileEntities);
        }


    }

    /**
     * Callers implement this to receive the finished list on the main thread.
     */
    public interface FileScannerListener {
        void scannerResult(List<FileEntity> fileEntities);
    }


    /**
     * The loop starts with moveToNext, so the cursor must sit before its first row. A freshly
     * queried cursor does, and its first call lands on row 0.
     */
    private List<FileEntity> getFiles(Cursor cursor) {
        List<FileEntity> fileEntities = new ArrayList<>();
        while (cursor.moveToNext()) {

            // id
            int id = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns._ID));
            // 文件路径
            String path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA));
            // 文件名称
            String title = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.TITLE));

            // A row is kept only when its path is non-null, getFileType finds a picker type for
            // that path, and the path is not a directory.
            if (path != null) {
                FileType fileType = FileUtils.getFileType(PickerManager.getInstance().getFileTypes(), path);
                if (fileType != null && !new File(path).isDirectory()) {
                    Log.e("2zhi=id===",id+"");
                    Log.e("2zhi=title===",title+"");
                    Log.e("2zhi=path===",path+"");
                    Log.e("2zhi=fileType===",fileType+"");

                    FileEntity fileEntity = new FileEntity(id, title, path);
                    //设置文件的 filetype
                    fileEntity.setFileType(fileType);
                    String mimeType = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.MIME_TYPE));
                    if (mimeType == null || TextUtils.isEmpty(mimeType)) {
                        fileEntity.setMimeType("");
                    } else {
                        fileEntity.setMimeType(mimeType);
                    }
                    Log.e("2zhi=mimeType===",mimeType+"");
                    //设置文件大小
                    String filedize = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.SIZE));
                    fileEntity.setSize(filedize);
                    //设置是否被选中
                    if (PickerManager.getInstance().files.contains(fileEntity)) {
                        fileEntity.setSelected(true);
                    }

                    // Duplicates by equals are dropped, so a repeated media row yields one entity.
                    if (!fileEntities.contains(fileEntity)) {
                        fileEntities.add(fileEntity);
                    }

                }
            }
        }
        return fileEntities;
    }

}
