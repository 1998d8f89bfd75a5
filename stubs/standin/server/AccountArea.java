/*
 * Server stand-in (not part of the app): a replacement for the app's servers, written from the
 * app's own callers. See StandInServer.
 */
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Accounts: login, logout, keeping a login alive, verification codes, forgotten and changed
 * passwords, the avatar, and the home-grid tiles of the user's roles.
 * <p>
 * Paths and fields as the app sends them: the shell's api.BaseService/HttpManager and the
 * module's network.ApiService (loginInfo, code_msg, retrievePassword, keepAliveLoginStatus,
 * changePassword).
 */
public final class AccountArea implements Area {

    @Override
    public void register(Routes routes) {
        routes.add("houzai/authuser/login", this::login)
                .add("houzai/authuser/logout", this::logout)
                .add("houzai/authuser/keepAliveLoginStatus", this::keepAlive)
                .add("houzai/user/msg", this::verificationCode)
                .add("houzai/user/retrieve/password", this::retrievePassword)
                .add("houzai/user/newchangePassword", this::changePassword)
                .add("houzai/user/update/userInfo", this::updateUserInfo)
                .add("houzai/jurisdiction/getAuthoritiesByUser", this::authorities)
                .add("api/parents/changepwd", this::moduleChangePassword);
    }

    /**
     * Body {@code {"params":{"username","password" (DES, see Des),"type"}}}. Answers
     * {@code {user, token}}; a wrong account or password gets 9999, and a single-device account
     * that is logged in elsewhere gets 1001.
     */
    private void login(Call c) throws IOException {
        JsonElement body = c.json();
        JsonObject params = body.isJsonObject() && body.getAsJsonObject().has("params")
                && body.getAsJsonObject().get("params").isJsonObject()
                ? body.getAsJsonObject().getAsJsonObject("params") : null;
        String username = string(params, "username");
        String password = string(params, "password");
        if (isBlank(username) || isBlank(password)) {
            c.shellFail(Call.SHELL_ERROR, "请输入账号和密码");
            return;
        }
        SchoolState state = c.state();
        School.Account account = state.account(username.trim());
        String plain = Des.decode(password);
        if (account == null || plain == null || !plain.equals(account.password)) {
            c.shellFail(Call.SHELL_ERROR, "账号或密码错误");
            return;
        }
        if (account.singleDevice) {
            String carried = c.header("Auth-Token");
            List<SchoolState.Session> live = state.liveSessions(account.username);
            boolean elsewhere = !live.isEmpty();
            for (SchoolState.Session session : live) {
                if (session.token.equals(carried)) {
                    elsewhere = false;
                }
            }
            if (elsewhere) {
                c.shellFail("1001", "该账号已在其他设备登录，请先在该设备上退出登录");
                return;
            }
        }
        String token = state.openSession(account.username);
        JsonObject data = new JsonObject();
        data.add("user", user(c, account));
        data.addProperty("token", token);
        c.shellOk("登录成功", data);
    }

    private void logout(Call c) throws IOException {
        SchoolState.Session session = c.houzaiSession();
        if (session == null) {
            return;
        }
        c.state().endSession(session.token);
        c.shellOk("退出成功", null);
    }

    /** Header Auth-Token; a token not logged out, even a lapsed one, lives on: {@code data.token}. */
    private void keepAlive(Call c) throws IOException {
        SchoolState.Session session = c.state().revive(c.header("Auth-Token"));
        if (session == null) {
            c.send(401, Call.envelope(false, "401", "登录已过期，请重新登录", null));
            return;
        }
        JsonObject data = new JsonObject();
        data.addProperty("token", session.token);
        c.shellOk(data);
    }

    /** Query phone (and the shell's templateId): a new code for a registered phone, written to the log. */
    private void verificationCode(Call c) throws IOException {
        String phone = trimmed(c.param("phone"));
        if (isBlank(phone)) {
            c.shellFail(Call.SHELL_ERROR, "请输入手机号");
            return;
        }
        if (c.state().accountByPhone(phone) == null) {
            c.shellFail(Call.SHELL_ERROR, "该手机号未注册");
            return;
        }
        String code = c.state().issueCode(phone);
        StandInServer.log("verification code for " + phone + ": " + code);
        c.shellOk("验证码已发送", null);
    }

