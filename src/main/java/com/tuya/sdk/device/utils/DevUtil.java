/*
 * Validates and converts dp maps against a schema looked up with the dp map's own keys. The check
 * methods walk each entry, skip dps absent from the schema, and return false at the first value
 * that breaks its schema type, range or length. The raw codecs rewrite raw-typed entries in the
 * caller's map in place, between hex text and Base64 text. Overloads taking a device id read the
 * schema from TuyaSmartDevice, overloads taking a product id read it from the product cache, and
 * the standard-product checks combine the device and product caches.
 */
package com.tuya.sdk.device.utils;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.tuya.sdk.device.presenter.TuyaDevListCacheManager;
import com.tuya.sdk.device.presenter.TuyaProductCacheManager;
import com.tuya.sdk.device.presenter.TuyaSmartDevice;
import com.tuya.smart.android.common.utils.Base64;
import com.tuya.smart.android.common.utils.HexUtil;
import com.tuya.smart.android.device.bean.BitmapSchemaBean;
import com.tuya.smart.android.device.bean.EnumSchemaBean;
import com.tuya.smart.android.device.bean.SchemaBean;
import com.tuya.smart.android.device.bean.StringSchemaBean;
import com.tuya.smart.android.device.bean.ValueSchemaBean;
import com.tuya.smart.android.device.enums.DataTypeEnum;
import com.tuya.smart.android.device.enums.ModeEnum;
import com.tuya.smart.home.sdk.utils.SchemaMapper;
import com.tuya.smart.interior.device.bean.DeviceRespBean;
import com.tuya.smart.sdk.bean.ProductBean;

