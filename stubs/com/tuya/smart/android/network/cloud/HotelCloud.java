// Stand-in for the vendor's hotel cloud, in process: each API name that the app calls is answered
// by an Api registered by the area classes (LoginApis, HomeApis, ...), from and into one state
// (db()), seeded from seed.json beside this class.
package com.tuya.smart.android.network.cloud;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class HotelCloud {

    public interface Api {
        Object call(Request r) throws CloudException;
    }

    public static class Request {
        public final String api;
        public final String version;
        public final JSONObject params;
        public final String uid;

        public Request(String api, String version, JSONObject params, String uid) {
            this.api = api;
            this.version = version;
            this.params = params;
            this.uid = uid;
        }

        public String requireUid() throws CloudException {
            if (uid == null) {
                throw new CloudException("USER_SESSION_INVALID", "Session invalid, please sign in again");
            }
            return uid;
        }
    }

    private static HotelCloud instance;

    private final Map<String, Api> apis = new HashMap<>();
    private JSONObject db;

    private HotelCloud() {
        reset();
    }

    public static synchronized HotelCloud get() {
        if (instance == null) {
            instance = new HotelCloud();
        }
        return instance;
    }

    public void register(String apiName, Api api) {
        apis.put(apiName, api);
    }

    public JSONObject db() {
        return db;
    }

    /** Reloads the seed and the APIs: the state that a fresh cloud starts with. */
    public synchronized void reset() {
        try (InputStream in = HotelCloud.class.getResourceAsStream("seed.json")) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            db = JSON.parseObject(new String(out.toByteArray(), StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new IllegalStateException("seed.json", e);
        }
        LoginApis.register(this);
        AccountApis.register(this);
        HomeApis.register(this);
        StateApis.register(this);
        HousingApis.register(this);
        OrderApis.register(this);
        MessageApis.register(this);
    }

    public synchronized Object call(String api, String version, JSONObject params, String uid) throws CloudException {
        Api handler = apis.get(api);
        if (handler == null) {
            throw new CloudException("API_NOT_FOUND", "Unknown api: " + api);
        }
        return handler.call(new Request(api, version, params == null ? new JSONObject() : params, uid));
    }
}
