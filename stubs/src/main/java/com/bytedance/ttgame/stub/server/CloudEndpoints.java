// Stand-in for the SDK's cloud-control server: sdk/account/request_cloud and its privatization twin
// v3/account/request_cloud answer the cloud config of the channel_id sent.
package com.bytedance.ttgame.stub.server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public final class CloudEndpoints {
    /** Non-zero: every answer is this server error code (set by tests). */
    private static volatile int errorCode;
    /** The version both agreement documents carry; a higher one tells the SDK they changed. */
    private static volatile String protocolVersion = "1.0.0";
    private static volatile int gateType = ComplianceEndpoints.WINDOW_TYPE;

    private CloudEndpoints() {
    }

    /** Makes the cloud config answer with the server error {@code code}; 0 answers normally again. */
    public static void answerError(int code) {
        errorCode = code;
    }

    /** Sets the version of the user agreement and privacy policy served from now on. */
    public static void protocolVersion(String version) {
        protocolVersion = version;
    }

    /** Sets the consent gate type served from now on (6: the login panel's multi-check-box compliance page). */
    public static void gateType(int type) {
        gateType = type;
    }

    public static void register(StubServer server) {
        server.on("sdk/account/request_cloud", request -> config(server, request));
        server.on("v3/account/request_cloud", request -> config(server, request));
    }

    /**
     * The agreement URLs name the channel; the age gate asks players for 16 years, with one hour of
     * cooling after a player says they are younger (ComplianceEndpoints).
     */
    private static Object config(StubServer server, StubServer.Request request) throws StubServer.Status {
        String channel = request.param("channel_id");
        if (channel == null || channel.isEmpty()) {
            throw new StubServer.Status(400, "channel_id missing");
        }
        Map<String, Object> answer = new LinkedHashMap<>();
        if (errorCode != 0) {
            answer.put("code", errorCode);
            answer.put("message", "server error");
            return answer;
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("protocol_url", server.url() + "agreement/user?channel_id=" + channel);
        data.put("policy_url", server.url() + "agreement/privacy?channel_id=" + channel);
        data.put("protocol_url_version", protocolVersion);
        data.put("policy_url_version", protocolVersion);
        data.put("gate_type", gateType);
        data.put("age_limit", ComplianceEndpoints.AGE_LIMIT);
        data.put("gate_cd", ComplianceEndpoints.COOLING_SECONDS);
        data.put("protocol_check", false);
        data.put("display_visitor", true);
        data.put("display_visitor_conf", true);
        data.put("pass_emulator", true);
        data.put("pass_emulator_payment", true);
        data.put("is_can_unbind", true);
        data.put("identity_is_can_skip", true);
        data.put("login_list", new ArrayList<>());
        answer.put("code", 0);
        answer.put("message", "success");
        answer.put("data", data);
        return answer;
    }
}
