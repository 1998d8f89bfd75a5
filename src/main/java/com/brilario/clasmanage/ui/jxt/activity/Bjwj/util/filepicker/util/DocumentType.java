package com.brilario.clasmanage.ui.jxt.activity.Bjwj.util.filepicker.util;

/**
 * The document kinds FileScannerTask looks for, with their file suffixes.
 */
public enum DocumentType {
    doc(new String[]{"doc", "docx"}),
    pdf(new String[]{"pdf"}),
    ppt(new String[]{"ppt", "pptx"}),
    xls(new String[]{"xls", "xlsx"});

    private final String[] suffix;

    DocumentType(String[] suffix) {
        this.suffix = suffix;
    }

    public String[] getSuffix() {
        return suffix;
    }
}
