/*
 * Drives the class-files screens through Robolectric and checks each outcome on screen and in the
 * server data that ClassAffairsSteps.data() reads. The first test has a head teacher make a
 * folder, upload a file from the Download folder, and rename it. A parent then opens and downloads
 * it from the read-only side, and the teacher deletes the folder. The second test checks that an
 * upload started from the tab's popup goes only to the folders ticked at the last confirmation.
 * Both tests call picked before opening the module, so the file picker has a readable file to
 * list.
 */
package com.brilario.clasmanage.ui.jxt;

import static com.brilario.clasmanage.ui.jxt.NoticeHomeworkSteps.list;
import static com.brilario.clasmanage.ui.jxt.NoticeHomeworkSteps.page;
import static com.brilario.clasmanage.ui.jxt.NoticeHomeworkSteps.result;
import static com.brilario.clasmanage.ui.jxt.ClassAffairsSteps.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.brilario.clasmanage.R;
import com.brilario.clasmanage.ui.MainActivity;
import com.brilario.clasmanage.ui.jxt.activity.Bjwj.BjwjActivity;
import com.brilario.clasmanage.ui.jxt.activity.Bjwj.util.filepicker.FilePickerActivity;
import com.brilario.clasmanage.ui.jxt.activity.BjwjParentActivity;
import com.brilario.clasmanage.ui.jxt.fragment.BJWJ.Bjwj_Rv_Fragment;
import com.brilario.clasmanage.x5.X5Activity;
import com.melsatro.huacao.app.Session;
import com.melsatro.huacao.app.StandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import standin.server.ClassAffairsData;

/** Class files: folders, upload, rename, download, delete; a parent reads them. */
@RunWith(RobolectricTestRunner.class)
public class ClassFilesJobsTest {

    /**
     * The picked file is written with these bytes, and the download check compares the opened copy
     * against the same array, so upload and download must carry them unchanged.
     */
    private static final byte[] PLAN = "周一 复习第一单元\n周二 听写".getBytes(StandardCharsets.UTF_8);

