package org.normelor.lib.aquery.callback;

/**
 * Outcome of a request: the HTTP status code, or a negative code when no answer came.
 */
public class AjaxStatus {

    private final int code;
    private final String message;

    AjaxStatus(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    @Override
    public String toString() {
        return "AjaxStatus{code=" + code + ", message=" + message + "}";
    }
}
