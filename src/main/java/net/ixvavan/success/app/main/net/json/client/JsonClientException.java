package net.ixvavan.success.app.main.net.json.client;

/**
 * A failed request. The message names the url, http status, attempt and request reference,
 * since it also goes into crash reports.
 */
public class JsonClientException extends Exception {

    /**
     * Transport failures get no http status; 0 matches none of the statuses callers react to.
     */
    private static final int NO_HTTP_STATUS = 0;

    private final int httpStatus;
    private final String requestReference;

    public JsonClientException(String url, int httpStatus, int attempt, String message, String requestReference) {
        this(url, httpStatus, attempt, message, null, requestReference);
    }

    public JsonClientException(String url, int attempt, Throwable cause, String requestReference) {
        this(url, NO_HTTP_STATUS, attempt, "Request failed: " + cause, cause, requestReference);
    }

    public JsonClientException(String url, int httpStatus, int attempt, String message, Throwable cause, String requestReference) {
        super(message + " url: " + url + " http status: " + httpStatus + " attempt: " + attempt + " reference: " + requestReference, cause);
        this.httpStatus = httpStatus;
        this.requestReference = requestReference;
    }

    public int getHttpStatus() {
        return httpStatus;
    }

    public String getRequestReference() {
        return requestReference;
    }
}