    /** Form phone, code, newPassword (and the shell's newPassword1): sets the password. */
    private void retrievePassword(Call c) throws IOException {
        String phone = trimmed(c.param("phone"));
        String code = trimmed(c.param("code"));
        String password = c.param("newPassword");
        String again = c.param("newPassword1");
        if (isBlank(phone) || isBlank(code) || isBlank(password)) {
            c.shellFail(Call.SHELL_ERROR, "请填写手机号、验证码和新密码");
            return;
        }
        if (again != null && !again.equals(password)) {
            c.shellFail(Call.SHELL_ERROR, "两次输入的密码不一致");
            return;
        }
        School.Account account = c.state().accountByPhone(phone);
        if (account == null) {
            c.shellFail(Call.SHELL_ERROR, "该手机号未注册");
            return;
        }
        if (!c.state().useCode(phone, code)) {
            c.shellFail(Call.SHELL_ERROR, "验证码错误或已过期");
            return;
        }
        account.password = password;
        c.shellOk("密码已重置", null);
    }

    /** Token; form oldPassword, newPassword (plain text, as the shell sends them). */
    private void changePassword(Call c) throws IOException {
        SchoolState.Session session = c.houzaiSession();
        if (session == null) {
            return;
        }
        String oldPassword = c.param("oldPassword");
        String newPassword = c.param("newPassword");
        School.Account account = c.state().account(session.username);
        if (isBlank(oldPassword) || isBlank(newPassword)) {
            c.shellFail(Call.SHELL_ERROR, "请填写原密码和新密码");
        } else if (!oldPassword.equals(account.password)) {
            c.shellFail(Call.SHELL_ERROR, "原密码错误");
        } else {
            account.password = newPassword;
            c.shellOk("密码修改成功", null);
        }
    }

    /** Token; multipart file part "photo": the new avatar. Answers the user. */
    private void updateUserInfo(Call c) throws IOException {
        SchoolState.Session session = c.houzaiSession();
        if (session == null) {
            return;
        }
        Call.Part photo = c.part("photo");
        if (photo == null || photo.data.length == 0) {
            c.shellFail(Call.SHELL_ERROR, "请选择头像图片");
            return;
        }
        SchoolState.StoredFile file = c.state().storeFile(photo.filename, photo.contentType, photo.data);
        School.Account account = c.state().account(session.username);
        c.state().person(account.person).photo = file.path();
        c.shellOk("头像已更新", user(c, account));
    }

    /**
     * Token (query userId is the app's own id): the tiles of the user's roles, each once; with
     * query roleId (the role the user chose), those of that role alone.
     */
    private void authorities(Call c) throws IOException {
        SchoolState.Session session = c.houzaiSession();
        if (session == null) {
            return;
        }
        SchoolState state = c.state();
        Set<String> identities = new LinkedHashSet<>();
        List<String> roleIds = state.roleIds(state.person(session.personId));
        String chosen = c.param("roleId");
        if (chosen != null && roleIds.contains(chosen)) {
            roleIds = java.util.Collections.singletonList(chosen);
        }
        for (String roleId : roleIds) {
            School.Role role = state.role(roleId);
            if (role != null) {
                identities.addAll(role.tiles);
            }
        }
        JsonArray tiles = new JsonArray();
        for (String identity : identities) {
            School.Tile tile = state.tile(identity);
            if (tile != null) {
                JsonObject t = new JsonObject();
                t.addProperty("appIdentity", tile.appIdentity);
                t.addProperty("fnId", tile.fnId);
                t.addProperty("name", tile.name);
                t.addProperty("logo", c.absolute(tile.logo));
                t.addProperty("label", tile.label);
                t.addProperty("type", tile.type);
                t.addProperty("content", c.absolute(tile.content));
                tiles.add(t);
            }
        }
        c.shellOk(tiles);
    }

    /**
     * The module's change of password: header token; form old_password, new_password,
     * confirm_password, DES-encoded. Answers in the module's envelope (code 1).
     */
    private void moduleChangePassword(Call c) throws IOException {
        SchoolState.Session session = c.apiSession();
        if (session == null) {
            return;
        }
        String oldPassword = Des.decode(c.param("old_password"));
        String newPassword = Des.decode(c.param("new_password"));
        String confirm = Des.decode(c.param("confirm_password"));
        School.Account account = c.state().account(session.username);
        if (isBlank(oldPassword) || isBlank(newPassword)) {
            c.apiFail(0, "请填写原密码和新密码");
        } else if (!newPassword.equals(confirm)) {
            c.apiFail(0, "两次输入的新密码不一致");
        } else if (!oldPassword.equals(account.password)) {
            c.apiFail(0, "原密码错误");
        } else {
            account.password = newPassword;
            c.apiOk("密码修改成功", null);
        }
    }

