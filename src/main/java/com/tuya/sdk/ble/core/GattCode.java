/*
 * Maps the integer status and error codes that BLE, pairing, OTA and Wi-Fi flows pass around to
 * readable names and to string error codes. Callers hold one of the int constants, then call
 * getCodeWhat for its symbolic name, getCodeMsg for that name plus a hint for two codes, or
 * getCodeErrorCode for a short string code. The class keeps no state beyond constants, so the
 * methods can be called in any order from any thread. Codes with no case in a switch fall to a
 * default text that includes the raw number.
 */
package com.tuya.sdk.ble.core;

import com.tencent.matrix.trace.core.AppMethodBeat;

/**
 * The int values fall in bands: 1 and 101 to 121 for destroy and configuration steps, 200 to 209
 * for connection, 300 to 307 for OTA and data-point updates, and 400 to 414 for Wi-Fi
 * configuration. Every int constant is used as a case label, so two constants with the same value
 * would break compilation of the switch that lists both.
 */
public class GattCode {

    //region BLE 类数据
    public static final int DESTROY_CALLED = 1;//调用销毁了
    /**
     * getCodeErrorCode reports this as "100", not "113"; the string "113" belongs to
     * CONFIG_SERVER_ALREADY_BIND.
     */
    public static final int CONFIG_CANCEL = 113;
    /**
     * Shares the error string "101" with CONNECT_AUTO_DISCONNECT in getCodeErrorCode.
     */
    public static final int CONNECT_ERROR_STAT = 200;
    //发现服务失败，连接失败
    public static final int CONNECT_ERROR_DISCOVER_SERVICE = 201;
    //发现服务成功
    public static final int CONNECT_DISCOVER_SERVICE = 202;
    //注册通知失败
    public static final int CONNECT_ERROR_NOTIFY = 203;
    /**
     * CONNECT_NOTIFY_ONE and CONNECT_NOTIFY_TWO have names in getCodeWhat but no case in
     * getCodeErrorCode, so for example 204 yields "unknown[204]".
     */
    public static final int CONNECT_NOTIFY_ONE = 204;
    public static final int CONNECT_NOTIFY_TWO = 205;
    public static final int CONNECT_DIRECTLY_ERROR = 206;
    //手动断开
    public static final int CONNECT_TAKE_DISCONNECT = 207;
    //程序自动断开
    public static final int CONNECT_AUTO_DISCONNECT = 208;
    //设备未连接，无法配网
    public static final int CONNECT_PAIR_NO_CONNECT_ERROR = 209;
    /**
     * Maps to the error string "109"; the string "110" is returned for CONFIG_DEVICE_NOT_FOUND
     * instead, so int values and error strings do not line up.
     */
    public static final int CONFIG_ERROR_AUTH_KEY = 110;
    //请求中超时
    public static final int CONFIG_TIME_OUT = 111;
    public static final int CONFIG_UNBIND_SUCCESS = 112;

    //绑定异常
    public static final int CONFIG_SERVER_ALREADY_BIND = 114;
    //设备重置密码异常
    public static final int CONFIG_DEVICE_RESET_PWD_ERROR = 115;
    //设备详情接口异常
    public static final int CONFIG_SERVER_DEVICE_DETAIL_ERROR = 116;

    /**
     * Has a name in getCodeWhat but no error string, so getCodeErrorCode gives "unknown[117]".
     */
    public static final int CONFIG_READY_FOR_PAIR = 117;
    /**
     * Of the 300 band, only BZS_OTA_UPGRADE_FAIL and BZS_OTA_TIMEOUT get error strings, "117" and
     * "118"; the rest fall to the default.
     */
    public static final int BZS_DPS_UPDATE = 300;
    public static final int BZS_OTA_START = 301;
    public static final int BZS_OTA_FILE_READY = 302;
    public static final int BZS_OTA_FILE_FAIL = 303;
    public static final int BZS_OTA_UPGRADE_FAIL = 304;
    public static final int BZS_OTA_UPGRADE_SUCCESS = 305;
    public static final int BZS_OTA_UPGRADE_PERCENT = 306;
    public static final int BZS_OTA_TIMEOUT = 307;
    //未扫描设备信息，连接失败
    public static final int CONFIG_DEVICE_NOT_FOUND = 120;
    /**
     * Maps to "104" in getCodeErrorCode, while the string "101" comes from CONNECT_ERROR_STAT.
     */
    public static final int CONFIG_DEVICE_INFO_GET_ERROR = 101;
    public static final int CONFIG_DEVICE_INFO_GET_SUCCESS = 102;
    public static final int CONFIG_SERVER_REGISTER_ERROR = 103;
    public static final int CONFIG_SERVER_REGISTER_SUCCESS = 104;
    //无主激活失败
    public static final int CONFIG_SERVER_ACTIVE_ERROR = 105;
    //无主激活成功
    public static final int CONFIG_SERVER_ACTIVE_SUCCESS = 106;
    public static final int CONFIG_DEVICE_PAIR_ERROR = 107;
    //蓝牙配网最终成功
    public static final int CONFIG_DEVICE_PAIR_SUCCESS = 108;

