/*
 * Part of the stand-in back end (see StubServer): the file host's plain multipart upload. One
 * file ("act" other than "multi") answers {"img": address}; "act=multi" with "file[]" parts
 * answers {"result": [addresses]}. Stored files are served under /pu/files/.
 */
package com.soltebex.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class Uploads {

    static JsonObject receive(StubServer server, HttpExchange exchange, String contentType) throws IOException {
        Map<String, String> fields = StubServer.form(exchange.getRequestURI().getRawQuery());
        List<String> addresses = new ArrayList<>();
        byte[] body = StubServer.read(exchange.getRequestBody());
        byte[] boundary = ("--" + contentType.substring(contentType.indexOf("boundary=") + 9)).getBytes(StandardCharsets.ISO_8859_1);
        int start = indexOf(body, boundary, 0);
        while (start >= 0) {
            int headersStart = start + boundary.length + 2;
            int next = indexOf(body, boundary, headersStart);
            if (next < 0) break;
            int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headersStart);
            String headers = new String(body, headersStart, headersEnd - headersStart, StandardCharsets.UTF_8);
            byte[] content = Arrays.copyOfRange(body, headersEnd + 4, next - 2);
            String name = attribute(headers, "name");
            String filename = attribute(headers, "filename");
            if (filename == null) {
                fields.put(name, new String(content, StandardCharsets.UTF_8));
            } else {
                String stored = System.nanoTime() + "_" + filename.replaceAll("[^A-Za-z0-9._-]", "_");
                server.files.put(stored, content);
                addresses.add(StubServer.FILE_HOST + StubServer.FILES_PATH + stored);
            }
            start = next;
        }
        JsonObject reply = StubServer.ok();
        if ("multi".equals(fields.get("act"))) {
            JsonArray result = new JsonArray();
            for (String address : addresses) result.add(address);
            reply.add("result", result);
        } else if (addresses.isEmpty()) {
            reply.addProperty("errcode", 40001);
            reply.addProperty("errmsg", "没有文件");
        } else {
            reply.addProperty("img", addresses.get(0));
        }
        return reply;
    }

    private static String attribute(String headers, String name) {
        String key = " " + name + "=\"";
        int at = headers.indexOf(key);
        return at < 0 ? null : headers.substring(at + key.length(), headers.indexOf('"', at + key.length()));
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) continue outer;
            }
            return i;
        }
        return -1;
    }
}
