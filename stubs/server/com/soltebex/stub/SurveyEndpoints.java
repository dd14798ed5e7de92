/*
 * Part of the stand-in back end (see StubServer): survey templates, and the questionnaires
 * (category 3) and follow-up visits (category 2) a doctor sends to patients, with their answers,
 * results and confirmations; and the page that shows a sent questionnaire.
 */
package com.soltebex.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.soltebex.txutils.util.CryptoUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

class SurveyEndpoints {
    static final int VISIT = 2, QUESTIONNAIRE = 3;
    /** isconfirmed: 3 a questionnaire the patient answered, 4 a visit the doctor confirmed. */
    static final int ANSWERED = 3, CONFIRMED = 4;
    static final String PAGE_PATH = "/module/survey/pages/survey/show_question.jsp";
    static final String[] SCORES = {"痴呆", "认知功能缺损", "", "认知功能正常"};

    static void register(final StubServer server) {
        server.on("visit/titles", call -> {
            call.doctor();
            JsonArray titles = new JsonArray();
            for (JsonObject survey : surveys(server, Integer.parseInt(call.required("category")))) {
                titles.add(RecordEndpoints.copy(survey, "survey_title", "survey_id"));
            }
            JsonObject reply = StubServer.ok();
            reply.add("surveys", titles);
            return reply;
        });

        server.on("survey/show", call -> {
            call.doctor();
            JsonObject survey = surveys(server, Integer.parseInt(call.required("category"))).get(0);
            JsonObject body = new JsonObject();
            body.add("id", survey.get("survey_id"));
            body.add("quests", survey.get("quests"));
            JsonObject reply = StubServer.ok();
            reply.add("survey", body);
            return reply;
        });

        server.on("visit/query", call -> {
            long doctor = PatientEndpoints.doctorUid(call);
            int category = Integer.parseInt(call.required("category"));
            List<JsonObject> sent = new ArrayList<>();
            for (JsonElement e : server.array("visits")) {
                JsonObject v = e.getAsJsonObject();
                if (v.get("doctor_uid").getAsLong() == doctor && v.get("category").getAsInt() == category
                        && (call.param("patient_uid").isEmpty() || v.get("patient_uid").getAsString().equals(call.param("patient_uid")))) {
                    sent.add(v);
                }
            }
            Collections.sort(sent, (a, b) -> b.get("visit_id").getAsInt() - a.get("visit_id").getAsInt());
            JsonArray rows = new JsonArray();
            for (JsonObject v : sent) {
                JsonObject patient = PatientEndpoints.patient(server, v.get("patient_uid").getAsLong());
                JsonObject row = RecordEndpoints.copy(v, "visit_id", "category", "content", "send_time", "check_time", "reconfirmed_time", "isconfirmed");
                row.add("type", survey(server, v.get("survey_id").getAsInt()).get("survey_title"));
                row.add("user_name", patient.get("patient_name"));
                row.add("avatar", patient.get("avatar"));
                row.add("phone", patient.get("phone"));
                rows.add(row);
            }
            JsonObject reply = StubServer.ok();
            reply.add("visits", rows);
            return reply;
        });

        // A questionnaire names its survey; a visit brings the filled-in survey and the date of
        // the visit. Each patient gets their own.
        server.on("visit/create", call -> {
            long doctor = PatientEndpoints.doctorUid(call);
            int category = Integer.parseInt(call.required("category"));
            JsonArray patients = new JsonParser().parse(CryptoUtils.decrypt(call.required("patients"))).getAsJsonArray();
            if (patients.size() == 0) throw new StubServer.Refusal(30070, "请选择接收人");
            JsonObject answers = new JsonObject();
            int surveyId;
            if (category == VISIT) {
                JsonObject filled = new JsonParser().parse(CryptoUtils.decrypt(call.required("survey"))).getAsJsonObject();
                surveyId = filled.get("id").getAsInt();
                for (JsonElement q : filled.getAsJsonArray("quests")) {
                    JsonArray chosen = new JsonArray();
                    for (JsonElement o : q.getAsJsonObject().getAsJsonArray("options")) {
                        chosen.add(o.getAsJsonObject().get("answer"));
                    }
                    answers.add(q.getAsJsonObject().get("quest_id").getAsString(), chosen);
                }
            } else {
                surveyId = Integer.parseInt(call.required("survey_id"));
            }
            survey(server, surveyId);
            for (JsonElement p : patients) {
                long patientUid = p.getAsJsonObject().get("patient_uid").getAsLong();
                PatientEndpoints.patient(server, patientUid);
                JsonObject visit = new JsonObject();
                visit.addProperty("visit_id", PatientEndpoints.nextId(server.array("visits"), "visit_id"));
                visit.addProperty("category", category);
                visit.addProperty("doctor_uid", doctor);
                visit.addProperty("patient_uid", patientUid);
                visit.addProperty("survey_id", surveyId);
                visit.addProperty("send_time", StubServer.daysAgo(0));
                if (category == VISIT) visit.addProperty("check_time", call.required("date"));
                visit.addProperty("isconfirmed", 0);
                visit.addProperty("content", "");
                visit.add("answers", answers);
                server.array("visits").add(visit);
            }
            return StubServer.ok();
        });

        server.on("visit/result", call -> {
            JsonObject visit = ownVisit(server, call, call.required("visit_id"));
            int score = Integer.parseInt(call.required("score"));
            if (score < 0 || score >= SCORES.length || SCORES[score].isEmpty()) throw new StubServer.Refusal(30071, "评分结果无效");
            visit.addProperty("content", SCORES[score]);
            return StubServer.ok();
        });

        server.on("visit/modify", call -> {
            ownVisit(server, call, call.required("id")).addProperty("isconfirmed", Integer.parseInt(call.required("isconfirmed")));
            return StubServer.ok();
        });

        // A visit as sent: the message as the first question's answer, the chosen tags as the
        // second question's options.
        server.on("visit/show", call -> {
            JsonObject visit = ownVisit(server, call, call.required("id"));
            JsonObject survey = survey(server, visit.get("survey_id").getAsInt());
            JsonObject answers = visit.getAsJsonObject("answers");
            JsonArray quests = new JsonArray();
            for (JsonElement e : survey.getAsJsonArray("quests")) {
                JsonObject quest = e.getAsJsonObject();
                JsonArray given = answers.getAsJsonArray(quest.get("quest_id").getAsString());
                JsonArray options = new JsonArray();
                if (quest.get("type").getAsInt() == 1) {
                    JsonObject text = new JsonObject();
                    text.addProperty("answer", given == null ? "" : given.get(0).getAsString());
                    options.add(text);
                } else {
                    for (JsonElement o : quest.getAsJsonArray("options")) {
                        if (chose(given, o)) options.add(o);
                    }
                }
                JsonObject shown = RecordEndpoints.copy(quest, "type", "quest_id");
                shown.add("options", options);
                quests.add(shown);
            }
            JsonObject body = new JsonObject();
            body.add("id", survey.get("survey_id"));
            body.add("quests", quests);
            JsonObject reply = StubServer.ok();
            reply.add("survey", body);
            return reply;
        });

        server.page(PAGE_PATH, query -> page(server, query));
    }

