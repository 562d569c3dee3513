/*
 * Sends JSON POST requests to a game server through libGDX networking and passes the parsed result
 * to a NetResponseCallback. sendPost serializes the request object with Gson and adds content,
 * version, auth and push-token headers. It then wraps the request in a RequestInfo that carries
 * the attempt count between tries. The response listener retries transport errors and retryable
 * statuses after a growing delay set through the libGDX Timer. Everything else becomes onResponse
 * for a valid 200 body or onFail with a JsonClientException, and failure callbacks are posted to
 * the application thread with Gdx.app.postRunnable.
 */
package net.ixvavan.success.app.main.net.json.client;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.utils.Timer;
import com.google.gson.Gson;

import java.util.Arrays;
import java.util.List;

import net.ixvavan.success.app.main.Main;
import net.ixvavan.success.app.main.net.push.ApnsManager;
import net.ixvavan.success.app.main.net.push.GCMManager;
import net.ixvavan.success.app.main.player.profile.LocalProfileDTO;
import net.ixvavan.success.app.main.player.profile.LocalProfileService;
import net.ixvavan.success.app.main.util.Log;
import net.ixvavan.success.app.main.util.io.Base64Util;
import net.ixvavan.success.dto.ValidResponse;
import net.ixvavan.success.dto.ValidResponseDTO;

public class JsonClient {

    private static final String AUTHORIZATION_HEADER = "Authorization";
    private final String APP_VERSION_HEADER_NAME = "App-Version";
    private static final String GCM_ID_HEADER = "GCM_ID";
    private static final String APNS_TOKEN_HEADER = "APNS_TOKEN";

    /**
     * Counts every send including the first, so a request is tried at most five times.
     */
    private final int MAX_REQUEST_ATTEMPTS = 5;
    /**
     * Status stored in a JsonClientException when the failure arose in the client, such as a body
     * that would not parse. Being negative, it cannot clash with a real HTTP status.
     */
    public static final int CLIENT_ERROR = -10;

    private static JsonClient instance;
    private Gson gson;
    private String baseURL = "https://api.game.example";
    private int CLIENT_TIMEOUT_MS = 12000;
    /**
     * Non-200 statuses in this list fail at once without retry; any other non-200 status is
     * retried while attempts remain.
     */
    private List<Integer> noRetryOnCodes = Arrays.asList(404, 401, 400, 504, 408, 500);


    private JsonClient() {
        // The jsonBaseUrl system property, when set and non-empty, replaces the default base URL.
        String baseUrl = System.getProperty("jsonBaseUrl");
        if (baseUrl != null && !"".equals(baseUrl)) {
            baseURL = baseUrl;
        }
        gson = new Gson();
    }

    /**
     * Lazily creates the single shared client; synchronized so that concurrent first calls build
     * only one instance.
     */
    public synchronized static JsonClient getInstance() {
        if (instance == null) {
            instance = new JsonClient();
        }
        return instance;
    }

    public <T extends ValidResponseDTO> void sendPost(Object requestObject, String uri, NetResponseCallback<T> callback, Class<T> returnClass) {
        sendRequest(requestObject, uri, "POST", callback, returnClass, null);
    }

    /**
     * The reference is carried unchanged into every JsonClientException this request produces, so
     * the callback can tell requests apart.
     */
    public <T extends ValidResponseDTO> void sendPost(Object requestObject, String uri, NetResponseCallback<T> callback, Class<T> returnClass, String reference) {
        sendRequest(requestObject, uri, "POST", callback, returnClass, reference);
    }

    private <T extends ValidResponseDTO> void sendRequest(Object reqObject, String uri, String method, NetResponseCallback<T> callback, Class<T> returnClass, String reference) {

        String requestJson = gson.toJson(reqObject);

        final Net.HttpRequest request = new Net.HttpRequest(method);
        String url = getURL(uri);
        request.setUrl(url);
        request.setContent(requestJson);
        request.setHeader("Content-Type", "application/json");
        request.setHeader("Accept", "application/json");
        request.setHeader(APP_VERSION_HEADER_NAME, Main.getAppCallback().getAppVersion());
        request.setTimeOut(CLIENT_TIMEOUT_MS);
        setAuthHeader(request);
        setGcmHeader(request);
        setApnsHeader(request);

        // Each request starts at zero attempts with a limit of MAX_REQUEST_ATTEMPTS, and the same
        // HttpRequest object is resent on every retry.
        final RequestInfo<T> ri = new RequestInfo<T>(request, callback, url, returnClass, MAX_REQUEST_ATTEMPTS, reference);

        sendRequest(ri);
    }

