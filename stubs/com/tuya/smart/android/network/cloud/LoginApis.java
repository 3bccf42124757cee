// Part of the in-process stand-in of the vendor's hotel cloud: sign-in (with a password or a code),
// account and password APIs. The token request hands out the public half of a fresh RSA key pair;
// the login request decrypts the password with the private half and checks it. Verification codes
// are random, one per request, and written to the log for a tester to read.
package com.tuya.smart.android.network.cloud;

import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.common.utils.MD5Util;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PrivateKey;
import java.security.SecureRandom;
import java.security.interfaces.RSAPublicKey;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import javax.crypto.Cipher;

public class LoginApis {
    private static final String TAG = "HotelCloud";
    private static final SecureRandom RANDOM = new SecureRandom();
    /** token -> private half of the key pair handed out with it (used once). */
    private static final Map<String, PrivateKey> TOKENS = new HashMap<>();

    static void register(HotelCloud cloud) {
        cloud.register("tuya.industry.base.app.create.login.token", r -> createToken());
        cloud.register("tuya.industry.house.app.admin.user.login", r -> login(cloud, r));
        cloud.register("tuya.industry.hotel.app.user.info", r -> userInfo(cloud, r));
        cloud.register("tuya.industry.hotel.app.user.check.account", r ->
                findAccount(cloud, r.params.getString("countryCode"), r.params.getString("username")) != null);
        cloud.register("tuya.industry.house.app.get.code", r -> sendCode(cloud, r));
        cloud.register("tuya.industry.house.app.checkcode", r -> {
            checkCode(cloud, r.params.getString("countryCode"), r.params.getString("userName"), r.params.getString("code"), false);
            return true;
        });
        cloud.register("tuya.industry.house.app.admin.user.modifypassword", r -> modifyPassword(cloud, r));
        cloud.register("tuya.industry.house.app.user.lougout", r -> {
            JSONObject account = sessionAccount(cloud, r);
            account.remove("sid");
            return account.getString("uid");
        });
        // the SDK's own account requests (see the user instance of TuyaHomeSdk)
        cloud.register("sdk.user.mobile.code.login", r -> codeLogin(cloud, r, r.params.getString("mobile")));
        cloud.register("tuya.m.user.email.code.login", r -> codeLogin(cloud, r, r.params.getString("email")));
        cloud.register("sdk.user.region.list", r -> {
            JSONObject region = new JSONObject();
            region.put("servers", cloud.db().getJSONArray("regions"));
            return region;
        });
        cloud.register("tuya.m.user.mfa.setting", r -> {
            JSONObject account = sessionAccount(cloud, r);
            account.put("mfaOn", r.params.getIntValue("mfaOn"));
            return true;
        });
    }

    /** The account signed in with this request's session. */
    static JSONObject sessionAccount(HotelCloud cloud, HotelCloud.Request r) throws CloudException {
        String uid = r.requireUid();
        for (Object o : cloud.db().getJSONArray("accounts")) {
            JSONObject account = (JSONObject) o;
            if (uid.equals(account.getString("uid"))) {
                return account;
            }
        }
        throw new CloudException("USER_SESSION_INVALID", "Session invalid, please sign in again");
    }

    /** The account with this login name, or with this phone number bound ("code-number"). */
    static JSONObject findAccount(HotelCloud cloud, String countryCode, String loginName) {
        for (Object o : cloud.db().getJSONArray("accounts")) {
            JSONObject account = (JSONObject) o;
            if (account.getString("loginName").equalsIgnoreCase(String.valueOf(loginName))
                    && account.getString("countryCode").equals(countryCode)
                    || (countryCode + "-" + loginName).equals(account.getString("mobile"))) {
                return account;
            }
        }
        return null;
    }

    private static JSONObject requireAccount(HotelCloud cloud, String countryCode, String loginName) throws CloudException {
        JSONObject account = findAccount(cloud, countryCode, loginName);
        if (account == null) {
            throw new CloudException("USER_NOT_EXIST", "The account does not exist");
        }
        return account;
    }

    private static JSONObject createToken() throws CloudException {
        try {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            generator.initialize(1024, RANDOM);
            KeyPair pair = generator.generateKeyPair();
            RSAPublicKey publicKey = (RSAPublicKey) pair.getPublic();
            String token = UUID.randomUUID().toString().replace("-", "");
            synchronized (TOKENS) {
                TOKENS.put(token, pair.getPrivate());
            }
            JSONObject result = new JSONObject();
            result.put("token", token);
            result.put("publicKey", publicKey.getModulus().toString());
            result.put("exponent", publicKey.getPublicExponent().toString());
            return result;
        } catch (GeneralSecurityException e) {
            throw new CloudException("SYSTEM_ERROR", e.getMessage());
        }
    }

