/*
 * Callback carrying a status string, an API result value and an untyped payload.
 */
package com.WELSATRA.Mapp.Utility;

public interface ResponseListener {
   public void onResponse(String status, Const.API_RESULT apiResult, Object result);
}
