/*
 * Single-method callback that receives one s_2 value.
 */
package app.ui2;

import F.s_2;

public interface ResultCallback {
    void onResult(s_2 result);
}