    private static JSONObject login(HotelCloud cloud, HotelCloud.Request r) throws CloudException {
        PrivateKey key;
        synchronized (TOKENS) {
            key = TOKENS.remove(r.params.getString("token"));
        }
        if (key == null) {
            throw new CloudException("TOKEN_INVALID", "The sign-in token is invalid or used");
        }
        JSONObject account = requireAccount(cloud, r.params.getString("countryCode"), r.params.getString("loginName"));
        String password;
        try {
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.DECRYPT_MODE, key);
            byte[] plain = cipher.doFinal(Base64.getDecoder().decode(r.params.getString("loginPassword")));
            password = new String(plain, StandardCharsets.UTF_8);
        } catch (GeneralSecurityException | RuntimeException e) {
            password = null;
        }
        if (password == null || !password.equals(passwordDigest(account))) {
            throw new CloudException("USER_PASSWD_WRONG", "Incorrect account or password");
        }
        JSONObject user = new JSONObject();
        user.put("loginName", account.getString("loginName"));
        user.put("developerUid", cloud.db().getJSONObject("enterprise").getString("developerUid"));
        user.put("userSessionVO", openSession(cloud, account));
        return user;
    }

    /** Sign-in with the code last sent to the e-mail or phone number: the code is used once. */
    private static JSONObject codeLogin(HotelCloud cloud, HotelCloud.Request r, String name) throws CloudException {
        String countryCode = r.params.getString("countryCode");
        checkCode(cloud, countryCode, name, r.params.getString("code"), true);
        return openSession(cloud, requireAccount(cloud, countryCode, name));
    }

    /**
     * A new session for the account, in the shape of the SDK's user. Its extras carry the two-step
     * sign-in setting: whether the enterprise lets the account use it, and whether the account has it on.
     */
    private static JSONObject openSession(HotelCloud cloud, JSONObject account) {
        String sid = UUID.randomUUID().toString().replace("-", "");
        account.put("sid", sid);
        JSONObject domain = new JSONObject();
        domain.put("regionCode", account.getString("regionCode"));
        JSONObject session = new JSONObject();
        session.put("uid", account.getString("uid"));
        session.put("sid", sid);
        session.put("username", account.getString("loginName"));
        session.put("nickName", account.getString("name"));
        session.put("phoneCode", account.getString("countryCode"));
        session.put("email", account.getString("email"));
        session.put("mobile", account.getString("mobile"));
        session.put("timezoneId", account.getString("timezoneId"));
        session.put("tempUnit", account.getIntValue("tempUnit"));
        session.put("domain", domain);
        JSONObject mfa = new JSONObject();
        mfa.put("appOpen", cloud.db().getJSONObject("enterprise").getIntValue("mfaOpen"));
        mfa.put("personOpen", account.getIntValue("mfaOn"));
        JSONObject setting = new JSONObject();
        setting.put("mfa", mfa);
        JSONObject extras = new JSONObject();
        extras.put("setting", setting);
        session.put("extras", extras);
        return session;
    }
    /** The Base64 MD5 of the account's password, the form the app sends (plain in the seed). */
    private static String passwordDigest(JSONObject account) {
        String digest = account.getString("passwordMd5");
        return digest != null ? digest : MD5Util.md5AsBase64(account.getString("password"));
    }

    private static JSONObject userInfo(HotelCloud cloud, HotelCloud.Request r) throws CloudException {
        JSONObject account = sessionAccount(cloud, r);
        JSONObject info = new JSONObject();
        info.put("enterpriseName", cloud.db().getJSONObject("enterprise").getString("name"));
        info.put("username", account.getString("name"));
        return info;
    }

    private static String sendCode(HotelCloud cloud, HotelCloud.Request r) throws CloudException {
        String countryCode = r.params.getString("countryCode");
        String adminName = r.params.getString("adminName");
        requireAccount(cloud, countryCode, adminName);
        return newCode(cloud, countryCode, adminName);
    }

    /** Makes a random code for the account name or number, keeps it and writes it to the log. */
    static String newCode(HotelCloud cloud, String countryCode, String name) {
        String code = String.format("%06d", RANDOM.nextInt(1000000));
        cloud.db().getJSONObject("codes").put(countryCode + ":" + String.valueOf(name).toLowerCase(), code);
        Log.i(TAG, "verification code for +" + countryCode + " " + name + ": " + code);
        return name;
    }

    /** Checks the code last sent to the account; a used code is dropped. */
    private static void checkCode(HotelCloud cloud, String countryCode, String userName, String code, boolean use)
            throws CloudException {
        JSONObject codes = cloud.db().getJSONObject("codes");
        String key = countryCode + ":" + String.valueOf(userName).toLowerCase();
        if (code == null || !code.equals(codes.getString(key))) {
            throw new CloudException("CODE_ERROR", "The verification code is wrong or has expired");
        }
        if (use) {
            codes.remove(key);
        }
    }

    private static String modifyPassword(HotelCloud cloud, HotelCloud.Request r) throws CloudException {
        String countryCode = r.params.getString("countryCode");
        String adminName = r.params.getString("adminName");
        JSONObject account = requireAccount(cloud, countryCode, adminName);
        checkCode(cloud, countryCode, adminName, r.params.getString("code"), true);
        account.put("passwordMd5", r.params.getString("newPassword"));
        account.remove("password");
        account.remove("sid");
        return adminName;
    }
}
