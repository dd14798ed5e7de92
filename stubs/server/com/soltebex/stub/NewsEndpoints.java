/*
 * Part of the stand-in back end (see StubServer): study materials (category 40, with attachments
 * the file host serves) and videos (category 6), newest first, in pages of 20 before max_id.
 */
package com.soltebex.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

class NewsEndpoints {
    static final int PAGE = 20;

    static void register(final StubServer server) {
        StubServer.Endpoint list = call -> {
            int category = Integer.parseInt(call.required("category"));
            int maxId = call.param("max_id").isEmpty() ? Integer.MAX_VALUE : Integer.parseInt(call.param("max_id"));
            List<JsonObject> items = new ArrayList<>();
            for (JsonElement e : server.array("news")) {
                JsonObject item = e.getAsJsonObject();
                if (item.get("category").getAsInt() == category && item.get("news_id").getAsInt() < maxId) items.add(item);
            }
            Collections.sort(items, (a, b) -> b.get("news_id").getAsInt() - a.get("news_id").getAsInt());
            JsonArray page = new JsonArray();
            for (JsonObject item : items.subList(0, Math.min(PAGE, items.size()))) {
                page.add(RecordEndpoints.copy(item, "news_id", "title", "time", "json"));
            }
            JsonObject reply = StubServer.ok();
            reply.add("news", page);
            return reply;
        };
        server.on("news/list", list);
        server.on("news/list.jsp", list);
    }
}
