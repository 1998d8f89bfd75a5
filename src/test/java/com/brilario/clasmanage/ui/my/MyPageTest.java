/*
 * Tests the "my" tab and the screens behind it against a local server whose live state the tests
 * edit before acting and read back afterwards. mine() opens the tab, and pickImage answers the
 * picture library's gallery by calling its result listener with a written file. userJson reads the
 * login record cached in shared preferences. The tests cover the profile, avatar upload for a
 * teacher and for a child, changing and resetting a password with the code the server sent,
 * choosing a second child, and switching between teacher and parent identity. ModuleScreens
 * supplies the logged-in main screen, the server and the started intents and screens.
 */
package com.brilario.clasmanage.ui.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.brilario.clasmanage.Config;
import com.brilario.clasmanage.R;
import com.brilario.clasmanage.entity.LoginEntity;
import com.brilario.clasmanage.ui.MainActivity;
import com.brilario.clasmanage.ui.ModuleScreens;
import com.brilario.clasmanage.ui.jxt.activity.SwitchIdentityActivity;
import com.brilario.clasmanage.ui.my.view.PromptDefineDialog;
import com.brilario.clasmanage.utils.SharedPreferenceUtil;
import com.google.gson.Gson;
import com.luck.picture.lib.config.PictureSelectionConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.melsatro.huacao.app.Session;
import com.melsatro.huacao.app.StandIn;
import com.brilario.clasmanage.ui.jxt.activity.persion.PersonListActivity;
import com.melsatro.huacao.app.activity.AboutAppActivity;
import com.melsatro.huacao.app.activity.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Base64;
import java.util.Collections;

import standin.server.Des;
import standin.server.NoticeHomeworkData;
import standin.server.ClassAffairsData;
import standin.server.School;
import standin.server.SchoolState;

/** My page, my info and avatars, passwords, choosing a child, switching identity. */
@RunWith(RobolectricTestRunner.class)
public class MyPageTest {

    /** The my tab of the main screen, opened. */
    private static View mine(MainActivity main) {
        // main_rad4 selects the fourth tab, page index 3 counting from zero; idling runs the
        // pending page work before its view is read.
        main.findViewById(R.id.main_rad4).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return ModuleScreens.page(main, 3).getView();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    private static SchoolState state() {
        // The live state the server answers from: changes made here before a screen loads show up
        // in what that screen fetches.
        return ModuleScreens.server.state();
    }

    /** Picks an image in the gallery the screen opened (the picker is the library's own screen). */
    private static void pickImage(Activity screen) throws IOException {
        // Only the package prefix of the started screen is checked; the gallery itself is never
        // run.
        assertTrue(ModuleScreens.nextIntent(screen).getComponent().getClassName().startsWith("com.luck.picture.lib"));
        File image = new File(RuntimeEnvironment.getApplication().getCacheDir(), "me.png");
        try (FileOutputStream out = new FileOutputStream(image)) {
            // Writes the bytes decoded from the embedded Base64 text into me.png; the
            // try-with-resources closes the stream before the path is handed on.
            out.write(Base64.getDecoder().decode(
                    "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNkYPhfDwAChwGA60e6kgAAAABJRU5ErkJggg=="));
        }
        LocalMedia media = new LocalMedia();
        media.setPath(image.getPath());
        // Calls the library's static result listener directly with one LocalMedia, in place of a
        // choice made in the gallery; whatever the opening screen set as listener receives the
        // path.
        PictureSelectionConfig.listener.onResult(Collections.singletonList(media));
    }

    private static LoginEntity userJson() {
        // The cached user record is JSON text under "UserJson"; with nothing stored the default ""
        // makes Gson return null.
        return new Gson().fromJson((String) SharedPreferenceUtil.get(RuntimeEnvironment.getApplication(), "UserJson", ""),
                LoginEntity.class);
    }

    @Test
    public void parentSeesTheServersProfileOnMyPageAndMyInfo() {
        MainActivity main = ModuleScreens.asParent(Session.PARENT);
        // The name is changed on the server after login, so seeing it on the tab shows the tab
        // fetched it rather than reusing the login data.
        state().parent("P01").name = "李建国(已更新)";
        View mine = mine(main);
        StandIn.await(() -> text(mine, R.id.teacher_name).equals("李建国(已更新)"));
        assertEquals("李小明", text(mine, R.id.student_name));
        assertEquals("共1个孩子", text(mine, R.id.student_num));
        // A parent-only account gets no ll_change entry.
        assertEquals(View.GONE, mine.findViewById(R.id.ll_change).getVisibility());

        state().parent("P01").photo = "/static/p01.png";
        mine.findViewById(R.id.img_teacher).performClick();
        MyInfoActivity info = ModuleScreens.next(main, MyInfoActivity.class);
        StandIn.await(() -> text(info.getWindow().getDecorView(), R.id.tv_school).equals("青禾实验小学 本部校区"));
        assertEquals(Session.PARENT, text(info.getWindow().getDecorView(), R.id.tv_phone));
        // Loading my info leaves the StudentPhoto preference empty, even with the photo set on the
        // server.
        assertEquals("", SharedPreferenceUtil.get(info, "StudentPhoto", ""));
        // Finishing my info makes the following clicks start from the main screen.
        info.finish();

        mine.findViewById(R.id.ll_family).performClick();
        Intent family = ModuleScreens.nextIntent(main);
        assertEquals(PersonListActivity.class.getName(), family.getComponent().getClassName());
        // The extra's default is true, so the assertion passes only when the family list is asked
        // to hide teachers.
        assertFalse(family.getBooleanExtra("isShowTeacher", true));
        mine.findViewById(R.id.ll_about).performClick();
        assertEquals(AboutAppActivity.class.getName(), ModuleScreens.nextIntent(main).getComponent().getClassName());
        // Logging out through butt_tc and the confirm dialog starts the login screen and finishes
        // the main one.
        mine.findViewById(R.id.butt_tc).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnPositive).performClick();
        assertEquals(LoginActivity.class.getName(), ModuleScreens.nextIntent(main).getComponent().getClassName());
        assertTrue(main.isFinishing());
    }

