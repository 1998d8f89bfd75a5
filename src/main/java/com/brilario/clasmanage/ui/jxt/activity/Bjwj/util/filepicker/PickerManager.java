package com.brilario.clasmanage.ui.jxt.activity.Bjwj.util.filepicker;

import com.brilario.clasmanage.R;
import com.brilario.clasmanage.ui.jxt.activity.Bjwj.util.filepicker.model.FileEntity;
import com.brilario.clasmanage.ui.jxt.activity.Bjwj.util.filepicker.model.FileType;

import java.util.ArrayList;
import java.util.List;

/**
 * Shared state of the file pickers: the files picked (FilePickerActivity and Mp3PickerActivity
 * fill it, and the class-file screens upload from it when the picker returns) and the file types
 * the pickers know.
 */
public class PickerManager {
    private static volatile PickerManager instance;

    /**
     * The files picked in the last picker session.
     */
    public List<FileEntity> files = new ArrayList<>();
    public List<FileType> mFileTypes;

    private PickerManager() {
        mFileTypes = new ArrayList<>();
        mFileTypes.add(new FileType("word", new String[]{"doc", "docx"}, R.mipmap.ic_doc_32));
        mFileTypes.add(new FileType("excel", new String[]{"xls", "xlsx", "xlt", "xltx"}, R.mipmap.ic_xlsx_32));
        mFileTypes.add(new FileType("ppt", new String[]{"ppt", "pptx"}, R.mipmap.ic_ppt_32));
        mFileTypes.add(new FileType("pdf", new String[]{"pdf"}, R.mipmap.ic_pdf_32));
        mFileTypes.add(new FileType("txt", new String[]{"txt"}, R.mipmap.ic_txt_32));
        mFileTypes.add(new FileType("audio", new String[]{"mp3", "wav", "amr", "ape", "aac", "m4a"}, R.mipmap.ic_music_32));
    }

    public static PickerManager getInstance() {
        if (instance == null) {
            synchronized (PickerManager.class) {
                if (instance == null) {
                    instance = new PickerManager();
                }
            }
        }
        return instance;
    }

    public List<FileType> getFileTypes() {
        return mFileTypes;
    }
}
