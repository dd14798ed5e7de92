/*
 * Part of the stand-in back end (see StubServer): the doctor's patient groups and the patients in
 * them. A patient is in a group through a membership (g_patient_id).
 */
package com.soltebex.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.soltebex.txutils.util.CryptoUtils;

import java.util.Iterator;

class PatientEndpoints {

    static void register(final StubServer server) {
        server.on("group/query", call -> {
            long doctor = doctorUid(call);
            JsonArray groups = new JsonArray();
            for (JsonObject group : groupsOf(server, doctor)) {
                JsonObject row = new JsonObject();
                row.add("group_id", group.get("group_id"));
                row.add("group_name", group.get("group_name"));
                row.addProperty("num", members(server, group.get("group_id").getAsLong()).size());
                groups.add(row);
            }
            JsonObject reply = StubServer.ok();
            reply.add("doctor_groups", groups);
            return reply;
        });

        server.on("group/create", call -> {
            long doctor = doctorUid(call);
            String name = call.required("group_name");
            if (groupNamed(server, doctor, name) != null) throw new StubServer.Refusal(30040, "已有该组！");
            JsonObject group = new JsonObject();
            group.addProperty("group_id", nextId(server.array("groups"), "group_id"));
            group.addProperty("doctor_uid", doctor);
            group.addProperty("group_name", name);
            server.array("groups").add(group);
            return StubServer.ok();
        });

        server.on("group/modify", call -> {
            long doctor = doctorUid(call);
            JsonObject group = ownGroup(server, doctor, call.required("id"));
            String name = call.required("group_name");
            JsonObject same = groupNamed(server, doctor, name);
            if (same != null && same != group) throw new StubServer.Refusal(30040, "已有该组！");
            group.addProperty("group_name", name);
            return StubServer.ok();
        });

        server.on("group/destroy", call -> {
            JsonObject group = ownGroup(server, doctorUid(call), call.required("id"));
            if (!members(server, group.get("group_id").getAsLong()).isEmpty()) {
                throw new StubServer.Refusal(30042, "该分组下有患者，不能删除");
            }
            server.array("groups").remove(group);
            return StubServer.ok();
        });

        server.on("patient/query", call -> {
            JsonObject group = ownGroup(server, doctorUid(call), call.required("group_id"));
            JsonArray patients = new JsonArray();
            for (JsonObject membership : members(server, group.get("group_id").getAsLong())) {
                patients.add(row(server, membership));
            }
            JsonObject reply = StubServer.ok();
            reply.add("patients", patients);
            return reply;
        });

        server.on("patient/search", call -> {
            String keywords = call.required("keywords");
            JsonArray found = new JsonArray();
            java.util.Set<Long> seen = new java.util.HashSet<>();
            for (JsonObject group : groupsOf(server, doctorUid(call))) {
                for (JsonObject membership : members(server, group.get("group_id").getAsLong())) {
                    JsonObject patient = patient(server, membership.get("patient_uid").getAsLong());
                    if (seen.add(patient.get("patient_uid").getAsLong())
                            && (patient.get("patient_name").getAsString().contains(keywords)
                            || patient.get("phone").getAsString().contains(keywords))) {
                        found.add(row(server, membership));
                    }
                }
            }
            if (found.size() == 0) throw new StubServer.Refusal(30041, "没有找到相关患者");
            JsonObject reply = StubServer.ok();
            reply.add("patients", found);
            return reply;
        });

        server.on("patient/create", call -> {
            JsonObject group = ownGroup(server, doctorUid(call), call.required("group_id"));
            JsonObject patient = StubServer.find(server.array("patients"), "phone", call.required("phone"), 30043, "该手机号未注册");
            join(server, group.get("group_id").getAsLong(), patient.get("patient_uid").getAsLong());
            return StubServer.ok();
        });

        server.on("patient/destroy", call -> {
            long doctor = doctorUid(call);
            long id = Long.parseLong(call.required("id"));
            for (Iterator<JsonElement> it = server.array("memberships").iterator(); it.hasNext(); ) {
                JsonObject membership = it.next().getAsJsonObject();
                if (membership.get("g_patient_id").getAsLong() == id) {
                    ownGroup(server, doctor, membership.get("group_id").getAsString());
                    it.remove();
                    return StubServer.ok();
                }
            }
            throw new StubServer.Refusal(30045, "该患者不在此分组");
        });

        server.on("group/show", call -> {
            long patientUid = Long.parseLong(call.required("patient_uid"));
            JsonArray groups = new JsonArray();
            for (JsonObject group : groupsOf(server, doctorUid(call))) {
                JsonObject row = new JsonObject();
                row.add("group_id", group.get("group_id"));
                row.add("group_name", group.get("group_name"));
                row.addProperty("status", membership(server, group.get("group_id").getAsLong(), patientUid) == null ? 0 : 1);
                groups.add(row);
            }
            JsonObject reply = StubServer.ok();
            reply.add("groups", groups);
            return reply;
        });

        server.on("patient/modify", call -> {
            long doctor = doctorUid(call);
            JsonArray changes = new JsonParser().parse(CryptoUtils.decrypt(call.required("groups"))).getAsJsonArray();
            for (JsonElement e : changes) {
                JsonObject change = e.getAsJsonObject();
                long groupId = ownGroup(server, doctor, change.get("group_id").getAsString()).get("group_id").getAsLong();
                long patientUid = change.get("patient_uid").getAsLong();
                if (change.get("status").getAsInt() == 1) {
                    join(server, groupId, patientUid);
                } else {
                    JsonObject membership = membership(server, groupId, patientUid);
                    if (membership != null) server.array("memberships").remove(membership);
                }
            }
            return StubServer.ok();
        });
    }

