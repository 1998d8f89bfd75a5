/*
 * Collects document files for a picker off the main thread and hands the list to a
 * FileScannerListener on the main thread. doInBackground first lists the external-storage Download
 * folder, keeping names with document suffixes. It then adds rows from a MediaStore Files query
 * whose selection matches the suffixes of the doc, pdf, ppt and xls DocumentTypes, skipping any
 * entity already in the list. Each entity is marked selected when PickerManager's shared files
 * list already contains it, so earlier picks stay ticked. The static getMusicList builds entities
 * from a MediaStore audio query on the caller's thread.
 */
package com.brilario.clasmanage.ui.jxt.activity.Bjwj.util.filepicker.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;

import com.brilario.clasmanage.ui.jxt.activity.Bjwj.util.filepicker.PickerManager;
import com.brilario.clasmanage.ui.jxt.activity.Bjwj.util.filepicker.model.FileEntity;
import com.brilario.clasmanage.ui.jxt.activity.Bjwj.util.filepicker.model.FileType;
import com.brilario.clasmanage.utils.FilesUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FileScannerTask extends AsyncTask<Void, Void, List<FileEntity>>
{

    private final String[] DOC_PROJECTION = { // 要显示什么列
            MediaStore.Files.FileColumns._ID, MediaStore.Files.FileColumns.DATA, MediaStore.Files.FileColumns.MIME_TYPE,
            MediaStore.Files.FileColumns.SIZE, MediaStore.Files.FileColumns.DATE_ADDED,
            MediaStore.Files.FileColumns.TITLE };

    /**
     * The context is used only to reach the ContentResolver; when it is null the task returns an
     * empty list.
     */
    private Context context;
    /**
     * The listener is optional; when it is null the scan result is dropped.
     */
    private FileScannerListener mFileScannerListener;


    public FileScannerTask(Context context, FileScannerListener listener)
    {
        this.context = context;
        this.mFileScannerListener = listener;
    }

    @Override
    protected List<FileEntity> doInBackground(Void... params)
    {

        List<FileEntity> entities = new ArrayList<>();
        Cursor cursor;
        // These document types supply the suffixes for the MediaStore selection; their order only
        // sets the order of the OR terms.
        List<DocumentType> types = new ArrayList<>();
        types.add(DocumentType.doc);
        types.add(DocumentType.pdf);
        types.add(DocumentType.ppt);
        types.add(DocumentType.xls);
        if (context == null || types.size() == 0)
        {
            return entities;
        }
        // 获取对docs表可见的文件
        ContentResolver mResolver = context.getContentResolver();
        // "external" names the primary external volume, so the query covers every file MediaStore
        // indexes there.
        Uri fileUri = MediaStore.Files.getContentUri("external");

        StringBuilder selection = new StringBuilder("");
        // Builds one LIKE term per suffix, joined with OR. For example, suffixes doc and docx
        // would give "_data like '%.doc' or _data like '%.docx'".
        for (int i = 0; i < types.size(); i++)
        {
            String[] fileSuffixes = types.get(i).getSuffix();

            for (int j = 0; j < fileSuffixes.length; j++)
            {
                // Only the very first term is written without a leading " or ".
                if (!(i == 0 && j == 0))
                {
                    selection.append(" or ");
                }

                selection.append(MediaStore.Files.FileColumns.DATA);
                selection.append(" like '%.");
                selection.append(fileSuffixes[j]);
                selection.append("'");
            }
        }

        File path = new File( Environment.getExternalStorageDirectory().getPath() + "/Download");
        path.toURI();

        // A null projection returns every column. No selection arguments are bound because the
        // suffixes are already in the selection text. The returned cursor may be null.
        cursor = mResolver.query(fileUri, null, selection.toString(), null, null);

        // Download entries are added first, so a later MediaStore row equal to one of them is
        // skipped by the contains check below. If the folder can't be listed, getFilesAllName
        // returns null, addAll throws NullPointerException, and the empty catch leaves the list
        // without Download entries.
        try{
            List<FileEntity> entity = getFilesAllName();
            entities.addAll(entity);
        }catch (Exception e){

        }


        if (cursor != null)
        {
            // The cursor starts before the first row, so moveToNext both advances and tests for
            // the end.
            while (cursor.moveToNext())
            {

                int id = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns._ID));
                String path1 = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA));

                String title = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.TITLE));
                // The type lookup uses PickerManager's configured file types and may give null;
                // the entity keeps whatever it returns.
                FileType info = FileUtils.getFileType(PickerManager.getInstance().getFileTypes(), path1);
                FileEntity entity = new FileEntity(id, title, path1);
                entity.setFileType(info);
                String mimeType = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.MIME_TYPE));
                // A null or empty MIME type is stored as an empty string, so entities from this
                // query never carry a null MIME type.
                if (mimeType != null && !TextUtils.isEmpty(mimeType))
                {
                    entity.setMimeType(mimeType);
                }
                else
                {
                    entity.setMimeType("");
                }
                if (mimeType != null && !TextUtils.isEmpty(mimeType))
                {
                }
                if (info != null)
                {
                }
                // The size is kept as the column's string value and is null when the column is
                // null.
                entity.setSize(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.SIZE)));
                // Restores the tick for files picked earlier; whether it matches depends on
                // FileEntity's equality.
                if (PickerManager.getInstance().files.contains(entity))
                {
                    entity.setSelected(true);
                }
                // Skips rows already in the list, including Download-folder entries that are equal
                // to this one.
                if (!entities.contains(entity))
                {
                    entities.add(entity);
                }

            }

            // The cursor is closed only when the query returned one.
            cursor.close();
        }
        return entities;
    }

