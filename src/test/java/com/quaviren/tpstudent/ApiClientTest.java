/*
 * Drives one chain of ApiClient calls against the SchoolServer: a token request, a JSON post of an
 * app user, a GET of that user, and the same JSON put of a rating sent twice. Each call gets a
 * fresh callback that writes into the single slot answer, and await pumps the main looper until
 * the slot fills, so the calls must run one at a time. The token from the first answer is appended
 * to every later URL.
 */
package com.quaviren.tpstudent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.android.volley.ServerError;
import com.android.volley.VolleyError;
import com.quaviren.tpstudent.network.ApiClient;
import com.quaviren.tpstudent.network.RequestQueueManager;
import com.quaviren.tpstudent.network.ResponseCallback;

import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** ApiClient's four kinds of call go through Volley to the school server and back. */
@RunWith(RobolectricTestRunner.class)
public class ApiClientTest {
    /**
     * This single slot is shared by callback and await and holds either the response object or the
     * VolleyError.
     */
    private final Object[] answer = new Object[1];

    private ResponseCallback callback() {
        // The slot is cleared before each call; otherwise await would return the previous call's
        // answer at once.
        answer[0] = null;
        return new ResponseCallback() {
            @Override
            public void onError(VolleyError error) {
                answer[0] = error;
            }

            @Override
            public void onResponse(Object response) {
                answer[0] = response;
            }
        };
    }

    private Object await() {
        // Volley delivers answers on the main looper, which Robolectric runs only when it is
        // idled, so this waits for up to ten seconds.
        AppHost.idleUntil(() -> answer[0] != null);
        return answer[0];
    }

    @Test
    public void callsReachTheServerAndAnswerBack() throws Exception {
        Context context = AppHost.context();
        // This is a form-encoded password grant whose answer is a string containing the JSON with
        // access_token.
        ApiClient.postStringWithAuth(context, "https://server.example/oauth/token", Map.of("grant_type", "password", "username", "bus101", "password", "green101"), callback());
        String token = new JSONObject(await().toString()).getString("access_token");

        JSONObject user = new JSONObject().put("uniqueId", "api-test").put("appUserName", "Asha");
        ApiClient.postJson(context, "https://school.busservice.example/api/v1.0/appuser?access_token=" + token, user, callback());
        // postJson answers with a JSONObject, while the token call and getString answer with
        // strings, hence the two ways of reading them.
        assertEquals("success", ((JSONObject) await()).getString("status"));

        String url = "https://school.busservice.example/api/v1.0/appuser/api-test?access_token=" + token;
        ApiClient.getString(context, url, callback());
        assertEquals("Asha", new JSONObject(await().toString()).getString("appUserName"));
        // The GET answer is stored in Volley's cache under the full URL, token included.
        assertNotNull(RequestQueueManager.getInstance(context).getRequestQueue().getCache().get(url));

        JSONObject rating = new JSONObject().put("app_userId", "api-test").put("device_rating", 4);
        String rate = "https://school.busservice.example/api/v1.0/addRating?access_token=" + token;
        ApiClient.putJson(context, rate, rating, callback());
        assertEquals("success", ((JSONObject) await()).getString("status"));
        // The same rating is sent again for the same user, and the test expects the server to
        // refuse it with 400, delivered to onError as a ServerError.
        ApiClient.putJson(context, rate, rating, callback());
        assertTrue(await() instanceof ServerError);
        // answer[0] still holds the error that await returned.
        assertEquals(400, ((ServerError) answer[0]).networkResponse.statusCode);
    }
}
