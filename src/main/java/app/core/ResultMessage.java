package app.core;

/**
 * What the variables check (ConnectivityChecker) hands its callback: a short code for the title
 * (e.g. "/0BASE") and the advice shown under it.
 */
public final class ResultMessage {
    public String code;
    public String message;
}
