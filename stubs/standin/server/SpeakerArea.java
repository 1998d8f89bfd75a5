/*
 * Server stand-in (not part of the app): a replacement for the app's servers, written from the
 * app's own callers. See StandInServer.
 */
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The campus speaker platform ("security/…" paths of the shell's api.HttpManager): a server that
 * commands speakers. It answers from {@link Speakers}: the campuses and their speakers with what
 * each plays and its volume, the music folders, uploaded MP3 files, play / stop / volume commands
 * on the speakers named, and the history every play adds to.
 * <p>
 * Command bodies as the app sends them: {@code {"<campusId>":{"deviceIDArray":"[101,102]",…},
 * "title":…}}. A command naming a campus or speaker the platform does not have, or a file or
 * music it does not hold, is refused (9999) and changes nothing.
 */
public final class SpeakerArea implements Area {

    private static final int FRAME_SYNC = 0xFFE0;
    private static final int[] MPEG1_KBPS = {0, 32, 40, 48, 56, 64, 80, 96, 112, 128, 160, 192, 224, 256, 320};
    private static final int[] MPEG2_KBPS = {0, 8, 16, 24, 32, 40, 48, 56, 64, 80, 96, 112, 128, 144, 160};
    private static final int[][] RATES = {{11025, 12000, 8000}, null, {22050, 24000, 16000}, {44100, 48000, 32000}};

    @Override
    public void register(Routes routes) {
        routes.add("houzai/security/getAllDevicesInfo", this::devices)
                .add("houzai/security/getAllMusicsInfo", this::music)
                .add("houzai/security/postUploadMusic", this::upload)
                .add("houzai/security/postPlayExMusic", this::playUpload)
                .add("houzai/security/postPlayMusic", this::playMusic)
                .add("houzai/security/postStopMusic", this::stop)
                .add("houzai/security/postSetvol", this::volume)
                .add("houzai/security/getBroadcastHistoryList", this::history);
    }

    private static Speakers speakers(Call c) {
        return c.state().school().broadcast;
    }

    /** Every campus with its speakers, their state and volume. */
    private void devices(Call c) throws IOException {
        if (c.houzaiSession() == null) {
            return;
        }
        JsonArray areas = new JsonArray();
        long now = System.currentTimeMillis();
        for (Speakers.Campus campus : speakers(c).campuses) {
            areas.add(area(campus, campus.speakers, now));
        }
        c.shellOk(areas);
    }

    /** Body {branchid, pbyDirName, pageNo, pageSize, cpFileName?}: a page of one folder, names containing cpFileName. */
    private void music(Call c) throws IOException {
        if (c.houzaiSession() == null) {
            return;
        }
        JsonObject body = object(c.json());
        Speakers.Campus campus = speakers(c).campus(number(body, "branchid", -1));
        if (campus == null) {
            c.shellFail(Call.SHELL_ERROR, "校区不存在");
            return;
        }
        String dir = text(body, "pbyDirName");
        String key = text(body, "cpFileName");
        Speakers.Folder folder = speakers(c).folder(campus.id, dir);
        List<Speakers.Music> found = new ArrayList<>();
        if (folder != null) {
            for (Speakers.Music music : folder.music) {
                if (key.isEmpty() || music.name.contains(key)) {
                    found.add(music);
                }
            }
        }
        JsonArray page = new JsonArray();
        for (Speakers.Music music : page(found, number(body, "pageNo", 1), number(body, "pageSize", 20))) {
            JsonObject item = new JsonObject();
            item.addProperty("serverMusicID", music.id);
            item.addProperty("cpFileName", music.name);
            item.addProperty("wFileTime", music.seconds);
            item.addProperty("byFileType", music.type);
            item.addProperty("serverDirIndex", speakers(c).folders.indexOf(folder));
            item.addProperty("serverMusicIndex", folder.music.indexOf(music));
            page.add(item);
        }
        JsonObject list = new JsonObject();
        list.addProperty("pbyDirName", dir);
        list.add("musicInfoArray", page);
        JsonArray answer = new JsonArray();
        answer.add(list);
        c.shellOk(answer);
    }

    /**
     * Multipart {branchid: "1,2", file}: an MP3 file kept for each campus named. Answers one map
     * per campus, {"<campusId>": [{fileName}]}.
     */
    private void upload(Call c) throws IOException {
        if (c.houzaiSession() == null) {
            return;
        }
        Call.Part file = c.part("file");
        String branchIds = c.param("branchid");
        List<Speakers.Campus> campuses = new ArrayList<>();
        for (String id : (branchIds == null ? "" : branchIds).split(",")) {
            Speakers.Campus campus = id.trim().matches("-?\\d+") ? speakers(c).campus(Integer.parseInt(id.trim())) : null;
            if (campus == null) {
                c.shellFail(Call.SHELL_ERROR, "校区不存在");
                return;
            }
            campuses.add(campus);
        }
        int seconds = file == null ? -1 : mp3Seconds(file.data);
        if (seconds < 0) {
            c.shellFail(Call.SHELL_ERROR, "不支持的音频格式，请上传MP3文件");
            return;
        }
        String originalName = decode(file.filename);
        SchoolState.StoredFile stored = c.state().storeFile(originalName, "audio/mpeg", file.data);
        JsonArray answer = new JsonArray();
        for (Speakers.Campus campus : campuses) {
            Speakers.Upload upload = new Speakers.Upload();
            upload.campusId = campus.id;
            upload.fileName = stored.name;
            upload.originalName = originalName;
            upload.seconds = seconds;
            speakers(c).uploads.add(upload);
            JsonObject result = new JsonObject();
            result.addProperty("fileName", upload.fileName);
            JsonArray results = new JsonArray();
            results.add(result);
            JsonObject map = new JsonObject();
            map.add(String.valueOf(campus.id), results);
            answer.add(map);
        }
        c.shellOk(answer);
    }

    /** {title, "<campusId>": {deviceIDArray, text: uploaded file name, times}}: the speakers play the file. */
    private void playUpload(Call c) throws IOException {
        SchoolState.Session session = c.houzaiSession();
        if (session == null) {
            return;
        }
        JsonObject body = object(c.json());
        Map<Speakers.Campus, List<Speakers.Speaker>> targets = targets(c, body);
        if (targets == null) {
            return;
        }
        Map<Speakers.Speaker, Speakers.Upload> files = new LinkedHashMap<>();
        int seconds = 0;
        for (Map.Entry<Speakers.Campus, List<Speakers.Speaker>> entry : targets.entrySet()) {
            JsonObject command = body.getAsJsonObject(String.valueOf(entry.getKey().id));
            Speakers.Upload upload = speakers(c).upload(entry.getKey().id, text(command, "text"));
            if (upload == null) {
                c.shellFail(Call.SHELL_ERROR, "音频文件不存在");
                return;
            }
            int times = Math.max(1, number(command, "times", 1));
            seconds = Math.max(seconds, upload.seconds * times);
            for (Speakers.Speaker speaker : entry.getValue()) {
                files.put(speaker, upload);
            }
        }
        long now = System.currentTimeMillis();
        for (Map.Entry<Speakers.Speaker, Speakers.Upload> entry : files.entrySet()) {
            play(entry.getKey(), entry.getValue().originalName, 2, now, entry.getValue().seconds);
        }
        record(c, session, text(body, "title"), seconds, 2, files.keySet(), now);
        c.shellOk(null);
    }

    /** {title, "<campusId>": {deviceIDArray, musicID}}: the speakers play music of their campus server. */
    private void playMusic(Call c) throws IOException {
        SchoolState.Session session = c.houzaiSession();
        if (session == null) {
            return;
        }
        JsonObject body = object(c.json());
        Map<Speakers.Campus, List<Speakers.Speaker>> targets = targets(c, body);
        if (targets == null) {
            return;
        }
        Map<Speakers.Speaker, Speakers.Music> music = new LinkedHashMap<>();
        int seconds = 0;
        for (Map.Entry<Speakers.Campus, List<Speakers.Speaker>> entry : targets.entrySet()) {
            JsonObject command = body.getAsJsonObject(String.valueOf(entry.getKey().id));
            Speakers.Music found = speakers(c).music(entry.getKey().id, text(command, "musicID"));
            if (found == null) {
                c.shellFail(Call.SHELL_ERROR, "音频不存在");
                return;
            }
            seconds = Math.max(seconds, found.seconds);
            for (Speakers.Speaker speaker : entry.getValue()) {
                music.put(speaker, found);
            }
        }
        long now = System.currentTimeMillis();
        for (Map.Entry<Speakers.Speaker, Speakers.Music> entry : music.entrySet()) {
            play(entry.getKey(), entry.getValue().name, 1, now, entry.getValue().seconds);
        }
        record(c, session, text(body, "title"), seconds, 1, music.keySet(), now);
        c.shellOk(null);
    }

    /** {"<campusId>": {deviceIDArray}}: the speakers stop. */
    private void stop(Call c) throws IOException {
        if (c.houzaiSession() == null) {
            return;
        }
        Map<Speakers.Campus, List<Speakers.Speaker>> targets = targets(c, object(c.json()));
        if (targets == null) {
            return;
        }
        for (List<Speakers.Speaker> list : targets.values()) {
            for (Speakers.Speaker speaker : list) {
                speaker.playing = "";
                speaker.source = 0;
                speaker.playingUntil = 0;
            }
        }
        c.shellOk(null);
    }

    /** {"<campusId>": {deviceIDArray, vol}}: the speakers' volume (0..100). */
    private void volume(Call c) throws IOException {
        if (c.houzaiSession() == null) {
            return;
        }
        JsonObject body = object(c.json());
        Map<Speakers.Campus, List<Speakers.Speaker>> targets = targets(c, body);
        if (targets == null) {
            return;
        }
        Map<Speakers.Speaker, Integer> volumes = new LinkedHashMap<>();
        for (Map.Entry<Speakers.Campus, List<Speakers.Speaker>> entry : targets.entrySet()) {
            int vol = number(body.getAsJsonObject(String.valueOf(entry.getKey().id)), "vol", -1);
            if (vol < 0 || vol > 100) {
                c.shellFail(Call.SHELL_ERROR, "音量应在0到100之间");
                return;
            }
            for (Speakers.Speaker speaker : entry.getValue()) {
                volumes.put(speaker, vol);
            }
        }
        for (Map.Entry<Speakers.Speaker, Integer> entry : volumes.entrySet()) {
            entry.getKey().volume = entry.getValue();
        }
        c.shellOk(null);
    }

    /** {pageNo, pageSize, title?, beginDate?, endDate? (yyyy-MM-dd)}: broadcasts, newest first. */
    private void history(Call c) throws IOException {
        if (c.houzaiSession() == null) {
            return;
        }
        JsonObject body = object(c.json());
        String title = text(body, "title");
        String begin = text(body, "beginDate");
        String end = text(body, "endDate");
        List<Speakers.Played> found = new ArrayList<>();
        List<Speakers.Played> history = speakers(c).history;
        for (int i = history.size() - 1; i >= 0; i--) {
            Speakers.Played played = history.get(i);
            String day = played.time.substring(0, 10);
            if ((title.isEmpty() || played.title.contains(title))
                    && (begin.isEmpty() || day.compareTo(begin) >= 0)
                    && (end.isEmpty() || day.compareTo(end) <= 0)) {
                found.add(played);
            }
        }
        JsonArray answer = new JsonArray();
        long now = System.currentTimeMillis();
        for (Speakers.Played played : page(found, number(body, "pageNo", 1), number(body, "pageSize", 20))) {
            JsonObject item = new JsonObject();
            item.addProperty("title", played.title);
            item.addProperty("time", played.time);
            item.addProperty("name", played.by);
            item.addProperty("duration", played.seconds);
            item.addProperty("type", played.type);
            JsonArray areas = new JsonArray();
            for (Speakers.Campus campus : speakers(c).campuses) {
                List<Speakers.Speaker> used = new ArrayList<>();
                for (Speakers.Speaker speaker : campus.speakers) {
                    if (played.speakers.contains(speaker.id)) {
                        used.add(speaker);
                    }
                }
                if (!used.isEmpty()) {
                    areas.add(area(campus, used, now));
                }
            }
            item.add("areaList", areas);
            answer.add(item);
        }
        c.shellOk(answer);
    }

    // ---- helpers

    private static void play(Speakers.Speaker speaker, String what, int source, long now, int seconds) {
        speaker.playing = what;
        speaker.source = source;
        speaker.playingUntil = now + seconds * 1000L;
    }

    private static void record(Call c, SchoolState.Session session, String title, int seconds, int type,
                               Iterable<Speakers.Speaker> used, long now) {
        Speakers.Played played = new Speakers.Played();
        played.title = title;
        played.time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date(now));
        School.Person person = c.state().person(session.personId);
        played.by = person == null ? session.username : person.name;
        played.seconds = seconds;
        played.type = type;
        for (Speakers.Speaker speaker : used) {
            played.speakers.add(speaker.id);
        }
        speakers(c).history.add(played);
    }

    /**
     * The campuses and speakers a command names, or null after refusing a body that names none, an
     * unknown campus, or a speaker of another campus.
     */
    private static Map<Speakers.Campus, List<Speakers.Speaker>> targets(Call c, JsonObject body) throws IOException {
        Map<Speakers.Campus, List<Speakers.Speaker>> targets = new LinkedHashMap<>();
        for (Map.Entry<String, JsonElement> entry : body.entrySet()) {
            if (!entry.getValue().isJsonObject()) {
                continue;
            }
            Speakers.Campus campus = entry.getKey().matches("-?\\d+") ? speakers(c).campus(Integer.parseInt(entry.getKey())) : null;
            List<Speakers.Speaker> list = new ArrayList<>();
            JsonElement ids;
            try {
                ids = new JsonParser().parse(text(entry.getValue().getAsJsonObject(), "deviceIDArray"));
            } catch (RuntimeException e) {
                ids = null;
            }
            if (campus != null && ids != null && ids.isJsonArray()) {
                for (JsonElement id : ids.getAsJsonArray()) {
                    Speakers.Speaker speaker = speakers(c).speaker(id.getAsInt());
                    if (speaker == null || !campus.speakers.contains(speaker)) {
                        list = null;
                        break;
                    }
                    list.add(speaker);
                }
            }
            if (campus == null || list == null || list.isEmpty()) {
                c.shellFail(Call.SHELL_ERROR, "广播设备不存在");
                return null;
            }
            targets.put(campus, list);
        }
        if (targets.isEmpty()) {
            c.shellFail(Call.SHELL_ERROR, "请选择广播设备");
            return null;
        }
        return targets;
    }

    private static JsonObject area(Speakers.Campus campus, List<Speakers.Speaker> list, long now) {
        JsonObject area = new JsonObject();
        area.addProperty("campusName", campus.name);
        area.addProperty("campusId", campus.id);
        JsonArray devices = new JsonArray();
        for (Speakers.Speaker speaker : list) {
            boolean playing = speaker.isPlaying(now);
            JsonObject device = new JsonObject();
            device.addProperty("unDevID", speaker.id);
            device.addProperty("unDevIP", speaker.ip);
            device.addProperty("byDevTypeName", speaker.typeName);
            device.addProperty("cpDevName", speaker.name);
            device.addProperty("byDevType", speaker.type);
            device.addProperty("byCurState", playing ? 1 : 0);
            device.addProperty("byCurStateStr", playing ? "播放中" : "空闲");
            device.addProperty("byCurVol", speaker.volume);
            device.addProperty("bySourceType", playing ? speaker.source : 0);
            device.addProperty("wMusicInfo", playing ? (int) ((speaker.playingUntil - now) / 1000) : 0);
            device.addProperty("musicFullInfo", playing ? speaker.playing : "");
            device.addProperty("owerServer", campus.name);
            device.addProperty("isNeedShowInView", true);
            devices.add(device);
        }
        area.add("device", devices);
        return area;
    }

    /**
     * Seconds of MPEG audio layer III frames from the start of data (after an ID3v2 tag), rounded
     * up; -1 when data does not start with such a frame.
     */
    static int mp3Seconds(byte[] data) {
        int at = 0;
        if (data.length >= 10 && data[0] == 'I' && data[1] == 'D' && data[2] == '3') {
            at = 10 + ((data[6] & 0x7f) << 21 | (data[7] & 0x7f) << 14 | (data[8] & 0x7f) << 7 | (data[9] & 0x7f));
        }
        long samples = 0;
        int rate = 0;
        while (at + 4 <= data.length) {
            int header = (data[at] & 0xff) << 8 | (data[at + 1] & 0xff);
            int version = (header >> 3) & 3;
            int layer = (header >> 1) & 3;
            int kbpsIndex = (data[at + 2] & 0xff) >> 4;
            int rateIndex = (data[at + 2] >> 2) & 3;
            if ((header & FRAME_SYNC) != FRAME_SYNC || version == 1 || layer != 1
                    || kbpsIndex == 0 || kbpsIndex == 15 || rateIndex == 3) {
                break;
            }
            rate = RATES[version][rateIndex];
            int kbps = (version == 3 ? MPEG1_KBPS : MPEG2_KBPS)[kbpsIndex];
            int perFrame = version == 3 ? 1152 : 576;
            samples += perFrame;
            at += perFrame / 8 * kbps * 1000 / rate + ((data[at + 2] >> 1) & 1);
        }
        return samples == 0 ? -1 : (int) ((samples + rate - 1) / rate);
    }

    private static <T> List<T> page(List<T> all, int pageNo, int pageSize) {
        int from = Math.max(0, (pageNo - 1) * pageSize);
        return from >= all.size() ? new ArrayList<>() : all.subList(from, Math.min(all.size(), from + pageSize));
    }

    private static JsonObject object(JsonElement json) {
        return json != null && json.isJsonObject() ? json.getAsJsonObject() : new JsonObject();
    }

    private static String text(JsonObject object, String name) {
        JsonElement value = object == null ? null : object.get(name);
        return value == null || value.isJsonNull() ? "" : value.getAsString().trim();
    }

    private static int number(JsonObject object, String name, int otherwise) {
        String value = text(object, name);
        return value.matches("-?\\d+") ? Integer.parseInt(value) : otherwise;
    }

    private static String decode(String name) {
        try {
            return name == null ? "" : URLDecoder.decode(name, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return name;
        }
    }
}