    /**
     * Reported as "120" by getCodeErrorCode.
     */
    public static final int CONFIG_DEVICE_INFO_TIMEOUT = 121;

    //endregion

    public static final int WIFI_PARAM_ERROR = 400;
    /**
     * Among the Wi-Fi send and check codes, only WIFI_PARAM_ERROR ("119"),
     * WIFI_CONFIG_INFO_SENDER_FAIL ("107") and WIFI_CONFIG_CHECK_TOKEN_EXPIRE ("108") have error
     * strings.
     */
    public static final int WIFI_CONFIG_INFO_SENDER_SUCCESS = 401;
    public static final int WIFI_CONFIG_INFO_SENDER_FAIL = 402;
    public static final int WIFI_CONFIG_CHECK_RESULT = 403;
    public static final int WIFI_CONFIG_CHECK_RESULT_SUCCESS = 405;
    public static final int WIFI_CONFIG_CHECK_TOKEN_EXPIRE = 406;
    public static final int WIFI_CONFIG_CONNECT_SUCCESS = 407;
    /**
     * WIFI_CONFIG_RETURN_ERROR1 to 6 (409 to 414) map to the single-digit strings "1" to "6" in
     * getCodeErrorCode. getCodeWhat has no case for them, so getCodeWhat(409) returns "unknown
     * 409".
     */
    public static final int WIFI_CONFIG_RETURN_ERROR1 = 409;
    public static final int WIFI_CONFIG_RETURN_ERROR2 = 410;
    public static final int WIFI_CONFIG_RETURN_ERROR3 = 411;
    public static final int WIFI_CONFIG_RETURN_ERROR4 = 412;
    public static final int WIFI_CONFIG_RETURN_ERROR5 = 413;
    public static final int WIFI_CONFIG_RETURN_ERROR6 = 414;

    /**
     * Error strings returned for the Wi-Fi return-error codes; these are the only single-digit
     * results.
     */
    private static final String CODE_WIFI_1 = "1";
    private static final String CODE_WIFI_2 = "2";
    private static final String CODE_WIFI_3 = "3";
    private static final String CODE_WIFI_4 = "4";
    private static final String CODE_WIFI_5 = "5";
    private static final String CODE_WIFI_6 = "6";

    /**
     * Error strings handed out by getCodeErrorCode. The digits in each name are the returned text,
     * not the int constant with the same number.
     */
    private static final String CODE_BLE_100 = "100";
    private static final String CODE_BLE_101 = "101";
    private static final String CODE_BLE_102 = "102";
    private static final String CODE_BLE_103 = "103";
    private static final String CODE_BLE_104 = "104";
    private static final String CODE_BLE_105 = "105";
    private static final String CODE_BLE_106 = "106";
    private static final String CODE_BLE_107 = "107";
    private static final String CODE_BLE_108 = "108";
    private static final String CODE_BLE_109 = "109";
    private static final String CODE_BLE_110 = "110";

    private static final String CODE_BLE_111 = "111";
    private static final String CODE_BLE_112 = "112";
    private static final String CODE_BLE_113 = "113";
    private static final String CODE_BLE_114 = "114";
    private static final String CODE_BLE_115 = "115";
    private static final String CODE_BLE_116 = "116";
    private static final String CODE_BLE_117 = "117";
    private static final String CODE_BLE_118 = "118";
    private static final String CODE_BLE_119 = "119";
    private static final String CODE_BLE_120 = "120";

