/*
 * Implements ITuyaBleManager as a thin layer that forwards most calls to the TuyaBleManager
 * singleton, wrapping each in Matrix AppMethodBeat entry and exit marks. Local work happens only
 * in three places. isBleLocalOnline reads the cached device bean and a numeric link status.
 * scanFilter runs a raw scan record through the BLEScanner parser and packs the result into a JSON
 * string. The log-callback methods set or clear the BusinessLog singleton's callback.
 */
package com.tuya.sdk.ble.core;

import com.alibaba.fastjson.JSONObject;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.tuya.sdk.ble.BusinessLog;
import com.tuya.sdk.ble.core.bean.BLEScanDevBean;
import com.tuya.sdk.ble.core.business.ModuleBusiness;
import com.tuya.sdk.ble.core.manager.BLEScanner;
import com.tuya.sdk.ble.core.open.TuyaBleManager;
import com.tuya.smart.android.ble.ITuyaBleManager;
import com.tuya.smart.android.ble.api.BleConfigType;
import com.tuya.smart.android.ble.api.BleConnectStatusListener;
import com.tuya.smart.android.ble.api.BleLogCallback;
import com.tuya.smart.android.ble.api.BleRssiListener;
import com.tuya.smart.android.ble.api.DataChannelListener;
import com.tuya.smart.android.ble.api.ITuyaBleConfigListener;
import com.tuya.smart.android.ble.api.OnBleUpgradeListener;
import com.tuya.smart.android.ble.builder.BleConnectBuilder;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.List;
import java.util.Map;

public class OpenBleManager implements ITuyaBleManager {

    /**
     * Builds the JSON text handed back from scanFilter. providerName is always the single-BLE
     * provider type and configAction is always "action_config"; configType depends on scanType.
     */
    private static String generateScanDevData(String id, String name, boolean isMatter, String
            productId, int scanType, String scanId, String deviceMac, boolean is5G) {
        AppMethodBeat.i(15838);
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("id", id);
        jsonObject.put("name", name);
        BleConfigType bleConfigType = BleConfigType.PROVIDER_SINGLE_BLE;
        jsonObject.put("providerName", bleConfigType.getType());
        jsonObject.put("configAction", "action_config");
        // Only 100 and 200 set configType; any other scanType leaves the key out of the JSON
        // entirely.
        if (scanType == 100) {
            jsonObject.put("configType", BleConfigType.CONFIG_TYPE_SINGLE.getType());
        } else if (scanType == 200) {
            jsonObject.put("configType", BleConfigType.CONFIG_TYPE_WIFI.getType());
        }
        jsonObject.put("mac", deviceMac);
        jsonObject.put("uuid", scanId);
        jsonObject.put("productId", productId);
        // Worked values for flag: isMatter true with is5G false gives "10", so 2; false with true
        // gives "01", so 1; both true give 3; both false give 0.
        String bit = "0";
        if (is5G) {
            bit = "1";
        }
        // two-bit binary flag: high bit from isMatter, low bit from is5G
        jsonObject.put("flag", Integer.valueOf(Integer.parseInt(isMatter ? "1" + bit : "0" + bit, 2)));
        String jSONString = jsonObject.toJSONString();
        AppMethodBeat.o(15838);
        return jSONString;
    }

    @Override
    public void notifyNoneForScan() {
        AppMethodBeat.i(15839);
        TuyaBleManager.INSTANCE.notifyNoneForScan();
        AppMethodBeat.o(15839);
    }

    @Override
    public void connectBleDevice(List<BleConnectBuilder> list) {
        AppMethodBeat.i(15840);
        TuyaBleManager.INSTANCE.connectBleDevice(list);
        AppMethodBeat.o(15840);
    }

    @Override
    public void addScanLinkTaskIds(String devId) {
        AppMethodBeat.i(15841);
        TuyaBleManager.INSTANCE.addConnectTask(devId);
        AppMethodBeat.o(15841);
    }

    @Override
    public void disconnectLinkedIds(List<String> list) {
        AppMethodBeat.i(15842);
        TuyaBleManager.INSTANCE.disconnectLinkedIds(list);
        AppMethodBeat.o(15842);
    }

    @Override
    public void startBleConfig(long homeId, String uuid, Map<String, Object> map, ITuyaBleConfigListener iTuyaBleConfigListener) {
        AppMethodBeat.i(15843);
        TuyaBleManager.INSTANCE.configTuyaBleDevice(homeId, uuid, map, iTuyaBleConfigListener);
        AppMethodBeat.o(15843);
    }