//    扫描 Download 目录下的文档文件
    private List<FileEntity> getFilesAllName() {
        String path = Environment.getExternalStorageDirectory().getPath()+"/Download";
        new File(path).toURI();
        File file = new File(path);
        File[] files = file.listFiles();
        // listFiles gives null when the folder is missing or unreadable. The caller's addAll then
        // throws, and the caller's catch handles it.
        if (files == null) return null;
        List<FileEntity> entities = new ArrayList<>();
        for (int i = 0; i < files.length; i++) {
            // These are synthetic ids offset from the listing index, so the first listed file gets
            // 10000.
            int id = i+10000;
            FileEntity entity = new FileEntity(id, files[i].getName(), files[i].getPath());
            FileType info = FileUtils.getFileTypeNoFolder(PickerManager.getInstance().mFileTypes, files[i].getPath());
            entity.setFileType(info);
            String s = String.valueOf(FilesUtil.getFileOrFilesSize(files[i].getPath(),1));
            // Keeps the text before the last '.', so a size string of "12.5" becomes "12". A
            // string with no '.' makes substring throw, which ends this scan and, through the
            // caller's catch, drops every Download entry.
            entity.setSize(s.substring(0,s.lastIndexOf(".")));
            // The selection state comes from PickerManager's files list, just as for MediaStore
            // rows.
            if (PickerManager.getInstance().files.contains(entity))
            {
                entity.setSelected(true);
            }
            // The suffix checks use endsWith on the whole name without a dot and run in order. A
            // name that matches none is not added. Entries are not checked for being folders.
            if (files[i].getName().endsWith("doc")
                    || files[i].getName().endsWith("docx")){
                entity.setMimeType("application/msword");
                entities.add(entity);
            }else if (files[i].getName().endsWith("pdf")){
                entity.setMimeType("application/pdf");
                entities.add(entity);
            }else if (files[i].getName().endsWith("ppt")
                    | files[i].getName().endsWith("pptx")){
                // ppt/pptx files are stored with an empty MIME type here.
                entity.setMimeType("");
                entities.add(entity);
            }else if (files[i].getName().endsWith("xls")
                    || files[i].getName().endsWith("xlt")
                    || files[i].getName().endsWith("xlsx")
                    || files[i].getName().endsWith("xltx")){
                entity.setMimeType("application/xls");
                entities.add(entity);
            }else if (files[i].getName().endsWith("txt")){
                // txt files also get an empty MIME type.
                entity.setMimeType("");
                entities.add(entity);
            }
        }
        return entities;
    }

    @Override
    protected void onPostExecute(List<FileEntity> files)
    {
        // This runs on the main thread after doInBackground. files is never null, because each
        // return path of doInBackground gives a list.
        super.onPostExecute(files);
        if (mFileScannerListener != null)
        {
            mFileScannerListener.scannerResult(files);
        }
    }
    /*
     * 返回手机中所有音频歌曲
     * @param activity
     * @return List<FileEntity>
     */
    public static List<FileEntity> getMusicList(Context activity) {
        // 媒体库查询语句
        Cursor cursor = activity.getContentResolver().query(
                MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null, null, null,
                MediaStore.Audio.AudioColumns.TITLE_KEY);
        // Audio rows arrive sorted by TITLE_KEY, so the result is in title order apart from any
        // skipped rows.
        List<FileEntity> entities = new ArrayList<FileEntity>();
        // moveToFirst is false for an empty cursor, which gives an empty list. Otherwise the loop
        // walks getCount rows and advances with moveToNext at the end of each pass.
        if (cursor.moveToFirst()) {
            for (int i = 0; i < cursor.getCount(); i++) {
                String title = cursor.getString(cursor
                        .getColumnIndex(MediaStore.Audio.AudioColumns.TITLE));// 音乐标题
                String artist = cursor.getString(cursor
                        .getColumnIndex(MediaStore.Audio.AudioColumns.ARTIST));// 艺术家
                long duration = cursor.getLong(cursor
                        .getColumnIndex(MediaStore.Audio.AudioColumns.DURATION));// 时长
                long size = cursor.getLong(cursor
                        .getColumnIndex(MediaStore.Audio.AudioColumns.SIZE)); // 文件大小
                String album = cursor
                        .getString(cursor.getColumnIndex(MediaStore.Audio.AudioColumns.ALBUM));
                long album_id = cursor
                        .getLong(cursor.getColumnIndex(MediaStore.Audio.AudioColumns.ALBUM_ID));
                int isMusic = cursor.getInt(cursor
                        .getColumnIndex(MediaStore.Audio.AudioColumns.IS_MUSIC)); // 是否为音乐，此处不据此过滤
                // _ID, DATA, MIME_TYPE and SIZE are media column names shared by the Files and
                // audio tables, so the Files constants resolve on this audio cursor too.
                int id = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns._ID));
                String path1 = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA));
                Log.e("1zhi=id===",""+id);
                Log.e("1zhi=title===",""+title);
                Log.e("1zhi=duration===",""+duration);
                Log.e("1zhi=size===",""+size);
                Log.e("1zhi=url===",""+path1);

                FileEntity entity = new FileEntity(id, title, path1);
                FileType info = FileUtils.getFileType(PickerManager.getInstance().getFileTypes(), path1);
                entity.setFileType(info);
                Log.e("1zhi=fileType===",""+info);
                String  mimeType = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.MIME_TYPE));
                // As in doInBackground, a missing MIME type is stored as an empty string.
                if (mimeType != null && !TextUtils.isEmpty(mimeType)) {
                    entity.setMimeType(mimeType);
                } else {
                    entity.setMimeType("");
                }
                Log.e("1zhi=mimeType===",""+mimeType);


                entity.setSize(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.SIZE)));
                if (PickerManager.getInstance().files.contains(entity)) {
                    entity.setSelected(true);
                }
                // An audio row is kept only when it isn't already in the list and its size string
                // is non-null.
                if (!entities.contains(entity) ) {
                    if (entity.getSize() != null){
                        entities.add(entity);
                    }

                }
                cursor.moveToNext();
            }
        }
        // The cursor is closed once every row has been read, before the list is returned.
        cursor.close();
        Log.e("musicList===",entities.size()+entities.toString());
        return entities;
    }

    /**
     * Turns a Files cursor into entities, dropping rows with no path, rows whose type
     * PickerManager doesn't recognise, and rows that point to a directory.
     */
    private List<FileEntity> getFiles(Cursor cursor)
    {
        List<FileEntity> entities = new ArrayList<>();
        while (cursor.moveToNext())
        {


            int id = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns._ID));
            String path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA));
            String title = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.TITLE));
            //unkown type
            if (path == null) continue;

            FileType info = FileUtils.getFileType(PickerManager.getInstance().getFileTypes(), path);
            if (info != null)
            {
                File file = new File(path);
                // This checks the file system, so a directory is dropped even when its name
                // matches a known type.
                if (file.isDirectory()) continue;
                FileEntity entity = new FileEntity(id, title, path);
                entity.setFileType(info);
                String mimeType = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.MIME_TYPE));
                if (mimeType != null && !TextUtils.isEmpty(mimeType))
                {
                    entity.setMimeType(mimeType);
                }
                else
                {
                    entity.setMimeType("");
                }
                entity.setSize(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.SIZE)));
                if (PickerManager.getInstance().files.contains(entity))
                {
                    entity.setSelected(true);
                }
                // Duplicates are removed within this cursor's rows only.
                if (!entities.contains(entity))
                {
                    entities.add(entity);
                }
            }




        }
        return entities;
    }

    /**
     * Receives the scan result on the main thread through onPostExecute.
     */
    public interface FileScannerListener
    {
        public void scannerResult(List<FileEntity> files);
    }

}
