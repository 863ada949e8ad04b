/*
 * Stand-in for okhttputils' StringCallback (com.zhy:okhttputils is not served): the two answers
 * that a request for a string gets. AdRequest delivers them on the main thread.
 */
package com.zhy.http.okhttp.callback;

import okhttp3.Call;

/**
 * Unlike okhttputils, where this class extends Callback<String> and reads the body itself, this
 * stub only declares the two answers.
 */
public abstract class StringCallback {

    public abstract void onError(Call call, Exception e, int id);

    public abstract void onResponse(String response, int id);
}
