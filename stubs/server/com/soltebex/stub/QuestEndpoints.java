/*
 * Part of the stand-in back end (see StubServer): the question community. Questions with their
 * pictures, views, replies and likes; a like is an operation (operate 3, or 4 for a dislike) by a
 * doctor on a question (category 2) or a reply (category 4).
 */
package com.soltebex.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

class QuestEndpoints {
    static final int QUESTION = 2, REPLY = 4, LOVE = 3, TREAD = 4;

    static void register(final StubServer server) {
        server.on("quest/quests", call -> {
            long uid = viewer(server, call);
            long maxId = call.param("max_id").isEmpty() ? Long.MAX_VALUE : Long.parseLong(call.param("max_id"));
            String content = call.param("content");
            List<JsonObject> found = new ArrayList<>();
            for (JsonElement e : server.array("quests")) {
                JsonObject q = e.getAsJsonObject();
                if (q.get("id").getAsLong() < maxId && (q.get("title").getAsString().contains(content)
                        || q.get("content").getAsString().contains(content))) found.add(q);
            }
            Collections.sort(found, (a, b) -> Long.compare(b.get("id").getAsLong(), a.get("id").getAsLong()));
            JsonArray page = new JsonArray();
            for (JsonObject q : found.subList(0, Math.min(NewsEndpoints.PAGE, found.size()))) page.add(shown(server, q, QUESTION, uid));
            JsonObject reply = StubServer.ok();
            reply.add("quests", page);
            return reply;
        });

        server.on("quest/show", call -> {
            long uid = viewer(server, call);
            JsonObject quest = quest(server, Long.parseLong(call.required("quest_id")));
            quest.addProperty("browse", quest.get("browse").getAsInt() + 1);
            JsonObject reply = StubServer.ok();
            reply.add("quest", shown(server, quest, QUESTION, uid));
            reply.add("replies", replies(server, quest.get("id").getAsLong(), uid));
            return reply;
        });

        server.on("quest/love", call -> {
            long id = Long.parseLong(call.required("id"));
            int operate = "4".equals(call.param("type")) ? TREAD : LOVE;
            JsonArray love = new JsonArray();
            for (JsonElement e : server.array("operations")) {
                JsonObject op = e.getAsJsonObject();
                if (op.get("oid").getAsLong() == id && op.get("category").getAsInt() == QUESTION && op.get("operate").getAsInt() == operate) {
                    JsonObject doctor = StubServer.byUid(server.array("doctors"), op.get("uid").getAsLong());
                    love.add(RecordEndpoints.copy(doctor, "avatar", "name"));
                }
            }
            JsonObject reply = StubServer.ok();
            reply.add("love", love);
            return reply;
        });

        server.on("operate/create", call -> {
            long uid = PatientEndpoints.doctorUid(call);
            long oid = Long.parseLong(call.required("oid"));
            int category = Integer.parseInt(call.required("category")), operate = Integer.parseInt(call.required("operate"));
            if (category == QUESTION) quest(server, oid);
            if (operation(server, uid, oid, category, operate) != null) throw new StubServer.Refusal(30080, "已经操作过了");
            JsonObject op = new JsonObject();
            op.addProperty("id", PatientEndpoints.nextId(server.array("operations"), "id"));
            op.addProperty("uid", uid);
            op.addProperty("oid", oid);
            op.addProperty("category", category);
            op.addProperty("operate", operate);
            server.array("operations").add(op);
            JsonObject reply = StubServer.ok();
            reply.add("id", op.get("id"));
            return reply;
        });

        server.on("operate/cancel", call -> {
            long uid = PatientEndpoints.doctorUid(call);
            String id = call.required("id");
            for (Iterator<JsonElement> it = server.array("operations").iterator(); it.hasNext(); ) {
                JsonObject op = it.next().getAsJsonObject();
                if (op.get("id").getAsString().equals(id) && op.get("uid").getAsLong() == uid) {
                    it.remove();
                    JsonObject reply = StubServer.ok();
                    reply.add("id", op.get("id"));
                    return reply;
                }
            }
            throw new StubServer.Refusal(30081, "没有该操作");
        });

        server.on("quest/reply", call -> {
            JsonObject doctor = call.doctor();
            long questId = Long.parseLong(call.required("quest_id"));
            quest(server, questId);
            JsonObject reply = authored(doctor, call);
            reply.addProperty("id", PatientEndpoints.nextId(server.array("replies"), "id"));
            reply.addProperty("quest_id", questId);
            server.array("replies").add(reply);
            JsonObject result = StubServer.ok();
            result.add("replies", replies(server, questId, doctor.get("uid").getAsLong()));
            return result;
        });

        server.on("quest/create", call -> {
            JsonObject quest = authored(call.doctor(), call);
            quest.addProperty("id", PatientEndpoints.nextId(server.array("quests"), "id"));
            quest.addProperty("title", call.required("title"));
            quest.addProperty("browse", 0);
            quest.addProperty("group", 0);
            server.array("quests").add(quest);
            return StubServer.ok();
        });

    }