    @Test
    public void teacherMyPageShowsTheProfileAndChangesTheAvatar() throws IOException {
        MainActivity main = ModuleScreens.asTeacher(Session.HEAD_TEACHER);
        state().teacher("T02").name = "王雅琴(已更新)";
        View mine = mine(main);
        StandIn.await(() -> text(mine, R.id.teacher_name).equals("王雅琴(已更新)"));
        assertEquals(View.GONE, mine.findViewById(R.id.ll_change).getVisibility());
        mine.findViewById(R.id.ll_dp).performClick();
        assertEquals(MyCommentsActivity.class.getName(), ModuleScreens.nextIntent(main).getComponent().getClassName());

        mine.findViewById(R.id.img_teacher).performClick();
        MyInfoActivity info = ModuleScreens.next(main, MyInfoActivity.class);
        info.findViewById(R.id.ll_header).performClick();
        pickImage(info);
        StandIn.await(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));
        // The uploaded avatar is stored under /files/ on the server, and the cached login record
        // holds the server's URL followed by that path.
        String photo = state().teacher("T02").photo;
        assertTrue(photo, photo.startsWith("/files/"));
        assertEquals(ModuleScreens.server.url() + photo, userJson().getData().getUser().getPhoto());
    }

    @Test
    public void changePasswordChecksTheFieldsAndTheNewOneLogsIn() {
        MainActivity main = ModuleScreens.asParent(Session.PARENT);
        mine(main).findViewById(R.id.img_teacher).performClick();
        MyInfoActivity info = ModuleScreens.next(main, MyInfoActivity.class);
        info.findViewById(R.id.ll_change_password).performClick();
        ChangePasswordActivity change = ModuleScreens.next(info, ChangePasswordActivity.class);

        type(change, R.id.et_p, "parent123");
        type(change, R.id.et_np1, "family2024");
        type(change, R.id.et_np2, "family2025");
        change.findViewById(R.id.tv_commit).performClick();
        // Mismatched new passwords are refused before anything reaches the server, so the toast is
        // read without waiting.
        assertEquals("新密码不同，请检查", ShadowToast.getTextOfLatestToast());
        // With matching new passwords but a wrong old one, the server refuses and the toast is
        // awaited.
        type(change, R.id.et_p, "wrong1");
        type(change, R.id.et_np2, "family2024");
        change.findViewById(R.id.tv_commit).performClick();
        StandIn.await(() -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()));
        type(change, R.id.et_p, "parent123");
        change.findViewById(R.id.tv_commit).performClick();
        // Success is shown by a PromptDefineDialog, and the server now holds the new password.
        StandIn.await(() -> ShadowDialog.getLatestDialog() instanceof PromptDefineDialog);
        assertEquals("family2024", state().password(Session.PARENT));

        // A fresh login screen signs in with the new password; the screen finishing marks the
        // login as accepted.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(com.melsatro.huacao.app.R.id.et_login_phone)).setText(Session.PARENT);
        ((EditText) login.findViewById(com.melsatro.huacao.app.R.id.et_login_password)).setText("family2024");
        login.findViewById(com.melsatro.huacao.app.R.id.but_login).performClick();
        StandIn.await(login::isFinishing);
    }

    @Test
    public void forgottenPasswordWithTheServersCode() {
        MainActivity main = ModuleScreens.asParent(Session.PARENT);
        mine(main).findViewById(R.id.img_teacher).performClick();
        MyInfoActivity info = ModuleScreens.next(main, MyInfoActivity.class);
        info.findViewById(R.id.ll_change_password).performClick();
        ChangePasswordActivity change = ModuleScreens.next(info, ChangePasswordActivity.class);
        change.findViewById(R.id.tv_forget).performClick();
        ForgotPasswordActivity forgot = ModuleScreens.next(change, ForgotPasswordActivity.class);
        // The forgot screen opens with the account's phone number filled in.
        assertEquals(Session.PARENT, ((EditText) forgot.findViewById(R.id.et_p)).getText().toString());

        // A ten-digit number is refused on the device, before any code is requested.
        type(forgot, R.id.et_p, "1390000000");
        forgot.findViewById(R.id.tv_getCode).performClick();
        assertEquals("请检查手机号", ShadowToast.getTextOfLatestToast());
        type(forgot, R.id.et_p, Session.PARENT);
        forgot.findViewById(R.id.tv_getCode).performClick();
        StandIn.await(() -> "发送成功".equals(ShadowToast.getTextOfLatestToast()));
        // Leaving the screen to read the code, then coming back: the countdown still ends.
        ModuleScreens.controller.pause().stop().restart().start().resume();
        // Moves the clock 61 seconds ahead, past the countdown, after which the button offers a
        // new code.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(61));
        assertEquals("重新获取验证码", ((TextView) forgot.findViewById(R.id.tv_getCode)).getText().toString());
        // The code is read from what the server last sent to this phone.
        type(forgot, R.id.et_np1, state().lastCode(Session.PARENT));
        type(forgot, R.id.et_np2, "newpass88");
        type(forgot, R.id.et_np3, "newpass89");
        forgot.findViewById(R.id.tv_commit).performClick();
        // The code is right but the new passwords differ, so the reset is refused at once.
        assertEquals("新密码不同，请检查", ShadowToast.getTextOfLatestToast());
        type(forgot, R.id.et_np3, "newpass88");
        forgot.findViewById(R.id.tv_commit).performClick();
        StandIn.await(() -> ShadowDialog.getLatestDialog() instanceof PromptDefineDialog);
        assertEquals("newpass88", state().password(Session.PARENT));
    }

    @Test
    public void choosingTheSecondChildMovesTheMainScreenToIt() {
        MainActivity main = ModuleScreens.asParent(Session.PARENT_TWO_CHILDREN);
        // The server lists the children in another order than the login did.
        Collections.reverse(state().parent("P02").children);
        // The principal sends class 201 (the second child's) a notice and a solitaire.
        synchronized (state()) {
            NoticeHomeworkData.Notice notice = ModuleScreens.notice(5000, "T01", "运动会通知", "下周三开运动会。", "201");
            // The parent is added to the notice's first group so it counts for this parent.
            notice.groups.get(0).parents.add("P02");
            state().school().noticeHomework.notices.add(notice);
            ClassAffairsData.Solitaire solitaire = new ClassAffairsData.Solitaire();
            solitaire.id = ClassAffairsData.of(state()).newId();
            solitaire.authorId = "T01";
            solitaire.to.classId = "201";
            solitaire.to.parents.add("P02");
            solitaire.title = "运动会志愿者接龙";
            // The solitaire gets an empty content string and the current time as its creation
            // time.
            solitaire.content = "";
            solitaire.createdAt = System.currentTimeMillis();
            ClassAffairsData.of(state()).solitaires.add(solitaire);
        }
        mine(main).findViewById(R.id.select_student).performClick();
        Intent request = ModuleScreens.nextIntent(main);
        Select_StudentActivity select = Robolectric.buildActivity(Select_StudentActivity.class, request).setup().get();
        RecyclerView rows = select.findViewById(R.id.studetn_rv);
        // Both the adapter count and the laid-out children must reach two, because getChildAt
        // reads laid-out rows.
        StandIn.await(() -> rows.getAdapter().getItemCount() == 2 && rows.getChildCount() == 2);
        // The first row follows the server's reversed order and shows the second child with its
        // class.
        assertEquals("王小雨", text(rows.getChildAt(0), R.id.student_name));
        assertEquals("二年级(1)班", text(rows.getChildAt(0), R.id.student_class));
        assertTrue(rows.getChildAt(1).findViewById(R.id.select_img).isEnabled());

        // Tapping check_layout on a row picks that child and closes the list at once.
        rows.getChildAt(0).findViewById(R.id.check_layout).performClick();
        assertTrue(select.isFinishing());
        // RESULT_OK sent back to the main screen makes a new main screen start from the list.
        shadowOf(main).receiveResult(request, Activity.RESULT_OK, null);
        MainActivity again = ModuleScreens.next(select, MainActivity.class);
        // The picked child's id 3005 and its class "201" become the current child and class.
        assertEquals(3005, Config.id);
        assertEquals("201", SharedPreferenceUtil.get(again, "ClassId", ""));
        View mine = mine(again);
        assertEquals("王小雨", text(mine, R.id.student_name));
        // The badge counts the notice and the solitaire sent to class 201 above.
        StandIn.await(() -> "2".equals(text(again.getWindow().getDecorView(), R.id.main_jxt_num)));
    }

    @Test
    public void childAvatarIsChangedFromTheChildsRow() throws IOException {
        MainActivity main = ModuleScreens.asParent(Session.PARENT_TWO_CHILDREN);
        mine(main).findViewById(R.id.select_student).performClick();
        Select_StudentActivity select = ModuleScreens.next(main, Select_StudentActivity.class);
        RecyclerView rows = select.findViewById(R.id.studetn_rv);
        StandIn.await(() -> rows.getChildCount() == 2);
        // Tapping the row itself, not check_layout, opens the avatar screen for the first row's
        // child, id 3002.
        rows.getChildAt(0).performClick();
        StudentHeadImgActivity head = ModuleScreens.next(select, StudentHeadImgActivity.class);
        assertEquals(3002, head.getIntent().getIntExtra("student_id", 0));

        head.findViewById(R.id.tv_commit).performClick();
        pickImage(head);
        StandIn.await(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));
        School.Student child = state().student(3002);
        assertTrue(child.photo, child.photo.startsWith("/files/"));
        // The new child photo lives under /files/, and StudentPhoto holds the server's URL
        // followed by that path.
        assertEquals(ModuleScreens.server.url() + child.photo, SharedPreferenceUtil.get(head, "StudentPhoto", ""));

        // A list built with no intent still closes from include_back.
        Select_StudentActivity other = Robolectric.buildActivity(Select_StudentActivity.class).setup().get();
        other.findViewById(R.id.include_back).performClick();
        assertTrue(other.isFinishing());
    }

    @Test
    public void switchIdentityTeacherToParentAndBack() {
        MainActivity main = ModuleScreens.asTeacher(Session.TEACHER_PARENT);
        View mine = mine(main);
        // An account holding both roles is offered a switch to the parent identity.
        assertEquals("切换为家长身份", text(mine, R.id.tv_shenfen));
        mine.findViewById(R.id.img_teacher).performClick();
        MyInfoActivity info = ModuleScreens.next(main, MyInfoActivity.class);
        // My info shows ll_change for such an account.
        assertEquals(View.VISIBLE, info.findViewById(R.id.ll_change).getVisibility());
        info.finish();
        mine.findViewById(R.id.ll_change).performClick();
        Intent request = ModuleScreens.nextIntent(main);
        SwitchIdentityActivity sw = Robolectric.buildActivity(SwitchIdentityActivity.class, request).setup().get();
        // The switch screen finishes during setup, and its view has no rv_kemu.
        assertTrue(sw.isFinishing());
        assertNull(sw.findViewById(R.id.rv_kemu));
        // Replying RESULT_OK to the main screen closes it; the new parent main screen is started
        // from the switch screen.
        shadowOf(main).receiveResult(request, Activity.RESULT_OK, null);
        assertTrue(main.isFinishing());

        MainActivity parent = ModuleScreens.next(sw, MainActivity.class);
        // The parent main screen has four pages, and the class is set to "201".
        assertEquals(4, ((ViewPager) parent.findViewById(R.id.optim_pager)).getAdapter().getCount());
        assertEquals("201", SharedPreferenceUtil.get(parent, "ClassId", ""));
        View parentMine = mine(parent);
        assertEquals("切换为老师身份", text(parentMine, R.id.tv_shenfen));
        // Switching back starts the other module's main screen, sets identity to 0 and the class
        // to "101".
        parentMine.findViewById(R.id.ll_change).performClick();
        assertEquals(com.melsatro.huacao.app.activity.MainActivity.class.getName(),
                ModuleScreens.nextIntent(parent).getComponent().getClassName());
        assertEquals(0, SharedPreferenceUtil.get(parent, "identity", -1));
        assertEquals("101", SharedPreferenceUtil.get(parent, "ClassId", ""));
    }
}