    /**
     * Returns the constant's own name as text through one switch, for logging. Any value with no
     * case, such as 999, returns "unknown 999", with a space and no brackets.
     */
    public static String getCodeWhat(int code) {
        // AppMethodBeat.i marks method entry for Matrix tracing. Every return path first calls
        // AppMethodBeat.o with the same number, so a new case must do the same.
        AppMethodBeat.i(16615);
        switch (code) {
            case DESTROY_CALLED:
                AppMethodBeat.o(16615);
                return "DESTROY_CALLED";
            case CONFIG_CANCEL:
                AppMethodBeat.o(16615);
                return "CONFIG_CANCEL";
            case CONNECT_ERROR_STAT:
                AppMethodBeat.o(16615);
                return "CONNECT_ERROR_STAT";
            case CONNECT_ERROR_DISCOVER_SERVICE:
                AppMethodBeat.o(16615);
                return "CONNECT_ERROR_DISCOVER_SERVICE";
            case CONNECT_DISCOVER_SERVICE:
                AppMethodBeat.o(16615);
                return "CONNECT_DISCOVER_SERVICE";
            case CONNECT_ERROR_NOTIFY:
                AppMethodBeat.o(16615);
                return "CONNECT_ERROR_NOTIFY";
            case CONNECT_NOTIFY_ONE:
                AppMethodBeat.o(16615);
                return "CONNECT_NOTIFY_ONE";
            case CONNECT_NOTIFY_TWO:
                AppMethodBeat.o(16615);
                return "CONNECT_NOTIFY_TWO";
            case CONNECT_DIRECTLY_ERROR:
                AppMethodBeat.o(16615);
                return "CONNECT_DIRECTLY_ERROR";
            case CONNECT_TAKE_DISCONNECT:
                AppMethodBeat.o(16615);
                return "CONNECT_TAKE_DISCONNECT";
            case CONNECT_AUTO_DISCONNECT:
                AppMethodBeat.o(16615);
                return "CONNECT_AUTO_DISCONNECT";
            case CONNECT_PAIR_NO_CONNECT_ERROR:
                AppMethodBeat.o(16615);
                return "CONNECT_PAIR_NO_CONNECT_ERROR";
            case CONFIG_ERROR_AUTH_KEY:
                AppMethodBeat.o(16615);
                return "CONFIG_ERROR_AUTH_KEY";
            case CONFIG_TIME_OUT:
                AppMethodBeat.o(16615);
                return "CONFIG_TIME_OUT";
            case CONFIG_UNBIND_SUCCESS:
                AppMethodBeat.o(16615);
                return "CONFIG_UNBIND_SUCCESS";
            case CONFIG_SERVER_ALREADY_BIND:
                AppMethodBeat.o(16615);
                return "CONFIG_SERVER_ALREADY_BIND";
            case CONFIG_READY_FOR_PAIR:
                AppMethodBeat.o(16615);
                return "CONFIG_READY_FOR_PAIR";
            case CONFIG_DEVICE_RESET_PWD_ERROR:
                AppMethodBeat.o(16615);
                return "CONFIG_DEVICE_RESET_PWD_ERROR";
            case CONFIG_SERVER_DEVICE_DETAIL_ERROR:
                AppMethodBeat.o(16615);
                return "CONFIG_SERVER_DEVICE_DETAIL_ERROR";
            case BZS_DPS_UPDATE:
                AppMethodBeat.o(16615);
                return "BZS_DPS_UPDATE";
            case BZS_OTA_START:
                AppMethodBeat.o(16615);
                return "BZS_OTA_START";
            case BZS_OTA_FILE_READY:
                AppMethodBeat.o(16615);
                return "BZS_OTA_FILE_READY";
            case BZS_OTA_FILE_FAIL:
                AppMethodBeat.o(16615);
                return "BZS_OTA_FILE_FAIL";
            case BZS_OTA_UPGRADE_FAIL:
                AppMethodBeat.o(16615);
                return "BZS_OTA_UPGRADE_FAIL";
            case BZS_OTA_UPGRADE_SUCCESS:
                AppMethodBeat.o(16615);
                return "BZS_OTA_UPGRADE_SUCCESS";
            case BZS_OTA_UPGRADE_PERCENT:
                AppMethodBeat.o(16615);
                return "BZS_OTA_UPGRADE_PERCENT";
            case BZS_OTA_TIMEOUT:
                AppMethodBeat.o(16615);
                return "BZS_OTA_TIMEOUT";
            case CONFIG_DEVICE_NOT_FOUND:
                AppMethodBeat.o(16615);
                return "CONFIG_DEVICE_NOT_FOUND";
            case CONFIG_DEVICE_INFO_GET_ERROR:
                AppMethodBeat.o(16615);
                return "CONFIG_DEVICE_INFO_GET_ERROR";
            case CONFIG_DEVICE_INFO_GET_SUCCESS:
                AppMethodBeat.o(16615);
                return "CONFIG_DEVICE_INFO_GET_SUCCESS";
            case CONFIG_SERVER_REGISTER_ERROR:
                AppMethodBeat.o(16615);
                return "CONFIG_SERVER_REGISTER_ERROR";
            case CONFIG_SERVER_REGISTER_SUCCESS:
                AppMethodBeat.o(16615);
                return "CONFIG_SERVER_REGISTER_SUCCESS";
            case CONFIG_SERVER_ACTIVE_ERROR:
                AppMethodBeat.o(16615);
                return "CONFIG_SERVER_ACTIVE_ERROR";
            case CONFIG_SERVER_ACTIVE_SUCCESS:
                AppMethodBeat.o(16615);
                return "CONFIG_SERVER_ACTIVE_SUCCESS";
            case CONFIG_DEVICE_PAIR_ERROR:
                AppMethodBeat.o(16615);
                return "CONFIG_DEVICE_PAIR_ERROR";
            case CONFIG_DEVICE_PAIR_SUCCESS:
                AppMethodBeat.o(16615);
                return "CONFIG_DEVICE_PAIR_SUCCESS";
            case CONFIG_DEVICE_INFO_TIMEOUT:
                AppMethodBeat.o(16615);
                return "CONFIG_DEVICE_INFO_TIMEOUT";

            case WIFI_PARAM_ERROR:
                AppMethodBeat.o(16615);
                return "WIFI_PARAM_ERROR";

            case WIFI_CONFIG_INFO_SENDER_SUCCESS:
                AppMethodBeat.o(16615);
                return "WIFI_CONFIG_INFO_SENDER_SUCCESS";

            case WIFI_CONFIG_INFO_SENDER_FAIL:
                AppMethodBeat.o(16615);
                return "WIFI_CONFIG_INFO_SENDER_FAIL";
            case WIFI_CONFIG_CHECK_RESULT:
                AppMethodBeat.o(16615);
                return "WIFI_CONFIG_CHECK_RESULT";
            case WIFI_CONFIG_CHECK_RESULT_SUCCESS:
                AppMethodBeat.o(16615);
                return "WIFI_CONFIG_CHECK_RESULT_SUCCESS";
            case WIFI_CONFIG_CHECK_TOKEN_EXPIRE:
                AppMethodBeat.o(16615);
                return "WIFI_CONFIG_CHECK_TOKEN_EXPIRE";
            case WIFI_CONFIG_CONNECT_SUCCESS:
                AppMethodBeat.o(16615);
                return "WIFI_CONFIG_CONNECT_SUCCESS";

            default:
                // The string is built before the o call so that the exit mark stays the last step
                // before return.
                String unknown = "unknown " + code;
                AppMethodBeat.o(16615);
                return unknown;
        }
    }

