/*
 * Server stand-in (not part of the app): a replacement for the app's servers, written from the
 * app's own callers. See StandInServer.
 */
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import static standin.server.HomeSchoolPeople.*;

/**
 * Class files: folders and files per class (a teacher's own class; a family's through the
 * child), create a folder, rename, delete, the upload (houzai/upload/uploadFile keeps the bytes,
 * served back at /files/…) and filing an upload into folders (api/file/upload). Families read.
 */
public final class ClassFileArea implements Area {

    @Override
    public void register(Routes routes) {
        routes.add("api/file/getFileList", this::list)
                .add("api/file/createMenu", this::createFolder)
                .add("api/file/rename", this::rename)
                .add("api/file/delete", this::delete)
                .add("api/file/upload", this::file)
                .add("houzai/upload/uploadFile", this::upload);
    }

    /** The class of the user's files: a teacher's own class, a family's child's (form studentId). */
    private static String classOf(Call c, String me, int type, int studentId) {
        if (type == 2) {
            School.Student s = c.state().student(studentId);
            return s != null && isParentOf(c, me, studentId) ? s.classId : null;
        }
        School.Teacher t = c.state().teacher(me);
        return t == null ? null : t.classId;
    }

    private static ClassAffairsData.Node node(ClassAffairsData d, int id) {
        for (ClassAffairsData.Node n : d.nodes) {
            if (n.id == id) {
                return n;
            }
        }
        return null;
    }

    private static JsonObject json(Call c, ClassAffairsData.Node n) {
        JsonObject o = new JsonObject();
        o.addProperty("id", n.id);
        o.addProperty("name", n.name);
        o.addProperty("ismenu", n.folder ? 1 : 0);
        o.addProperty("mimetype", n.mimetype);
        o.addProperty("url", n.url.isEmpty() ? "" : c.absolute(n.url));
        o.addProperty("filesize", n.filesize);
        o.addProperty("updatetime", ClassAffairsData.minute(n.updatedAt));
        o.addProperty("username", n.ownerId == null ? "" : name(c, n.ownerId));
        return o;
    }

    /**
     * id (0: the class's top), keyword (part of the name), type (1 teacher, 2 family), studentId.
     * Folders first, then files.
     */
    private void list(Call c) throws IOException {
        SchoolState.Session session = c.apiSession();
        if (session == null) {
            return;
        }
        String classId = classOf(c, session.personId, intParam(c, "type", 1), intParam(c, "studentId", 0));
        if (classId == null) {
            c.apiFail(0, "没有可查看的班级文件");
            return;
        }
        int parent = intParam(c, "id", 0);
        String keyword = trim(c.param("keyword"));
        JsonArray folders = new JsonArray();
        JsonArray files = new JsonArray();
        for (ClassAffairsData.Node n : ClassAffairsData.of(c).nodes) {
            if (n.classId.equals(classId) && n.parentId == parent && n.name.contains(keyword)) {
                (n.folder ? folders : files).add(json(c, n));
            }
        }
        folders.addAll(files);
        c.apiOk(folders);
    }

    /** A teacher's folder of the own class; null after answering when it is none. */
    private static ClassAffairsData.Node teacherFolder(Call c, String me, int id) throws IOException {
        ClassAffairsData.Node n = node(ClassAffairsData.of(c), id);
        School.Teacher t = c.state().teacher(me);
        if (n == null || t == null || !n.classId.equals(t.classId)) {
            c.apiFail(0, "文件不存在或无权操作");
            return null;
        }
        return n;
    }

    /** id (the folder it goes in), name. */
    private void createFolder(Call c) throws IOException {
        SchoolState.Session session = c.apiSession();
        if (session == null) {
            return;
        }
        String name = trim(c.param("name"));
        if (name.isEmpty()) {
            c.apiFail(0, "文件夹名称不能为空");
            return;
        }
        ClassAffairsData.Node parent = teacherFolder(c, session.personId, intParam(c, "id", 0));
        if (parent == null) {
            return;
        }
        if (!parent.folder) {
            c.apiFail(0, "只能在文件夹中新建");
            return;
        }
        ClassAffairsData d = ClassAffairsData.of(c);
        ClassAffairsData.Node n = new ClassAffairsData.Node();
        n.id = d.newId();
        n.classId = parent.classId;
        n.parentId = parent.id;
        n.folder = true;
        n.name = name;
        n.ownerId = session.personId;
        n.updatedAt = System.currentTimeMillis();
        d.nodes.add(n);
        c.apiOk("创建成功", null);
    }