    /** What a doctor writes: the content, the pictures (Base64 of a JSON list), name and time. */
    private static JsonObject authored(JsonObject doctor, StubServer.Call call) {
        JsonObject item = new JsonObject();
        item.add("name", doctor.get("name"));
        item.add("avatar", doctor.get("avatar"));
        item.addProperty("content", call.required("content"));
        item.addProperty("create_time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date()));
        String imgs = call.param("imgs");
        item.add("imgs", imgs.isEmpty() ? new JsonArray()
                : new JsonParser().parse(new String(Base64.getDecoder().decode(imgs), StandardCharsets.UTF_8)));
        return item;
    }

    /** The logged-in doctor, or the uid given, or 0 for nobody. */
    private static long viewer(StubServer server, StubServer.Call call) {
        Long uid = server.tokens.get(call.param("token"));
        return uid != null ? uid : call.param("uid").isEmpty() ? 0 : Long.parseLong(call.param("uid"));
    }

    private static JsonArray replies(StubServer server, long questId, long uid) {
        JsonArray replies = new JsonArray();
        for (JsonObject r : StubServer.where(server.array("replies"), "quest_id", questId)) {
            replies.add(shown(server, r, REPLY, uid));
        }
        return replies;
    }

    /** An item with its time, counts and the viewer's own like and dislike. */
    private static JsonObject shown(StubServer server, JsonObject item, int category, long uid) {
        JsonObject shown = new JsonObject();
        for (java.util.Map.Entry<String, JsonElement> e : item.entrySet()) shown.add(e.getKey(), e.getValue());
        if (item.has("created")) shown.addProperty("create_time", item.get("created").getAsString() + " 08:00:00");
        for (int operate : new int[]{LOVE, TREAD}) {
            String key = operate == LOVE ? "love" : "tread";
            int count = 0;
            for (JsonElement e : server.array("operations")) {
                JsonObject op = e.getAsJsonObject();
                if (op.get("oid").getAsLong() == item.get("id").getAsLong() && op.get("category").getAsInt() == category
                        && op.get("operate").getAsInt() == operate) count++;
            }
            JsonObject own = operation(server, uid, item.get("id").getAsLong(), category, operate);
            shown.addProperty(key, count);
            shown.addProperty(operate == LOVE ? "is_loved" : "is_treaded", own == null ? 0 : 1);
            shown.addProperty(operate == LOVE ? "loved_id" : "treaded_id", own == null ? 0 : own.get("id").getAsInt());
        }
        return shown;
    }

    private static JsonObject operation(StubServer server, long uid, long oid, int category, int operate) {
        for (JsonElement e : server.array("operations")) {
            JsonObject op = e.getAsJsonObject();
            if (op.get("uid").getAsLong() == uid && op.get("oid").getAsLong() == oid
                    && op.get("category").getAsInt() == category && op.get("operate").getAsInt() == operate) return op;
        }
        return null;
    }

    private static JsonObject quest(StubServer server, long id) {
        return StubServer.find(server.array("quests"), "id", id, 30082, "问题不存在");
    }
}
