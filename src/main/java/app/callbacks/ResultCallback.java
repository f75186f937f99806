/*
 * Single-method callback that receives one ResultData when a result is available.
 */
package app.callbacks;

import app.common.ResultData;

public interface ResultCallback {
    void onResult(ResultData result);
}