    /** The questionnaire's questions with the patient's answers, and its result; "完成" closes it. */
    private static String page(StubServer server, Map<String, String> query) {
        Long doctor = server.tokens.get(query.get("token"));
        JsonObject visit = null;
        for (JsonElement e : server.array("visits")) {
            JsonObject v = e.getAsJsonObject();
            if (v.get("visit_id").getAsString().equals(query.get("id")) && doctor != null && v.get("doctor_uid").getAsLong() == doctor) visit = v;
        }
        if (visit == null) return null;
        JsonObject survey = survey(server, visit.get("survey_id").getAsInt());
        JsonObject answers = visit.has("answers") ? visit.getAsJsonObject("answers") : new JsonObject();
        StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>")
                .append(survey.get("survey_title").getAsString()).append("</title></head><body><h3>")
                .append(survey.get("survey_title").getAsString()).append("</h3><ol>");
        for (JsonElement e : survey.getAsJsonArray("quests")) {
            JsonObject quest = e.getAsJsonObject();
            JsonArray given = answers.getAsJsonArray(quest.get("quest_id").getAsString());
            html.append("<li>").append(quest.get("title").getAsString()).append("<br>");
            for (JsonElement o : quest.getAsJsonArray("options")) {
                boolean chosen = chose(given, o);
                html.append(chosen ? "☑ " : "☐ ").append(o.getAsJsonObject().get("content").getAsString()).append(" ");
            }
            html.append("</li>");
        }
        String result = visit.get("content").getAsString();
        return html.append("</ol><p>结果：").append(result.isEmpty() ? "暂无" : result)
                .append("</p><button onclick=\"question.onClick('问卷已查看')\">完成</button></body></html>").toString();
    }

    /** Whether the answers name the option (ids may come as numbers or as text). */
    private static boolean chose(JsonArray answers, JsonElement option) {
        if (answers == null) return false;
        for (JsonElement a : answers) {
            if (a.getAsString().equals(option.getAsJsonObject().get("option_id").getAsString())) return true;
        }
        return false;
    }

    private static List<JsonObject> surveys(StubServer server, int category) {
        List<JsonObject> found = StubServer.where(server.array("surveys"), "category", category);
        if (found.isEmpty()) throw new StubServer.Refusal(30072, "没有问卷");
        return found;
    }

    private static JsonObject survey(StubServer server, int id) {
        return StubServer.find(server.array("surveys"), "survey_id", id, 30073, "问卷不存在");
    }

    private static JsonObject ownVisit(StubServer server, StubServer.Call call, String id) {
        long doctor = PatientEndpoints.doctorUid(call);
        for (JsonElement e : server.array("visits")) {
            JsonObject v = e.getAsJsonObject();
            if (v.get("visit_id").getAsString().equals(id) && v.get("doctor_uid").getAsLong() == doctor) return v;
        }
        throw new StubServer.Refusal(30074, "没有该记录");
    }
}