    // ---- the user as the app reads it

    /**
     * The user of an account as both logins read it (the shell's entity.User, which
     * LoginResult.convertClassManage copies into the module's LoginEntity.DataBean.UserBean):
     * id, account, name, phone, photo, type (1-3 staff, 4 parent), identity_no, tenant_id,
     * park_id, campusId, branchId, roleId, classId, safetyRole, tags, roles/roleList
     * ({roleId, roleName, classId, className}) and studentInfoList ({id, studentName, classId,
     * className, gender, photo, relation, score_level, score_level_color}).
     */
    public static JsonObject user(Call c, School.Account account) {
        SchoolState state = c.state();
        School school = state.school();
        School.Person person = state.person(account.person);
        School.Teacher teacher = person instanceof School.Teacher ? (School.Teacher) person : null;

        JsonArray students = new JsonArray();
        for (School.ChildLink link : person.children) {
            School.Student student = state.student(link.studentId);
            if (student == null) {
                continue;
            }
            School.SchoolClass schoolClass = state.schoolClass(student.classId);
            JsonObject s = new JsonObject();
            s.addProperty("id", student.id);
            s.addProperty("studentName", student.name);
            s.addProperty("classId", student.classId);
            s.addProperty("className", schoolClass == null ? "" : schoolClass.name);
            s.addProperty("gender", student.gender);
            s.addProperty("photo", c.absolute(student.photo));
            s.addProperty("relation", link.relation);
            s.addProperty("score_level", student.scoreLevel);
            s.addProperty("score_level_color", student.scoreLevelColor);
            students.add(s);
        }

        String classId = teacher != null ? teacher.classId
                : students.size() > 0 ? students.get(0).getAsJsonObject().get("classId").getAsString() : null;
        School.SchoolClass ownClass = classId == null ? null : state.schoolClass(classId);
        String branchId = teacher != null ? teacher.branchId : ownClass == null ? null : ownClass.branchId;

        List<String> roleIds = state.roleIds(person);
        JsonArray roles = new JsonArray();
        for (String roleId : roleIds) {
            School.Role role = state.role(roleId);
            JsonObject r = new JsonObject();
            r.addProperty("roleId", roleId);
            r.addProperty("roleName", role == null ? roleId : role.name);
            r.addProperty("classId", classId);
            r.addProperty("className", ownClass == null ? null : ownClass.name);
            roles.add(r);
        }

        JsonArray tags = new JsonArray();
        tags.add(school.campus.id);
        if (branchId != null) {
            tags.add(branchId);
        }
        Set<String> classTags = new LinkedHashSet<>();
        if (teacher != null) {
            for (School.Teaching teaching : teacher.teaching) {
                classTags.add("class_" + teaching.classId);
            }
        }
        for (JsonElement s : students) {
            classTags.add("class_" + s.getAsJsonObject().get("classId").getAsString());
        }
        for (String tag : classTags) {
            tags.add(tag);
        }
        for (String roleId : roleIds) {
            tags.add("role_" + roleId);
        }

        JsonObject user = new JsonObject();
        user.addProperty("id", person.id);
        user.addProperty("account", account.username);
        user.addProperty("name", person.name);
        user.addProperty("phone", person.phone);
        user.addProperty("photo", c.absolute(person.photo));
        user.addProperty("type", person.type());
        user.addProperty("identity_no", person.identityNo);
        user.addProperty("tenant_id", school.campus.tenantId);
        user.addProperty("park_id", school.campus.parkId);
        user.addProperty("campusId", school.campus.id);
        user.addProperty("branchId", branchId);
        user.addProperty("roleId", roleIds.isEmpty() ? null : roleIds.get(0));
        user.addProperty("classId", classId);
        user.addProperty("safetyRole", teacher == null ? "" : teacher.safetyRole);
        user.add("tags", tags);
        user.add("roles", roles);
        user.add("roleList", roles.deepCopy());
        user.add("studentInfoList", students);
        return user;
    }

    private static String string(JsonObject object, String name) {
        if (object == null || !object.has(name) || object.get(name).isJsonNull()) {
            return null;
        }
        return object.get(name).getAsString();
    }

    private static String trimmed(String s) {
        return s == null ? null : s.trim();
    }

    private static boolean isBlank(String s) {
        return s == null || s.trim().isEmpty();
    }
}
