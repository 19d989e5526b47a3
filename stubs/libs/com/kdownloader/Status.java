/*
 * Stand-in for com.kdownloader.Status of the KDownloader library (not served here): the state of a
 * download request. UNKNOWN is what the app sets; the others are set by the stand-in's download task.
 */
package com.kdownloader;

public enum Status {
    QUEUED,
    RUNNING,
    COMPLETED,
    FAILED,
    UNKNOWN
}
