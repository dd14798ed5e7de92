/*
 * Part of the stand-in back end (see StubServer): a patient's medical record, by card number:
 * orders, ward-round and admission records, checks and examinations with their results.
 */
package com.soltebex.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class RecordEndpoints {

    static void register(final StubServer server) {
        server.on("record/order_list", call -> {
            call.doctor();
            Map<String, JsonObject> byDate = new LinkedHashMap<>();
            for (JsonObject order : newestFirst(of(server, "orders", call.required("card_no")), "order_date")) {
                if (!byDate.containsKey(order.get("order_date").getAsString())) {
                    byDate.put(order.get("order_date").getAsString(), copy(order, "doctor_name", "item_name", "type_name", "patient_id", "order_date"));
                }
            }
            return list(new ArrayList<>(byDate.values()));
        });

        server.on("record/order_detail", call -> {
            call.doctor();
            List<JsonObject> items = new ArrayList<>();
            for (JsonElement e : server.array("orders")) {
                JsonObject order = e.getAsJsonObject();
                if (order.get("patient_id").getAsString().equals(call.required("patient_id"))
                        && order.get("order_date").getAsString().equals(call.required("order_date"))) {
                    items.add(copy(order, "item_name", "order_date"));
                }
            }
            return list(items);
        });

        server.on("record/treatment_list", call -> {
            call.doctor();
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject t : newestFirst(of(server, "treatments", call.required("card_no")), "treatment_date")) {
                rows.add(copy(t, "treatment_date", "type", "inhosp_index"));
            }
            return list(rows);
        });

        StubServer.Endpoint treatment = call -> {
            call.doctor();
            for (JsonElement e : server.array("treatments")) {
                JsonObject t = e.getAsJsonObject();
                if (t.get("inhosp_index").getAsString().equals(call.required("inhosp_index"))
                        && t.get("treatment_date").getAsString().equals(call.required("treatment_date"))
                        && t.get("type").getAsString().equals(call.required("type"))) {
                    JsonObject detail = t.getAsJsonObject("detail");
                    if (t.get("type").getAsString().equals("2")) detail.add("ROUNDS_DATE_TIME", t.get("treatment_date"));
                    JsonObject reply = StubServer.ok();
                    reply.add("detail", detail);
                    return reply;
                }
            }
            throw new StubServer.Refusal(30050, "没有该病历");
        };
        server.on("record/treatment_rounds", treatment);
        server.on("record/treatment_admission", treatment);

        server.on("record/check_list", call -> {
            call.doctor();
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject c : newestFirst(of(server, "checks", call.required("card_no")), "check_date")) {
                if (c.get("check_name").getAsString().contains(call.param("keywords")) && inRange(c.get("check_date").getAsString(), call)) {
                    rows.add(copy(c, "electr_no", "check_name", "check_date", "type"));
                }
            }
            return list(rows);
        });

        server.on("record/check_detail", call -> {
            call.doctor();
            JsonObject check = byElectrNo(server, "checks", call.required("electr_no"));
            JsonObject detail = check.getAsJsonObject("detail");
            detail.add("check_date", check.get("check_date"));
            JsonObject reply = StubServer.ok();
            reply.add("detail", detail);
            return reply;
        });

        server.on("record/examine_list", call -> {
            call.doctor();
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject x : newestFirst(of(server, "examines", call.required("card_no")), "examine_date")) {
                rows.add(copy(x, "electr_no", "report_name", "examine_date", "type"));
            }
            return list(rows);
        });

        // A report matches by its name, or by the name of one of its results: then the row is
        // named "report--result" and carries that result's value and unit.
        server.on("record/examine_search", call -> {
            call.doctor();
            String keywords = call.param("keywords");
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject x : newestFirst(of(server, "examines", call.required("card_no")), "examine_date")) {
                if (!inRange(x.get("examine_date").getAsString(), call)) continue;
                JsonObject row = copy(x, "electr_no", "report_name", "examine_date", "type");
                JsonObject result = resultNamed(x, keywords);
                if (result != null) {
                    row.addProperty("report_name", x.get("report_name").getAsString() + "--" + keywords);
                    row.add("result", result.get("result"));
                    row.add("unit", result.get("unit"));
                    rows.add(row);
                } else if (x.get("report_name").getAsString().contains(keywords)) {
                    rows.add(row);
                }
            }
            return list(rows);
        });

        server.on("record/examine_detail", call -> {
            call.doctor();
            JsonArray detail = new JsonArray();
            for (JsonElement e : byElectrNo(server, "examines", call.required("electr_no")).getAsJsonArray("results")) {
                JsonObject result = e.getAsJsonObject();
                JsonObject row = copy(result, "name", "result", "unit", "range");
                row.addProperty("normal", normal(result.get("result").getAsString(), result.get("range").getAsString()));
                detail.add(row);
            }
            JsonObject reply = StubServer.ok();
            reply.add("detail", detail);
            return reply;
        });
    }

    /** "↑" above the range "low-high", "↓" below it, "" inside it. */
    static String normal(String result, String range) {
        String[] bounds = range.split("-");
        float value = Float.parseFloat(result);
        if (value > Float.parseFloat(bounds[1])) return "↑";
        if (value < Float.parseFloat(bounds[0])) return "↓";
        return "";
    }

    private static JsonObject resultNamed(JsonObject examine, String name) {
        for (JsonElement e : examine.getAsJsonArray("results")) {
            if (e.getAsJsonObject().get("name").getAsString().equals(name)) return e.getAsJsonObject();
        }
        return null;
    }

    /** Inside start_time..end_time (yyyy-MM-dd, each bound optional, both inclusive). */
    private static boolean inRange(String date, StubServer.Call call) {
        String start = call.param("start_time"), end = call.param("end_time");
        return (start.isEmpty() || date.compareTo(start) >= 0) && (end.isEmpty() || date.compareTo(end) <= 0);
    }

    private static List<JsonObject> of(StubServer server, String name, String cardNo) {
        return StubServer.where(server.array(name), "card_no", cardNo);
    }

    private static List<JsonObject> newestFirst(List<JsonObject> items, final String dateKey) {
        Collections.sort(items, (a, b) -> b.get(dateKey).getAsString().compareTo(a.get(dateKey).getAsString()));
        return items;
    }

    private static JsonObject byElectrNo(StubServer server, String name, String electrNo) {
        return StubServer.find(server.array(name), "electr_no", electrNo, 30051, "没有该报告");
    }

    static JsonObject copy(JsonObject from, String... keys) {
        JsonObject to = new JsonObject();
        for (String key : keys) if (from.has(key)) to.add(key, from.get(key));
        return to;
    }

    static JsonObject list(List<JsonObject> rows) {
        JsonArray list = new JsonArray();
        for (JsonObject row : rows) list.add(row);
        JsonObject reply = StubServer.ok();
        reply.add("list", list);
        return reply;
    }
}
