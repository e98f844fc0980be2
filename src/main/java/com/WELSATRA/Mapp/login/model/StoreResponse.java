package com.WELSATRA.Mapp.login.model;

/** Gson reply of storeList.php; no member is read yet. */
public class StoreResponse {
}