    @Override
    public void stopBleConfig(String uuid) {
        AppMethodBeat.i(15844);
        TuyaBleManager.INSTANCE.configCancel(uuid);
        AppMethodBeat.o(15844);
    }

    /**
     * Virtual devices count as online at once. Otherwise the device is online only when
     * TuyaBleManager reports a status of exactly 12. A devId with no cached bean takes the status
     * path.
     */
    @Override
    public boolean isBleLocalOnline(String devId) {
        AppMethodBeat.i(15845);
        DeviceBean deviceBean = ModuleBusiness.INSTANCE.getDeviceBean(devId);
        if (deviceBean == null || !deviceBean.isVirtual()) {
            boolean isOnline = false;
            if (TuyaBleManager.INSTANCE.getBleDeviceStatus(devId) == 12) {
                isOnline = true;
            }
            AppMethodBeat.o(15845);
            return isOnline;
        }
        AppMethodBeat.o(15845);
        return true;
    }

    @Override
    public void cancelBleOta(String devId) {
    }

    @Override
    public String getDeviceAllDps(String devId) {
        AppMethodBeat.i(15846);
        String allDpsStatus = TuyaBleManager.INSTANCE.getAllDpsStatus(devId);
        AppMethodBeat.o(15846);
        return allDpsStatus;
    }

    @Override
    public String scanFilter(byte[] scanRecord, String address, String name) {
        AppMethodBeat.i(15847);
        // The RSSI is passed as 0. A null result means the record was not recognised, and
        // scanFilter then returns null.
        BLEScanDevBean onDeviceFounded = BLEScanner.getInstance().onDeviceFounded(address, name, 0, scanRecord);
        if (onDeviceFounded != null) {
            // devUuId fills both id and uuid, name is always empty, isProductKey feeds the Matter
            // bit of flag, and category is used as scanType.
            String generateScanDevData = generateScanDevData(onDeviceFounded.devUuId, "", onDeviceFounded.isProductKey, onDeviceFounded.productId, onDeviceFounded.category, onDeviceFounded.devUuId, onDeviceFounded.mac, onDeviceFounded.support5G);
            AppMethodBeat.o(15847);
            return generateScanDevData;
        }
        AppMethodBeat.o(15847);
        return null;
    }

    @Override
    public void readBleRssi(String devId, BleRssiListener bleRssiListener) {
        AppMethodBeat.i(15848);
        TuyaBleManager.INSTANCE.requestRssi(devId, bleRssiListener);
        AppMethodBeat.o(15848);
    }

    @Override
    public void postDataChannel(String devId, String data, DataChannelListener dataChannelListener) {
        AppMethodBeat.i(15849);
        TuyaBleManager.INSTANCE.sendDataChannelCommand(devId, data, dataChannelListener);
        AppMethodBeat.o(15849);
    }

    @Override
    public int getConfigDeviceFlag(String devId) {
        AppMethodBeat.i(15850);
        int configFlag = TuyaBleManager.INSTANCE.getConfigFlag(devId);
        AppMethodBeat.o(15850);
        return configFlag;
    }

    @Override
    public void registerBusinessLog(BleLogCallback bleLogCallback) {
        AppMethodBeat.i(15851);
        BusinessLog.mInstance.setCallback(bleLogCallback);
        AppMethodBeat.o(15851);
    }

    /**
     * Clears the callback by setting null, whatever listener is passed, so it also removes a
     * callback registered by another caller.
     */
    @Override
    public void unregisterBusinessLog(BleLogCallback bleLogCallback) {
        AppMethodBeat.i(15852);
        BusinessLog.mInstance.setCallback(null);
        AppMethodBeat.o(15852);
    }

    @Override
    public void startBleOta(String devId, int otaType, String version, String filePath, OnBleUpgradeListener onBleUpgradeListener) {
        AppMethodBeat.i(15853);
        TuyaBleManager.INSTANCE.deviceFirmwareUpgrade(devId, otaType, version, filePath, onBleUpgradeListener);
        AppMethodBeat.o(15853);
    }

    @Override
    public void registerDeviceConnectStatus(String devId, BleConnectStatusListener bleConnectStatusListener) {
        AppMethodBeat.i(15854);
        TuyaBleManager.INSTANCE.addBleConnectStatsListener(devId, bleConnectStatusListener);
        AppMethodBeat.o(15854);
    }

    /**
     * Removes listeners by devId alone; the listener passed at registration is not needed here.
     */
    @Override
    public void unregisterDevcieConnectStatus(String devId) {
        AppMethodBeat.i(15855);
        TuyaBleManager.INSTANCE.removeBleConnectStatsListener(devId);
        AppMethodBeat.o(15855);
    }
}
