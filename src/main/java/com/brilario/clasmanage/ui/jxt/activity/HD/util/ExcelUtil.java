/*
 * Builds the spreadsheet as plain text. initExcel assembles the whole XML workbook in memory and
 * writes it. writeObjListToExcel later reads that file back, splices new rows in front of the last
 * closing Table tag and rewrites the whole file. initExcel must therefore run first on the same
 * path, and each later call adds its rows after earlier ones. Every text value passes through
 * escape, and reading and writing both use UTF-8 to match the XML declaration.
 */
package com.brilario.clasmanage.ui.jxt.activity.HD.util;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.ByteArrayOutputStream;
import java.nio.charset.Charset;
import java.util.List;

/**
 * 导出表格
 * Writes a one-sheet workbook as an Excel 2003 XML spreadsheet (SpreadsheetML), which Excel, WPS
 * and LibreOffice open under an .xls name. initExcel writes the sheet with its header row;
 * writeObjListToExcel adds the rows (serial number, name, time) under it. Both run on the
 * caller's thread and only touch the file.
 */
public class ExcelUtil {
    /**
     * Used by both read and write, so the bytes match the encoding named in the XML prologue.
     */
    private static final Charset UTF_8 = Charset.forName("UTF-8");
    /**
     * The marker writeObjListToExcel searches for; new rows go just before it.
     */
    private static final String TABLE_END = "</Table>";

    /**
     * Creates (or replaces) the file with one sheet named sheetName and the header row colName.
     */
    public static boolean initExcel(String filePath, String sheetName, String[] colName) {
        StringBuilder xml = new StringBuilder();
        xml.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
        xml.append("<?mso-application progid=\"Excel.Sheet\"?>\n");
        xml.append("<Workbook xmlns=\"urn:schemas-microsoft-com:office:spreadsheet\"\n");
        xml.append(" xmlns:o=\"urn:schemas-microsoft-com:office:office\"\n");
        xml.append(" xmlns:x=\"urn:schemas-microsoft-com:office:excel\"\n");
        xml.append(" xmlns:ss=\"urn:schemas-microsoft-com:office:spreadsheet\">\n");
        xml.append("<Styles>\n");
        // Header cells refer to this style through its ID "header".
        xml.append("<Style ss:ID=\"header\"><Font ss:Bold=\"1\"/><Alignment ss:Horizontal=\"Center\"/></Style>\n");
        xml.append("</Styles>\n");
        // The sheet name is cleaned by sheetTitle, then escaped because it sits inside an
        // attribute.
        xml.append("<Worksheet ss:Name=\"").append(escape(sheetTitle(sheetName))).append("\">\n");
        xml.append("<Table>\n");
        // Three fixed widths, one for each column writeObjListToExcel fills: serial number, name
        // and time.
        xml.append("<Column ss:Width=\"60\"/><Column ss:Width=\"120\"/><Column ss:Width=\"160\"/>\n");
        // A null colName leaves the table without a header row.
        if (colName != null) {
            xml.append("<Row>");
            for (String name : colName) {
                xml.append("<Cell ss:StyleID=\"header\">").append(stringData(name)).append("</Cell>");
            }
            xml.append("</Row>\n");
        }
        xml.append(TABLE_END).append("\n");
        xml.append("</Worksheet>\n");
        xml.append("</Workbook>\n");
        File file = new File(filePath);
        File parent = file.getParentFile();
        // Missing parent folders are created first; if that does not succeed, opening the file in
        // write fails and false is returned.
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        return write(file, xml.toString());
    }

    /**
     * Adds one row per bean (serial number, name, time) to the sheet initExcel made at fileName.
     * Returns false when that file is missing or cannot be written.
     */
    public static boolean writeObjListToExcel(List<ExcelBean> objList, String fileName, Context c) {
        File file = new File(fileName);
        String xml = read(file);
        if (xml == null) {
            return false;
        }
        // Finds the last closing Table tag; a file without one is left untouched and false is
        // returned.
        int end = xml.lastIndexOf(TABLE_END);
        if (end < 0) {
            return false;
        }
        StringBuilder rows = new StringBuilder();
        // A null list writes the file back unchanged and still returns true.
        if (objList != null) {
            for (ExcelBean bean : objList) {
                rows.append("<Row>");
                // The serial number goes in as a Number cell; name and time go in as escaped
                // String cells, with null becoming an empty cell.
                rows.append("<Cell><Data ss:Type=\"Number\">").append(bean.getIdx()).append("</Data></Cell>");
                rows.append("<Cell>").append(stringData(bean.getName())).append("</Cell>");
                rows.append("<Cell>").append(stringData(bean.getTime())).append("</Cell>");
                rows.append("</Row>\n");
            }
        }
        // The whole file is rewritten, so each call costs more as earlier rows pile up.
        return write(file, xml.substring(0, end) + rows + xml.substring(end));
    }

    private static String stringData(String value) {
        return "<Data ss:Type=\"String\">" + escape(value) + "</Data>";
    }

    /**
     * A sheet name holds at most 31 characters and none of : \ / ? * [ ].
     */
    private static String sheetTitle(String sheetName) {
        // Each forbidden character becomes a space before trimming, so "3/2 sign-in?" gives "3 2
        // sign-in"; a null or all-forbidden name ends up empty and falls back to Sheet1.
        String title = sheetName == null ? "" : sheetName.replaceAll("[:\\\\/?*\\[\\]]", " ").trim();
        // Cut after trimming, so a 40-character name keeps its first 31 characters.
        if (title.length() > 31) {
            title = title.substring(0, 31);
        }
        return title.isEmpty() ? "Sheet1" : title;
    }

    private static String escape(String value) {
        if (value == null) {
            return "";
        }
        StringBuilder out = new StringBuilder(value.length());
        for (int i = 0; i < value.length(); i++) {
            char ch = value.charAt(i);
            switch (ch) {
                case '&':
                    out.append("&amp;");
                    break;
                case '<':
                    out.append("&lt;");
                    break;
                case '>':
                    out.append("&gt;");
                    break;
                case '"':
                    out.append("&quot;");
                    break;
                // Turned into a character reference so a line break is kept even inside an
                // attribute value such as the sheet name.
                case '\n':
                    out.append("&#10;");
                    break;
                default:
                    // Other control characters are not allowed in XML 1.0.
                    if (ch >= 0x20 || ch == '\t' || ch == '\r') {
                        out.append(ch);
                    }
            }
        }
        return out.toString();
    }

    /**
     * FileOutputStream truncates an existing file, so the text fully replaces its content; an
     * IOException is printed and reported as false.
     */
    private static boolean write(File file, String text) {
        OutputStream out = null;
        try {
            out = new FileOutputStream(file);
            out.write(text.getBytes(UTF_8));
            out.flush();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /**
     * Gives null for a missing path, a directory or a failed read; otherwise it gives the whole
     * file, gathered in 8 KB chunks and decoded as UTF-8.
     */
    private static String read(File file) {
        if (!file.isFile()) {
            return null;
        }
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int count;
            while ((count = in.read(buffer)) != -1) {
                bytes.write(buffer, 0, count);
            }
            return new String(bytes.toByteArray(), UTF_8);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