    /**
     * Builds on getCodeWhat. Two codes get a hint appended after a space; every other code, known
     * or not, returns exactly what getCodeWhat returns.
     */
    public static String getCodeMsg(int code) {
        AppMethodBeat.i(16616);
        switch (code) {
            case CONFIG_DEVICE_NOT_FOUND: {
                // For 120 this gives "CONFIG_DEVICE_NOT_FOUND you need request scan before
                // config,or uuid is wrong".
                String msg = getCodeWhat(code) + " you need request scan before config,or uuid is wrong";
                AppMethodBeat.o(16616);
                return msg;
            }
            // For 208 this gives "CONNECT_AUTO_DISCONNECT auto disconnect".
            case CONNECT_AUTO_DISCONNECT: {
                String msg = getCodeWhat(code) + " auto disconnect";
                AppMethodBeat.o(16616);
                return msg;
            }
            default: {
                String msg = getCodeWhat(code);
                AppMethodBeat.o(16616);
                return msg;
            }
        }
    }

    /**
     * Maps an int code to a short string error code through one switch. Stacked case labels make
     * several ints share one string, so the mapping is many-to-one and cannot be reversed.
     */
    public static String getCodeErrorCode(int code) {
        AppMethodBeat.i(16617);
        switch (code) {
            // DESTROY_CALLED (1) and CONFIG_SERVER_REGISTER_ERROR (103) both yield "111".
            case DESTROY_CALLED:
            case CONFIG_SERVER_REGISTER_ERROR:
                AppMethodBeat.o(16617);
                return CODE_BLE_111;
            case CONFIG_DEVICE_INFO_GET_ERROR:
                AppMethodBeat.o(16617);
                return CODE_BLE_104;
            case CONNECT_ERROR_STAT:
            case CONNECT_AUTO_DISCONNECT:
                AppMethodBeat.o(16617);
                return CODE_BLE_101;
            case CONNECT_ERROR_DISCOVER_SERVICE:
                AppMethodBeat.o(16617);
                return CODE_BLE_102;
            case CONNECT_ERROR_NOTIFY:
                AppMethodBeat.o(16617);
                return CODE_BLE_103;
            case CONFIG_SERVER_ACTIVE_ERROR:
                AppMethodBeat.o(16617);
                return CODE_BLE_112;
            case BZS_OTA_UPGRADE_FAIL:
                AppMethodBeat.o(16617);
                return CODE_BLE_117;
            case BZS_OTA_TIMEOUT:
                AppMethodBeat.o(16617);
                return CODE_BLE_118;
            case CONFIG_DEVICE_NOT_FOUND:
                AppMethodBeat.o(16617);
                return CODE_BLE_110;
            case CONFIG_ERROR_AUTH_KEY:
                AppMethodBeat.o(16617);
                return CODE_BLE_109;
            case CONFIG_TIME_OUT:
                AppMethodBeat.o(16617);
                return CODE_BLE_106;
            case CONFIG_SERVER_ALREADY_BIND:
                AppMethodBeat.o(16617);
                return CODE_BLE_113;
            case CONFIG_CANCEL:
                AppMethodBeat.o(16617);
                return CODE_BLE_100;
            case WIFI_PARAM_ERROR:
                AppMethodBeat.o(16617);
                return CODE_BLE_119;
            case CONNECT_TAKE_DISCONNECT:
                AppMethodBeat.o(16617);
                return CODE_BLE_114;
            case WIFI_CONFIG_INFO_SENDER_FAIL:
                AppMethodBeat.o(16617);
                return CODE_BLE_107;
            case WIFI_CONFIG_CHECK_TOKEN_EXPIRE:
                AppMethodBeat.o(16617);
                return CODE_BLE_108;
            case WIFI_CONFIG_RETURN_ERROR1:
                AppMethodBeat.o(16617);
                return CODE_WIFI_1;
            case WIFI_CONFIG_RETURN_ERROR2:
                AppMethodBeat.o(16617);
                return CODE_WIFI_2;
            case WIFI_CONFIG_RETURN_ERROR3:
                AppMethodBeat.o(16617);
                return CODE_WIFI_3;
            case WIFI_CONFIG_RETURN_ERROR4:
                AppMethodBeat.o(16617);
                return CODE_WIFI_4;
            case WIFI_CONFIG_RETURN_ERROR5:
                AppMethodBeat.o(16617);
                return CODE_WIFI_5;
            case WIFI_CONFIG_RETURN_ERROR6:
                AppMethodBeat.o(16617);
                return CODE_WIFI_6;
            case CONFIG_SERVER_DEVICE_DETAIL_ERROR:
                AppMethodBeat.o(16617);
                return CODE_BLE_115;
            case CONFIG_DEVICE_PAIR_ERROR:
            // CONFIG_DEVICE_PAIR_ERROR (107) and CONFIG_DEVICE_RESET_PWD_ERROR (115) both yield
            // "105".
            case CONFIG_DEVICE_RESET_PWD_ERROR:
                AppMethodBeat.o(16617);
                return CODE_BLE_105;
            case CONFIG_DEVICE_INFO_TIMEOUT:
                AppMethodBeat.o(16617);
                return CODE_BLE_120;
            default:
                // The unknown format here uses brackets, so 999 gives "unknown[999]", unlike
                // getCodeWhat's "unknown 999". Callers cannot tell this result from a real code by
                // length alone.
                String unknown = "unknown[" + code + "]";
                AppMethodBeat.o(16617);
                return unknown;
        }
    }

}
