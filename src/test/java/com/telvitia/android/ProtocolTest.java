/*
 * Sends one real call, getDvcInfo, through the client from AppReqClass with a body built by
 * SecHelp, then reads what the backend parsed and decrypts its reply. SecHelp.addToPost collects
 * fields, and fetchPost turns them into the body. The second call in the test sends none of the
 * earlier fields, so fetchPost leaves nothing behind for later calls. decrypt turns the hex reply
 * into bytes with SecHelpClass, then parses them as UTF-8 JSON.
 */
package com.telvitia.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.telvitia.android.AppReq.AppReqClass;
import com.telvitia.android.AppReq.AppReqInt;
import com.telvitia.android.Helper.SecHelp;
import com.telvitia.android.Helper.SecHelpClass;

import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.TimeZone;

import org.json.JSONObject;
import org.junit.Test;

/**
 * SecHelp bodies are read back field by field by the backend, and its encrypted replies
 * decrypt to the JSON it computed.
 */
public class ProtocolTest extends AppTestBase {

    @Test
    public void bodiesAreReadFieldByFieldAndRepliesDecrypt() throws Exception {
        AppReqInt calls = AppReqClass.getClient().create(AppReqInt.class);
        // Values with spaces check that each field comes back unchanged.
        SecHelp.addToPost("device_id", "my phone 1");
        SecHelp.addToPost("fire_token", "tok en");
        JSONObject reply = decrypt(calls.getDvcInfo(SecHelp.fetchPost()).execute().body().string());
        Map<String, String> sent = backend.lastRequest("getDvcInfo");
        assertEquals("my phone 1", sent.get("device_id"));
        assertEquals("tok en", sent.get("fire_token"));
        long now = System.currentTimeMillis();
        // request_time must be in seconds at London local time: the current milliseconds plus the
        // zone's offset (0, or 3600000 in summer), divided by 1000, within 60 s.
        long londonSeconds = (now + TimeZone.getTimeZone("Europe/London").getOffset(now)) / 1000;
        assertTrue(Math.abs(Long.parseLong(sent.get("request_time")) - londonSeconds) < 60);
        assertEquals(1, reply.getInt("response_status"));
        // The reply reports the balance that the backend holds for this device id.
        assertEquals(backend.balance("my phone 1"), reply.getJSONObject("response_data").getInt("l_cons"));
        assertEquals("TV1001", reply.getJSONObject("response_data").getString("u_id"));

        // no fields at all: the body starts with an empty first field, then request_time
        reply = decrypt(calls.getDvcInfo(SecHelp.fetchPost()).execute().body().string());
        sent = backend.lastRequest("getDvcInfo");
        assertEquals(2, sent.size()); // request_time and the call's name
        // The time is still sent as ten digits of seconds.
        assertTrue(sent.get("request_time").matches("\\d{10}"));
        assertEquals(0, reply.getInt("response_status"));
        // Without a device id, the backend answers with status 0 and a message instead of data.
        assertEquals("Device id is missing", reply.getString("response_data"));
    }

    private static JSONObject decrypt(String hex) throws Exception {
        return new JSONObject(new String(new SecHelpClass().decrypt(hex), StandardCharsets.UTF_8));
    }
}
