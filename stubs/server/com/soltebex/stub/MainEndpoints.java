/*
 * Part of the stand-in back end (see StubServer): the main page's counts, computed from the data.
 */
package com.soltebex.stub;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashSet;
import java.util.Set;

class MainEndpoints {
    /** A patient added this many days ago or less counts as new. */
    static final int NEW_PATIENT_DAYS = 7;

    static void register(final StubServer server) {
        server.on("index", call -> {
            long doctor = PatientEndpoints.doctorUid(call);
            Set<Long> patients = patientsOf(server, doctor);
            int added = 0;
            String since = StubServer.daysAgo(NEW_PATIENT_DAYS);
            for (JsonElement e : server.array("patients")) {
                JsonObject patient = e.getAsJsonObject();
                if (patients.contains(patient.get("patient_uid").getAsLong())
                        && patient.get("added").getAsString().compareTo(since) >= 0) added++;
            }
            int survey = 0, follow = 0;
            for (JsonElement e : server.array("visits")) {
                JsonObject v = e.getAsJsonObject();
                if (v.get("doctor_uid").getAsLong() != doctor) continue;
                int category = v.get("category").getAsInt(), state = v.get("isconfirmed").getAsInt();
                if (category == SurveyEndpoints.QUESTIONNAIRE && state != SurveyEndpoints.ANSWERED) survey++;
                if (category == SurveyEndpoints.VISIT && state != SurveyEndpoints.CONFIRMED) follow++;
            }
            int has = 0;
            String today = StubServer.daysAgo(0);
            for (JsonElement e : server.array("readings")) {
                JsonObject r = e.getAsJsonObject();
                if (patients.contains(r.get("patient_uid").getAsLong()) && r.get("date").getAsString().startsWith(today)) has++;
            }
            JsonObject reply = StubServer.ok();
            reply.addProperty("patients", patients.size());
            reply.addProperty("add", added);
            reply.addProperty("survey", survey);
            reply.addProperty("follow", follow);
            reply.addProperty("has", has);
            return reply;
        });
    }

    /** The patients in the doctor's groups. */
    static Set<Long> patientsOf(StubServer server, long doctor) {
        Set<Long> patients = new HashSet<>();
        for (JsonObject group : PatientEndpoints.groupsOf(server, doctor)) {
            for (JsonObject m : PatientEndpoints.members(server, group.get("group_id").getAsLong())) {
                patients.add(m.get("patient_uid").getAsLong());
            }
        }
        return patients;
    }
}
