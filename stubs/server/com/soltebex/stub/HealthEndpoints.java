/*
 * Part of the stand-in back end (see StubServer): patients' health readings (blood glucose, blood
 * pressure as systolic/diastolic), each period's series and their max, min and average, every
 * reading with its assessment, and the chat contacts (the doctor's groups and patients).
 */
package com.soltebex.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

class HealthEndpoints {
    static final int DAY = 4, WEEK = 3, MONTH = 2, YEAR = 1;

    static void register(final StubServer server) {
        server.on("health/query_health.jsp", call -> {
            call.doctor();
            long uid = Long.parseLong(call.required("uid"));
            JsonArray items = new JsonArray();
            for (JsonElement e : server.array("health_items")) {
                if (!readings(server, uid, e.getAsJsonObject().get("id").getAsInt()).isEmpty()) items.add(e);
            }
            JsonObject reply = StubServer.ok();
            reply.add("health_list", items);
            return reply;
        });

        server.on("health/query_data.jsp", call -> {
            call.doctor();
            JsonObject item = item(server, Integer.parseInt(call.required("hid")));
            int type = Integer.parseInt(call.required("type"));
            String since = StubServer.daysAgo(type == DAY ? 0 : type == WEEK ? 6 : type == MONTH ? 29 : 365);
            if (type == YEAR) since = since.substring(0, 7) + "-99"; // from the month after, a year ago
            List<JsonObject> inPeriod = new ArrayList<>();
            for (JsonObject r : readings(server, Long.parseLong(call.required("uid")), item.get("id").getAsInt())) {
                if (r.get("date").getAsString().compareTo(since) >= 0) inPeriod.add(r);
            }
            JsonArray list = new JsonArray();
            List<String> names = seriesNames(item);
            for (int s = 0; inPeriod.size() > 0 && s < names.size(); s++) {
                Map<String, List<Float>> slots = new TreeMap<>();
                float max = -Float.MAX_VALUE, min = Float.MAX_VALUE, sum = 0;
                for (JsonObject r : inPeriod) {
                    float value = r.getAsJsonArray("values").get(s).getAsFloat();
                    String date = r.get("date").getAsString();
                    String slot = type == DAY ? r.get("hour").getAsString() : type == YEAR ? date.substring(0, 7) : date;
                    if (!slots.containsKey(slot)) slots.put(slot, new ArrayList<Float>());
                    slots.get(slot).add(value);
                    max = Math.max(max, value);
                    min = Math.min(min, value);
                    sum += value;
                }
                JsonArray points = new JsonArray();
                for (Map.Entry<String, List<Float>> slot : slots.entrySet()) {
                    JsonObject point = new JsonObject();
                    point.addProperty("time", slot.getKey());
                    point.addProperty("avg_value", format(average(slot.getValue())));
                    points.add(point);
                }
                JsonObject series = new JsonObject();
                series.addProperty("health_name", names.get(s));
                series.addProperty("max_value", format(max));
                series.addProperty("min_value", format(min));
                series.addProperty("avg_value", format(sum / inPeriod.size()));
                series.add("data_list", points);
                list.add(series);
            }
            JsonObject reply = StubServer.ok();
            reply.add("list", list);
            return reply;
        });

        server.on("health/query_data_all.jsp", call -> {
            call.doctor();
            JsonObject item = item(server, Integer.parseInt(call.required("hid")));
            List<JsonObject> all = readings(server, Long.parseLong(call.required("uid")), item.get("id").getAsInt());
            Collections.sort(all, (a, b) -> time(b).compareTo(time(a)));
            JsonArray rows = new JsonArray();
            for (JsonObject r : all) {
                JsonArray values = r.getAsJsonArray("values");
                StringBuilder data = new StringBuilder();
                for (JsonElement v : values) data.append(data.length() == 0 ? "" : "/").append(v.getAsString());
                JsonObject row = new JsonObject();
                row.addProperty("data", data.toString());
                row.addProperty("time", time(r));
                row.addProperty("result", assess(item.get("name").getAsString(), values));
                rows.add(row);
            }
            JsonObject reply = StubServer.ok();
            reply.add("data_list", rows);
            return reply;
        });

        // The doctor's groups with their patients, for the contact lists of chat and surveys.
        StubServer.Endpoint contacts = call -> {
            long doctor = PatientEndpoints.doctorUid(call);
            JsonArray groups = new JsonArray();
            for (JsonObject group : PatientEndpoints.groupsOf(server, doctor)) {
                JsonArray members = new JsonArray();
                for (JsonObject m : PatientEndpoints.members(server, group.get("group_id").getAsLong())) {
                    JsonObject patient = PatientEndpoints.patient(server, m.get("patient_uid").getAsLong());
                    JsonObject contact = RecordEndpoints.copy(patient, "patient_uid", "patient_name", "phone", "avatar", "gender", "age");
                    contact.add("group_id", m.get("group_id"));
                    contact.add("g_patient_id", m.get("g_patient_id"));
                    members.add(contact);
                }
                JsonObject row = RecordEndpoints.copy(group, "group_id", "group_name");
                row.add("contact", members);
                groups.add(row);
            }
            JsonObject reply = StubServer.ok();
            reply.add("contacts", groups);
            return reply;
        };
        server.on("visit/contact.jsp", contacts);
        server.on("visit/contact", contacts);
    }

    /** Blood glucose above 6.1 or blood pressure from 140/90 is high; below 3.9 or 90 low. */
    static String assess(String item, JsonArray values) {
        float first = values.get(0).getAsFloat();
        if (item.equals("血糖")) return first > 6.1f ? "偏高" : first < 3.9f ? "偏低" : "正常";
        return first >= 140 || values.get(1).getAsFloat() >= 90 ? "偏高" : first < 90 ? "偏低" : "正常";
    }

    private static String time(JsonObject reading) {
        return String.format(Locale.CHINA, "%s %02d:00", reading.get("date").getAsString(), reading.get("hour").getAsInt());
    }

    private static List<String> seriesNames(JsonObject item) {
        List<String> names = new ArrayList<>();
        if (item.has("child")) {
            for (JsonElement c : item.getAsJsonArray("child")) names.add(c.getAsString());
        } else {
            names.add(item.get("name").getAsString());
        }
        return names;
    }

    private static float average(List<Float> values) {
        float sum = 0;
        for (float v : values) sum += v;
        return sum / values.size();
    }

    private static String format(float value) {
        return String.format(Locale.US, "%.2f", value);
    }

    private static JsonObject item(StubServer server, int id) {
        return StubServer.find(server.array("health_items"), "id", id, 30060, "没有该健康项目");
    }

    static List<JsonObject> readings(StubServer server, long uid, int hid) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject r : StubServer.where(server.array("readings"), "patient_uid", uid)) {
            if (r.get("hid").getAsInt() == hid) found.add(r);
        }
        return found;
    }
}
