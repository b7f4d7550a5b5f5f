/*
 * Base for an HTTP call that is run as a Runnable and receives its result through
 * HttpClient.OnHttpResult. run chooses the HttpClient call according to which parameters the
 * constructor stored. This class implements only onFailure, which just logs the url, code and
 * message.
 */
package com.android.network;

import com.android.common.SdkLog;

import java.util.HashMap;

public abstract class Request implements Runnable, HttpClient.OnHttpResult {

    public String url;

    public int timeOut;

    protected HashMap<String, String> paramsMap;

    protected String[] params;

    public Request(String url) {
        this.url = url;
    }

    public Request(String url, HashMap<String, String> params) {
        this.url = url;
        this.paramsMap = params;
    }

    public Request(String url, String... params) {
        this.url = url;
        this.params = params;
    }

    /**
     * Returns this so that settings can be chained before the request is run. timeOut stays 0
     * unless set here.
     */
    public final Request setTimeOut(int timeOut) {
        this.timeOut = timeOut;
        return this;
    }

    public final Request setUrl(String url) {
        this.url = url;
        return this;
    }

    @Override
    public void run() {
        // String parameters take precedence: they mean a GET, a map means a POST, and neither
        // means a GET with only the url. The single-argument constructor leaves both null.
        if (params != null) {
            HttpClient.get(url, timeOut, this, params);
        } else if (paramsMap != null) {
            HttpClient.post(url, timeOut, this, paramsMap);
        } else {
            HttpClient.get(url, timeOut, this);
        }
    }

    @Override
    public void onFailure(int code, String exception) {
        SdkLog.log("Server#Url: " + url + " \n Error: " + code + "\n Exception: " + exception);
    }
}
