package com.valrobex.client;

import retrofit.Callback;
import retrofit.Endpoint;
import retrofit.RestAdapter;
import retrofit.http.GET;

/**
 * Asks the version server for the newest versionCode. The server's address is the system property
 * SERVER_PROPERTY, read at each request, and defaults to this machine.
 */
public class NetworkEngine {

    public static final String SERVER_PROPERTY = "smartdictionary.server";
    public static final String DEFAULT_SERVER = "http://127.0.0.1:8080";

    private static NetworkEngine instance;

    private final VersionService versionService;

    interface VersionService {
        @GET("/version")
        void getNewVersion(Callback<Integer> callback);
    }

    private NetworkEngine() {
        RestAdapter restAdapter = new RestAdapter.Builder()
                .setEndpoint(new Endpoint() {
                    @Override
                    public String getUrl() {
                        return System.getProperty(SERVER_PROPERTY, DEFAULT_SERVER);
                    }

                    @Override
                    public String getName() {
                        return "version server";
                    }
                })
                .build();
        versionService = restAdapter.create(VersionService.class);
    }

    public static synchronized NetworkEngine getInstance() {
        if (instance == null) {
            instance = new NetworkEngine();
        }
        return instance;
    }

    /**
     * Makes one asynchronous request; the callback runs on the main thread.
     */
    public void getNewVersion(Callback<Integer> callback) {
        versionService.getNewVersion(callback);
    }
}