    private <T extends ValidResponseDTO> void sendRequest(final RequestInfo<T> ri) {

        // Counted before sending, so attempt is 1 on the first try and 5 on the last; after the
        // fifth, attemptsLeft is false.
        ri.increaseAttempts();

        Gdx.net.sendHttpRequest(ri.request,
                new Net.HttpResponseListener() {
                    @Override
                    public void handleHttpResponse(Net.HttpResponse httpResponse) {

                        final int statusCode = httpResponse.getStatus().getStatusCode();

                        if (statusCode != 200) {

                            // For example, 503 on attempt 2 is retried, 404 fails immediately, and
                            // 503 on attempt 5 fails because no attempts remain.
                            if (noRetryOnCodes.contains(statusCode) || !ri.attemptsLeft()) {
                                Gdx.app.postRunnable(new Runnable() {
                                    @Override
                                    public void run() {
                                        Log.error("JSON client request failed, last http status: "+statusCode+" for URL: "+ri.url);
                                        ri.callback.onFail(new JsonClientException(ri.url, statusCode, ri.attempt, "Received http status: "+statusCode, ri.reference));
                                    }
                                });
                            } else {
                                Log.info("JSON client received http status: "+statusCode+" for URL: "+ri.url+", retrying...");
                                retry(ri);
                            }

                        } else {

                            T responseObject;
                            try {
                                final String responseJson = httpResponse.getResultAsString();
                                responseObject = gson.fromJson(responseJson, ri.returnClass);
                            } catch (final Exception exception) {
                                // A body that cannot be read or parsed fails with CLIENT_ERROR and
                                // is not retried; the return skips the validity check below.
                                Gdx.app.postRunnable(new Runnable() {
                                    @Override
                                    public void run() {
                                        ri.callback.onFail(new JsonClientException(ri.url, CLIENT_ERROR, ri.attempt, "Exception parsing response as JSON.", exception, ri.reference));
                                    }
                                });
                                return;
                            }

                            // A 200 body counts as success only when it parsed to a non-null
                            // object whose validity marker equals ValidResponse.VALID. Otherwise
                            // it fails with status 200 and no retry.
                            if (responseObject == null || !ValidResponse.VALID.equals(responseObject.getValidResponse())) {
                                handleInvalidResponse(statusCode, responseObject, ri);
                            } else {
                                ri.callback.onResponse(responseObject);
                            }
                        }
                    }

                    @Override
                    public void failed(final Throwable t) {
                        // Transport errors carry no status, so the no-retry list does not apply;
                        // they are retried while attempts remain.
                        if (ri.attemptsLeft()) {
                            retry(ri);
                        } else {
                            Gdx.app.postRunnable(new Runnable() {
                                @Override
                                public void run() {
                                        ri.callback.onFail(new JsonClientException(ri.url, ri.attempt, t, ri.reference));
                                }
                            });
                        }
                    }

                    // A cancelled request reaches neither callback method.
                    @Override
                    public void cancelled() {
                    }
                });
    }

    // Exponential backoff: the delay in seconds doubles with every attempt.
    private void retry(final RequestInfo ri) {
        // The delay is 2^attempt / 5 seconds: 0.4 s after the first attempt, then 0.8, 1.6 and 3.2
        // s before the fifth and last.
        float sleep = (float)Math.pow(2,ri.attempt)/5;
        Timer.schedule(new Timer.Task() {
            @Override
            public void run() {
                sendRequest(ri);
            }
        }, sleep);
    }

    /**
     * Reports a parsed but invalid body. The message names the validity marker, or "null" when the
     * object or marker is missing. If building that message throws, the failure is reported with
     * CLIENT_ERROR instead.
     */
    private <T extends ValidResponseDTO> void handleInvalidResponse(final int statusCode, final T responseObject, final RequestInfo<T> ri) {
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                try {
                    String s = "null";
                    if (responseObject != null && responseObject.getValidResponse() != null) {
                        s = responseObject.getValidResponse().toString();
                    }
                    ri.callback.onFail(new JsonClientException(ri.url, statusCode, ri.attempt, "Not a valid response: " + s, ri.reference));
                } catch (Exception exception) {
                    ri.callback.onFail(new JsonClientException(ri.url, CLIENT_ERROR, ri.attempt, "Not a valid response.", exception, ri.reference));
                }
            }
        });
    }

    /**
     * Push identifiers are added only when the platform manager has one; a null value leaves the
     * header off.
     */
    private void setGcmHeader(Net.HttpRequest request) {
        String gcmId = GCMManager.getInstance().getGcmId();
        if (gcmId != null) {
            request.setHeader(GCM_ID_HEADER, gcmId);
        }
    }

    private void setApnsHeader(Net.HttpRequest request) {
        String token = ApnsManager.getInstance().getApnsToken();
        if (token != null) {
            request.setHeader(APNS_TOKEN_HEADER, token);
        }
    }

    /**
     * Sends HTTP Basic credentials built from the local profile's id and password; with no local
     * profile the request goes without an Authorization header.
     */
    private void setAuthHeader(Net.HttpRequest request) {
        LocalProfileDTO localProfile = LocalProfileService.getLocalProfile();
        if (localProfile != null) {
            String authHeader = "Basic " + Base64Util.toBase64(localProfile.getId() + ":" + localProfile.getPassword());
            request.setHeader(AUTHORIZATION_HEADER, authHeader);
        }
    }

    /**
     * The uri is appended as given, with no separator inserted between it and the base.
     */
    private String getURL(String uri) {
        return baseURL + uri;
    }

    /**
     * Per-request state shared by every retry of one request; attempt is its only mutable field.
     */
    private class RequestInfo<T> {
        private final Net.HttpRequest request;
        private final NetResponseCallback<T> callback;
        private final String url;
        private final Class<T> returnClass;
        private int attempt = 0;
        private final int maxAttempts;
        private final String reference;

        private RequestInfo(Net.HttpRequest request, NetResponseCallback<T> callback, String url, Class<T> returnClass, int maxAttempts, String reference) {
            this.request = request;
            this.callback = callback;
            this.url = url;
            this.returnClass = returnClass;
            this.maxAttempts = maxAttempts;
            this.reference = reference;
        }

        private boolean attemptsLeft() {
            return attempt < maxAttempts;
        }

        private void increaseAttempts() {
            attempt++;
        }
    }
}
