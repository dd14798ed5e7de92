/*
 * Part of the stand-in back end (see StubServer): the doctor's account, session and token.
 */
package com.soltebex.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

class UserEndpoints {

    static void register(final StubServer server) {
        final JsonArray doctors = server.data.getAsJsonArray("doctors");

        server.on("user/login", call -> {
            JsonObject doctor = byPhone(doctors, call.required("phone"));
            if (doctor == null) throw new StubServer.Refusal(10001, "该手机号未注册");
            if (!doctor.get("password").getAsString().equals(call.param("password"))) {
                throw new StubServer.Refusal(10002, "密码错误");
            }
            JsonObject user = new JsonObject();
            for (java.util.Map.Entry<String, JsonElement> e : doctor.entrySet()) {
                if (!e.getKey().equals("password")) user.add(e.getKey(), e.getValue());
            }
            JsonObject auth = new JsonObject();
            auth.addProperty("token", server.newToken(doctor.get("uid").getAsLong()));
            JsonObject reply = StubServer.ok();
            reply.add("user", user);
            reply.add("auth", auth);
            return reply;
        });

        server.on("user/logout", call -> {
            server.tokens.remove(call.token);
            return StubServer.ok();
        });

        server.on("user/register", call -> {
            String phone = call.required("phone");
            String password = call.required("password");
            if (byPhone(doctors, phone) != null) throw new StubServer.Refusal(10003, "该手机号已注册");
            JsonObject doctor = new JsonObject();
            doctor.addProperty("uid", PatientEndpoints.nextId(doctors, "uid"));
            doctor.addProperty("phone", phone);
            doctor.addProperty("password", password);
            doctor.addProperty("name", call.param("name"));
            doctor.addProperty("avatar", "");
            doctor.addProperty("title", "");
            doctor.addProperty("gender", call.param("gender"));
            doctor.addProperty("type", "200");
            doctors.add(doctor);
            return StubServer.ok();
        });

        server.on("user/password", call -> {
            JsonObject doctor = call.doctor();
            if (!doctor.get("password").getAsString().equals(call.param("old_password"))) {
                throw new StubServer.Refusal(10005, "原密码错误");
            }
            String newPassword = call.required("new_password");
            if (!newPassword.equals(call.param("confirm_password"))) {
                throw new StubServer.Refusal(10006, "两次输入的新密码不一致");
            }
            doctor.addProperty("password", newPassword);
            return StubServer.ok();
        });

        // The file host records the avatar it holds for the logged-in doctor, as user/avatar does.
        StubServer.Endpoint avatar = call -> {
            call.doctor().addProperty("avatar", call.required("avatar"));
            return StubServer.ok();
        };
        server.on(StubServer.UPLOAD_PATH, avatar);
        server.on("user/avatar", avatar);

        server.on("token/refresh", call -> {
            String old = call.param("token");
            if (!server.expired.contains(old)) throw new StubServer.Refusal(20005, "无效的登录凭证");
            long uid = server.tokens.remove(old);
            server.expired.remove(old);
            JsonObject reply = StubServer.ok();
            reply.addProperty("token", server.newToken(uid));
            return reply;
        });
    }

    private static JsonObject byPhone(JsonArray doctors, String phone) {
        for (JsonElement e : doctors) {
            if (e.getAsJsonObject().get("phone").getAsString().equals(phone)) return e.getAsJsonObject();
        }
        return null;
    }
}