    @Test
    public void teacherFilesAFolderParentDownloadsItTeacherDeletesIt() throws Exception {
        // Has to run before the module opens so that plan.txt is already in Download when the
        // picker lists it as row 0.
        picked("plan.txt");
        MainActivity teacher = module(Session.HEAD_TEACHER, true);
        // Page 4 of the module is the class-files tab; row 1 of its list opens a folder that
        // already holds one file, as the assertion on its row 0 shows.
        Bjwj_Rv_Fragment tab = page(teacher, 4, Bjwj_Rv_Fragment.class);
        row(list(tab.getView(), R.id.wj_rv), 1).performClick();
        BjwjActivity materials = next(teacher, BjwjActivity.class).get();
        assertEquals("作息时间表.txt", text(row(list(materials.getWindow().getDecorView(), R.id.wj_rv), 0), R.id.text_bjwj));

        // The first confirm is made with the name empty: it must raise the empty-name toast and
        // leave the same dialog open, which is then filled in and confirmed again.
        materials.findViewById(R.id.create_new_file).performClick();
        Dialog name = dialog();
        click(name.getWindow().getDecorView(), "确定");
        toast("文件夹名称不能为空");
        field(name).setText("第一单元");
        click(name.getWindow().getDecorView(), "确定");
        RecyclerView entries = materials.findViewById(R.id.wj_rv);
        // Two entries means the old file plus the new folder; row 0 is expected to be the folder,
        // which the title check on the screen it opens confirms.
        StandIn.await(() -> entries.getAdapter().getItemCount() == 2);
        row(entries, 0).performClick();
        BjwjActivity unit = next(materials, BjwjActivity.class).get();
        assertEquals("第一单元", text(unit, R.id.include_name));

        // The upload button opens a popup, and its pic_file entry starts the file picker from this
        // folder screen.
        unit.findViewById(R.id.update_file).performClick();
        popup().findViewById(R.id.pic_file).performClick();
        FilePickerActivity picker = next(unit, FilePickerActivity.class).get();
        // The click goes to layout_item_root inside row 0 rather than to the row view, then
        // tv_commit confirms the pick.
        row(list(picker.getWindow().getDecorView(), R.id.rv_file_list), 0).findViewById(R.id.layout_item_root).performClick();
        picker.findViewById(R.id.tv_commit).performClick();
        // After the picker's result is passed back, the list is polled until row 0 shows the
        // uploaded name.
        result(unit, picker);
        RecyclerView files = list(unit.getWindow().getDecorView(), R.id.wj_rv);
        StandIn.await(() -> "plan.txt".equals(text(row(files, 0), R.id.text_bjwj)));

        // The long click and then the click on row 0 come before set_name, which renames the row
        // they marked.
        row(files, 0).performLongClick();
        row(files, 0).performClick();
        unit.findViewById(R.id.set_name).performClick();
        Dialog rename = dialog();
        // The dialog starts with the full current name; the new name is typed without an
        // extension, and the list later shows it with .txt kept.
        assertEquals("plan.txt", field(rename).getText().toString());
        field(rename).setText("周计划");
        click(rename.getWindow().getDecorView(), "确定");
        StandIn.await(() -> "周计划.txt".equals(text(row(files, 0), R.id.text_bjwj)));

        // switchTo keeps the server data, so the parent sees the folder and file the teacher just
        // made.
        MainActivity parent = switchTo(Session.PARENT, false);
        home(parent).getView().findViewById(R.id.ll_bjwj).performClick();
        BjwjParentActivity classFiles = next(parent, BjwjParentActivity.class).get();
        row(list(classFiles.getWindow().getDecorView(), R.id.wj_rv), 1).performClick();
        BjwjActivity shared = next(classFiles, BjwjActivity.class).get();
        // On the parent's copy of the folder screen, jxt_matter_li is GONE.
        assertEquals(View.GONE, shared.findViewById(R.id.jxt_matter_li).getVisibility());
        row(list(shared.getWindow().getDecorView(), R.id.wj_rv), 0).performClick();
        BjwjActivity sharedUnit = next(shared, BjwjActivity.class).get();
        row(list(sharedUnit.getWindow().getDecorView(), R.id.wj_rv), 0).performClick();
        // Opening the file starts X5Activity with a path extra naming the local copy, whose name
        // and bytes must match the renamed upload.
        X5Activity opened = next(sharedUnit, X5Activity.class).get();
        File downloaded = new File(opened.getIntent().getStringExtra("path"));
        assertEquals("周计划.txt", downloaded.getName());
        assertArrayEquals(PLAN, Files.readAllBytes(downloaded.toPath()));

        // Back as the head teacher, row 1 of the tab again opens the folder holding the unit
        // folder, now row 0.
        MainActivity author = switchTo(Session.HEAD_TEACHER, true);
        row(list(page(author, 4, Bjwj_Rv_Fragment.class).getView(), R.id.wj_rv), 1).performClick();
        BjwjActivity again = next(author, BjwjActivity.class).get();
        RecyclerView folders = list(again.getWindow().getDecorView(), R.id.wj_rv);
        row(folders, 0).performLongClick();
        row(folders, 0).performClick();
        // delet_layout asks through a dialog, and its positive button deletes the marked folder.
        again.findViewById(R.id.delet_layout).performClick();
        dialog().findViewById(R.id.btnPositive).performClick();
        toast("删除成功");
        // Deleting the folder must take its file with it: no node may still carry either name.
        for (ClassAffairsData.Node n : data().nodes) {
            assertTrue(n.name, !n.name.equals("第一单元") && !n.name.equals("周计划.txt"));
        }
    }

