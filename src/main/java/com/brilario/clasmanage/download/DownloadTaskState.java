/*
 * The seven states a download task can be in, from CREATED to DELETING.
 */
package com.brilario.clasmanage.download;

public enum DownloadTaskState {
    CREATED, DOWNLOADING, PAUSING, PAUSED, DONE, ERROR, DELETING
}