    static long doctorUid(StubServer.Call call) {
        return call.doctor().get("uid").getAsLong();
    }

    static java.util.List<JsonObject> groupsOf(StubServer server, long doctor) {
        return StubServer.where(server.array("groups"), "doctor_uid", doctor);
    }

    private static JsonObject groupNamed(StubServer server, long doctor, String name) {
        for (JsonObject group : groupsOf(server, doctor)) {
            if (group.get("group_name").getAsString().equals(name)) return group;
        }
        return null;
    }

    /** The doctor's group with this id; another doctor's or an unknown one is refused. */
    private static JsonObject ownGroup(StubServer server, long doctor, String id) {
        for (JsonObject group : groupsOf(server, doctor)) {
            if (group.get("group_id").getAsString().equals(id)) return group;
        }
        throw new StubServer.Refusal(30046, "分组不存在");
    }

    static java.util.List<JsonObject> members(StubServer server, long groupId) {
        return StubServer.where(server.array("memberships"), "group_id", groupId);
    }

    private static JsonObject membership(StubServer server, long groupId, long patientUid) {
        for (JsonObject m : members(server, groupId)) {
            if (m.get("patient_uid").getAsLong() == patientUid) return m;
        }
        return null;
    }

    private static void join(StubServer server, long groupId, long patientUid) {
        if (membership(server, groupId, patientUid) != null) throw new StubServer.Refusal(30044, "该患者已在此分组");
        JsonObject membership = new JsonObject();
        membership.addProperty("g_patient_id", nextId(server.array("memberships"), "g_patient_id"));
        membership.addProperty("group_id", groupId);
        membership.addProperty("patient_uid", patientUid);
        server.array("memberships").add(membership);
    }

    static JsonObject patient(StubServer server, long uid) {
        return StubServer.find(server.array("patients"), "patient_uid", uid, 30047, "患者不存在");
    }

    /** A patient as the lists show them, with the membership the row stands for. */
    private static JsonObject row(StubServer server, JsonObject membership) {
        JsonObject patient = patient(server, membership.get("patient_uid").getAsLong());
        JsonObject row = new JsonObject();
        for (String key : new String[]{"patient_uid", "patient_name", "avatar", "gender", "age", "card_number", "phone"}) {
            row.add(key, patient.get(key));
        }
        row.add("g_patient_id", membership.get("g_patient_id"));
        row.add("group_id", membership.get("group_id"));
        return row;
    }

    static long nextId(JsonArray items, String key) {
        long max = 0;
        for (JsonElement e : items) max = Math.max(max, e.getAsJsonObject().get(key).getAsLong());
        return max + 1;
    }
}