    @Test
    public void anUploadFromTheTabGoesToTheFoldersTickedThatTime() throws Exception {
        // Ticks row 0 and confirms in a first popup round, then closes the popup without picking a
        // file, so that round uploads nothing.
        picked("plan.txt");
        MainActivity teacher = module(Session.HEAD_TEACHER, true);
        Bjwj_Rv_Fragment tab = page(teacher, 4, Bjwj_Rv_Fragment.class);
        list(tab.getView(), R.id.wj_rv);
        tab.getView().findViewById(R.id.jxt_matter_li).performClick();
        row(popup().findViewById(R.id.class_select_rv), 0).performClick();
        popup().findViewById(R.id.ok_tv).performClick();
        popup().findViewById(R.id.close_img).performClick();

        // Row 0 from the first round is clicked again and row 1 is added; the test expects only
        // the ticks of this latest confirmation to count, giving exactly one upload, into 学习资料.
        tab.getView().findViewById(R.id.jxt_matter_li).performClick();
        RecyclerView folders = popup().findViewById(R.id.class_select_rv);
        row(folders, 0).performClick();
        row(folders, 1).performClick();
        popup().findViewById(R.id.ok_tv).performClick();
        popup().findViewById(R.id.pic_file).performClick();
        // The picker is started from the main activity, because the popup belongs to its tab.
        FilePickerActivity picker = next(teacher, FilePickerActivity.class).get();
        row(list(picker.getWindow().getDecorView(), R.id.rv_file_list), 0).findViewById(R.id.layout_item_root).performClick();
        picker.findViewById(R.id.tv_commit).performClick();
        result(teacher, picker);
        // After the first copy shows up, the sleep and the await on an already-true condition
        // leave room for a late second upload before the count is checked again.
        StandIn.await(() -> uploaded().size() == 1);
        Thread.sleep(300);
        StandIn.await(() -> true);
        assertEquals(1, uploaded().size());
        assertEquals("学习资料", folderOf(uploaded().get(0)));
    }

    /**
     * Collects every node named plan.txt in any folder; data() is read again on each call, so
     * polling sees new uploads.
     */
    private static java.util.List<ClassAffairsData.Node> uploaded() {
        java.util.List<ClassAffairsData.Node> list = new java.util.ArrayList<>();
        for (ClassAffairsData.Node n : data().nodes) {
            if ("plan.txt".equals(n.name)) {
                list.add(n);
            }
        }
        return list;
    }

    /**
     * Returns the name of the node whose id equals the file's parentId, or null when no node
     * matches.
     */
    private static String folderOf(ClassAffairsData.Node file) {
        for (ClassAffairsData.Node n : data().nodes) {
            if (n.id == file.parentId) {
                return n.name;
            }
        }
        return null;
    }

    /** A document in the device's Download folder, where the file picker looks, which it may read. */
    private static void picked(String name) throws Exception {
        // The permission is granted first; the file is then written with PLAN, replacing any
        // earlier copy because Files.write truncates by default.
        org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication())
                .grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE);
        // mkdirs is needed when the external storage has no Download directory yet; it returns
        // false without failing when the directory exists.
        File download = new File(Environment.getExternalStorageDirectory(), "Download");
        download.mkdirs();
        Files.write(new File(download, name).toPath(), PLAN);
    }

    /**
     * The dialogs' name fields are not looked up by id here; the first EditText in the decor view
     * is taken instead.
     */
    private static EditText field(Dialog dialog) {
        return firstEdit(dialog.getWindow().getDecorView());
    }

    /**
     * Searches depth-first with children in index order; returns null when the tree has no
     * EditText, so callers of field would then fail with a NullPointerException.
     */
    private static EditText firstEdit(View v) {
        if (v instanceof EditText) {
            return (EditText) v;
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                EditText e = firstEdit(((android.view.ViewGroup) v).getChildAt(i));
                if (e != null) {
                    return e;
                }
            }
        }
        return null;
    }
}
