/*
 * Receives the bytes read so far and the total length. done marks the final report.
 */
package com.solmelio.gansu.common.network.transfer.progress.callback;

public interface ProgressListener {

    void onProgress(long current, long total, boolean done);
}