import java.lang.reflect.Field;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class DevUtil {

    /**
     * Resolves the device's schema, then applies the schema-based check below.
     */
    public static boolean checkSendCommond(String devId, Map<String, Object> dpsMap) {
        return checkSendCommond(TuyaSmartDevice.getInstance().getSchema(devId), dpsMap);
    }

    /**
     * Returns false for a null schema and true for an empty dp map. Except for bool, values are
     * cast to the Java type the schema expects, so a value of another type throws
     * ClassCastException instead of returning false.
     */
    public static boolean checkSendCommond(Map<String, SchemaBean> schemaMap, Map<String, Object> dpsMap) {
        if (schemaMap == null) {
            return false;
        }
        Iterator<Map.Entry<String, Object>> iter = dpsMap.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry<String, Object> temptEntry = iter.next();
            Object obj = temptEntry.getValue();
            String dpNumber = temptEntry.getKey();

            SchemaBean schemaBean = schemaMap.get(dpNumber);
            // Dps that the schema does not describe are accepted without checks.
            if (schemaBean == null) {
                continue;
            }

            // A dp whose mode equals ModeEnum.RO fails the whole map.
            if (TextUtils.equals(schemaBean.getMode(), ModeEnum.RO.getType())) {
                return false;
            }

            // Only the listed OBJ sub-types are checked; any other sub-type passes.
            if (schemaBean.getType().equals(DataTypeEnum.OBJ.getType())) {
                String type = schemaBean.getSchemaType();
                if (TextUtils.equals(type, "bool")) {
                    if (!(obj instanceof Boolean)) {
                        return false;
                    }
                } else if (TextUtils.equals(type, "enum")) {
                    String value = (String) obj;
                    EnumSchemaBean enumSchemaBean = SchemaMapper.toEnumSchema(schemaBean.getProperty());
                    // A missing enum schema or a missing range also counts as invalid.
                    if (enumSchemaBean == null || enumSchemaBean.getRange() == null || !enumSchemaBean.getRange().contains(value)) {
                        return false;
                    }
                } else if (TextUtils.equals(type, "string")) {
                    String value = (String) obj;
                    StringSchemaBean stringSchemaBean = SchemaMapper.toStringSchema(schemaBean.getProperty());
                    // A length equal to maxlen is allowed; e.g. maxlen 20 accepts 20 characters
                    // and rejects 21.
                    if (value.length() > stringSchemaBean.getMaxlen()) {
                        return false;
                    }
                } else if (TextUtils.equals(type, "value")) {
                    // The (int) cast unboxes only an Integer. Bounds are inclusive, so min 0 and
                    // max 100 accept 0 and 100 but reject 101.
                    int value = (int) obj;
                    ValueSchemaBean valueSchemaBean = SchemaMapper.toValueSchema(schemaBean.getProperty());
                    if (value < valueSchemaBean.getMin() || value > valueSchemaBean.getMax()) {
                        return false;
                    }
                } else if (TextUtils.equals(type, "bitmap")) {
                    BitmapSchemaBean bitmapSchemaBean = SchemaMapper.toBitmapSchema(schemaBean.getProperty());
                    int value = (int) obj;
                    // A bitmap of maxlen bits holds 0 to 2^maxlen - 1; e.g. maxlen 3 gives 1 << 3
                    // = 8, so 0 to 7 pass and 8 fails.
                    if (value < 0 || value >= (1 << bitmapSchemaBean.getMaxlen())) {
                        return false;
                    }
                }

            } else if (schemaBean.getType().equals(DataTypeEnum.RAW.getType())) {
                String value = (String) obj;
                // Raw values must be hex text of whole bytes, so an odd length such as "abc"
                // fails.
                if (!HexUtil.checkHexString(value) || value.length() % 2 == 1) {
                    return false;
                }
            } else if (TextUtils.isEmpty((String) obj)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Same checks as checkSendCommond but without the RO-mode rule, so RO dps reported by the
     * device pass; the schema is always read by device id.
     */
    public static boolean checkReceiveCommond(String devId, Map<String, Object> dpsMap) {
        Map<String, SchemaBean> schemaMap = TuyaSmartDevice.getInstance().getSchema(devId);
        if (schemaMap == null) {
            return false;
        }
        Iterator<Map.Entry<String, Object>> iter = dpsMap.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry<String, Object> temptEntry = iter.next();
            Object obj = temptEntry.getValue();
            String dpNumber = temptEntry.getKey();

            SchemaBean schemaBean = schemaMap.get(dpNumber);
            if (schemaBean == null) {
                continue;
            }

            if (schemaBean.getType().equals(DataTypeEnum.OBJ.getType())) {
                String type = schemaBean.getSchemaType();
                if (TextUtils.equals(type, "bool")) {
                    if (!(obj instanceof Boolean)) {
                        return false;
                    }
                } else if (TextUtils.equals(type, "enum")) {
                    String value = (String) obj;
                    EnumSchemaBean enumSchemaBean = SchemaMapper.toEnumSchema(schemaBean.getProperty());
                    if (enumSchemaBean == null || enumSchemaBean.getRange() == null || !enumSchemaBean.getRange().contains(value)) {
                        return false;
                    }
                } else if (TextUtils.equals(type, "string")) {
                    String value = (String) obj;
                    StringSchemaBean stringSchemaBean = SchemaMapper.toStringSchema(schemaBean.getProperty());
                    if (value.length() > stringSchemaBean.getMaxlen()) {
                        return false;
                    }
                } else if (TextUtils.equals(type, "value")) {
                    int value = (int) obj;
                    ValueSchemaBean valueSchemaBean = SchemaMapper.toValueSchema(schemaBean.getProperty());
                    if (value < valueSchemaBean.getMin() || value > valueSchemaBean.getMax()) {
                        return false;
                    }
                } else if (TextUtils.equals(type, "bitmap")) {
                    BitmapSchemaBean bitmapSchemaBean = SchemaMapper.toBitmapSchema(schemaBean.getProperty());
                    int value = (int) obj;
                    if (value < 0 || value >= (1 << bitmapSchemaBean.getMaxlen())) {
                        return false;
                    }
                }

            } else if (schemaBean.getType().equals(DataTypeEnum.RAW.getType())) {
                String value = (String) obj;
                if (!HexUtil.checkHexString(value) || value.length() % 2 == 1) {
                    return false;
                }
            } else if (TextUtils.isEmpty((String) obj)) {
                return false;
            }
        }
        return true;
    }

    public static String encodeRaw(String devId, String data104, Map<String, Object> dpsMap) {
        return encodeRaw(TuyaSmartDevice.getInstance().getSchema(devId), data104, dpsMap);
    }

    /**
     * Returns data104 untouched when the schema is null or no dp is raw-typed. Otherwise raw
     * entries in dpsMap are replaced in place and the whole map is re-serialised, so the caller's
     * map changes as a side effect.
     */
    public static String encodeRaw(Map<String, SchemaBean> schemaMap, String data104, Map<String, Object> dpsMap) {
        if (schemaMap == null) {
            return data104;
        }
        boolean hasRaw = false;
        Iterator<Map.Entry<String, Object>> iter = dpsMap.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry<String, Object> temptEntry = iter.next();
            String dpNumber = temptEntry.getKey();
            SchemaBean schemaBean = schemaMap.get(dpNumber);
            if (schemaBean != null) {
                if (schemaBean.getType().equals(DataTypeEnum.RAW.getType())) {
                    hasRaw = true;
                    try {
                        // raw dps are sent as Base64 of the hex bytes
                        String rawHex = (String) temptEntry.getValue();
                        temptEntry.setValue(new String(Base64.encodeBase64(HexUtil.hexStringToBytes(rawHex))));
                    } catch (Exception e) {
                        // A value that fails conversion is logged and left as it was, yet the
                        // result is still the JSON of the map.
                        e.printStackTrace();
                    }
                }
            }
        }
        // Example: {"1":true} with no raw dp returns data104; {"101":"0a1b"} with dp 101 raw
        // returns JSON whose 101 value is the Base64 text of the bytes 0a and 1b.
        if (hasRaw) {
            return JSONObject.toJSONString(dpsMap);
        }
        return data104;
    }

    public static boolean decodeRaw(String devId, Map<String, Object> dpsMap) {
        return decodeRaw(dpsMap, TuyaSmartDevice.getInstance().getSchema(devId));
    }

    /**
     * The reverse of encodeRaw: raw entries holding Base64 text are decoded in place to hex text.
     * Takes the dp map first, unlike the schema-first encodeRaw overloads. Returns true when any
     * raw dp was seen, even if its decoding failed, and false for a null schema.
     */
    public static boolean decodeRaw(Map<String, Object> dpsMap, Map<String, SchemaBean> schemaMap) {
        if (schemaMap == null) {
            return false;
        }
        boolean hasRaw = false;
        Iterator<Map.Entry<String, Object>> iter = dpsMap.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry<String, Object> temptEntry = iter.next();
            String dpNumber = temptEntry.getKey();
            SchemaBean schemaBean = schemaMap.get(dpNumber);
            if (schemaBean != null) {
                if (schemaBean.getType().equals(DataTypeEnum.RAW.getType())) {
                    hasRaw = true;
                    try {
                        String rawString = (String) temptEntry.getValue();
                        // getBytes uses the platform default charset to turn the Base64 text into
                        // bytes before decoding.
                        temptEntry.setValue(HexUtil.bytesToHexString(Base64.decodeBase64(rawString.getBytes())));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return hasRaw;
    }

    /**
     * Returns false when the product or its schema info is not in the product cache, instead of
     * skipping the check.
     */
    public static boolean checkSendCommondWithProductId(String productId, Map<String, Object> dpsMap) {
        ProductBean productBean = TuyaProductCacheManager.getInstance().getProductBean(productId);
        if (productBean != null) {
            ProductBean.SchemaInfo schemaInfo = productBean.getSchemaInfo();
            if (schemaInfo != null) {
                return checkSendCommond(schemaInfo.getSchemaMap(), dpsMap);
            }
        }
        return false;
    }

    /**
     * Falls back to data104 when the product schema is unavailable, matching the null-schema
     * branch of encodeRaw.
     */
    public static String encodeRawWithProductId(String productId, String data104, LinkedHashMap<String, Object> dpsMap) {
        ProductBean productBean = TuyaProductCacheManager.getInstance().getProductBean(productId);
        if (productBean != null) {
            ProductBean.SchemaInfo schemaInfo = productBean.getSchemaInfo();
            if (schemaInfo != null) {
                return encodeRaw(schemaInfo.getSchemaMap(), data104, dpsMap);
            }
        }
        return data104;
    }

    /**
     * Does nothing when the product schema is unavailable; whether any raw dp was decoded is not
     * reported.
     */
    public static void decodeRawByProductId(String productId, Map<String, Object> dpsMap) {
        ProductBean productBean = TuyaProductCacheManager.getInstance().getProductBean(productId);
        if (productBean != null) {
            ProductBean.SchemaInfo schemaInfo = productBean.getSchemaInfo();
            if (schemaInfo != null) {
                decodeRaw(dpsMap, schemaInfo.getSchemaMap());
            }
        }
    }


    /**
     * Goes from the device cache to the device's product id and then to the product cache; a miss
     * at either step gives false.
     */
    public static boolean isStandardProduct(String devId) {
        DeviceRespBean deviceRespBean = TuyaDevListCacheManager.getInstance().getDevRespBean(devId);
        if (deviceRespBean == null) {
            return false;
        }
        ProductBean productBean = TuyaProductCacheManager.getInstance().getProductBean(deviceRespBean.getProductId());
        if (productBean == null) {
            return false;
        }
        return isStandardProduct(productBean);
    }

    /**
     * Any failure, including a null bean, a missing field or a field not of type boolean, is
     * swallowed and yields false.
     */
    public static boolean isStandardProduct(ProductBean productBean) {
        boolean isStandard = false;
        try {
            // the "standard" flag is read reflectively from the bean
            Field field = productBean.getClass().getDeclaredField("standard");
            field.setAccessible(true);
            isStandard = field.getBoolean(productBean);
        } catch (Exception e) {

        }

        return isStandard;
    }

    /**
     * Uses the product-cache schema to encode raw dps; when that schema is missing, it still
     * returns the JSON of dpsMap unchanged.
     */
    public static String encodeRawDpCodeWithProductId(String productId, Map<String, Object> dpsMap) {
        ProductBean productBean = TuyaProductCacheManager.getInstance().getProductBean(productId);
        if (productBean != null) {
            ProductBean.SchemaInfo schemaInfo = productBean.getSchemaInfo();
            if (schemaInfo != null) {
                return encodeRaw(schemaInfo.getSchemaMap(), dpsMap);
            }
        }
        return JSONObject.toJSONString(dpsMap);
    }

    /**
     * Unlike the three-argument encodeRaw, this always returns the JSON of dpsMap. When a schema
     * is given, raw entries are converted in place first, and entries whose key is absent from the
     * schema are kept as they are.
     */
    public static String encodeRaw(Map<String, SchemaBean> schemaMap, Map<String, Object> dpsMap) {
        if (schemaMap != null) {
            Iterator<Map.Entry<String, Object>> iter = dpsMap.entrySet().iterator();
            while (iter.hasNext()) {
                Map.Entry<String, Object> temptEntry = iter.next();
                String dpCode = temptEntry.getKey();
                SchemaBean schemaBean = schemaMap.get(dpCode);
                if (schemaBean != null) {
                    if (schemaBean.getType().equals(DataTypeEnum.RAW.getType())) {
                        try {
                            String rawHex = (String) temptEntry.getValue();
                            temptEntry.setValue(new String(Base64.encodeBase64(HexUtil.hexStringToBytes(rawHex))));
                        } catch (Exception e) {
                            // A failed conversion is logged and the entry keeps its original text.
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
        return JSONObject.toJSONString(dpsMap);
    }
}