    private void rename(Call c) throws IOException {
        SchoolState.Session session = c.apiSession();
        if (session == null) {
            return;
        }
        String name = trim(c.param("name"));
        if (name.isEmpty()) {
            c.apiFail(0, "名称不能为空");
            return;
        }
        ClassAffairsData.Node n = teacherFolder(c, session.personId, intParam(c, "id", 0));
        if (n != null) {
            n.name = name;
            n.updatedAt = System.currentTimeMillis();
            c.apiOk("修改成功", null);
        }
    }

    /** id: the file, or the folder with all it holds. */
    private void delete(Call c) throws IOException {
        SchoolState.Session session = c.apiSession();
        if (session == null) {
            return;
        }
        ClassAffairsData.Node n = teacherFolder(c, session.personId, intParam(c, "id", 0));
        if (n == null) {
            return;
        }
        List<ClassAffairsData.Node> gone = new ArrayList<>();
        gone.add(n);
        ClassAffairsData d = ClassAffairsData.of(c);
        for (int i = 0; i < gone.size(); i++) {
            for (ClassAffairsData.Node child : d.nodes) {
                if (child.parentId == gone.get(i).id && !gone.contains(child)) {
                    gone.add(child);
                }
            }
        }
        d.nodes.removeAll(gone);
        c.apiOk("删除成功", null);
    }

    /**
     * id (one folder or a comma list), url (the filename the upload answered), name, filesize,
     * mimetype: the uploaded file goes into each folder.
     */
    private void file(Call c) throws IOException {
        SchoolState.Session session = c.apiSession();
        if (session == null) {
            return;
        }
        String url = trim(c.param("url"));
        String stored = url.substring(url.lastIndexOf('/') + 1);
        if (url.isEmpty() || c.state().file(stored) == null) {
            c.apiFail(0, "文件未上传");
            return;
        }
        List<ClassAffairsData.Node> folders = new ArrayList<>();
        for (String id : ids(c.param("id"))) {
            ClassAffairsData.Node folder;
            try {
                folder = teacherFolder(c, session.personId, Integer.parseInt(id));
            } catch (NumberFormatException e) {
                c.apiFail(0, "文件夹不存在");
                return;
            }
            if (folder == null) {
                return;
            }
            if (!folder.folder) {
                c.apiFail(0, "文件夹不存在");
                return;
            }
            folders.add(folder);
        }
        if (folders.isEmpty()) {
            c.apiFail(0, "请先选择文件夹");
            return;
        }
        ClassAffairsData d = ClassAffairsData.of(c);
        for (ClassAffairsData.Node folder : folders) {
            ClassAffairsData.Node n = new ClassAffairsData.Node();
            n.id = d.newId();
            n.classId = folder.classId;
            n.parentId = folder.id;
            n.name = trim(c.param("name")).isEmpty() ? stored : trim(c.param("name"));
            n.mimetype = trim(c.param("mimetype"));
            n.url = "/files/" + stored;
            n.filesize = trim(c.param("filesize"));
            n.ownerId = session.personId;
            n.updatedAt = System.currentTimeMillis();
            d.nodes.add(n);
        }
        c.apiOk("上传成功", null);
    }

    /**
     * Header Auth-Token; multipart parts "files": each is kept and served back. Answers code 1000
     * with data.filename, the server path of the first.
     */
    private void upload(Call c) throws IOException {
        if (c.houzaiSession() == null) {
            return;
        }
        String first = null;
        for (Call.Part part : c.parts()) {
            if ("files".equals(part.name) && part.filename != null) {
                SchoolState.StoredFile f = c.state().storeFile(part.filename, part.contentType, part.data);
                if (first == null) {
                    first = f.path();
                }
            }
        }
        if (first == null) {
            c.shellFail(Call.SHELL_ERROR, "请选择文件");
            return;
        }
        JsonObject data = new JsonObject();
        data.addProperty("filename", first);
        c.shellOk("上传成功", data);
    }
}
