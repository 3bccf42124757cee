/*
 * Runs commands for one group, chosen by id, by passing them on to a GroupModel built for that id.
 * A GroupBean is read from TuyaHomeDataManager when the object is built, and its type picks the
 * path. For type 2 groups, dismissGroup first asks the device plugin to remove the member devices,
 * and publishDps goes out through one member device. Other groups use the plain calls by group id.
 * One monitor holds the listener, and onDestroy tears down the monitor and then the model.
 */
package com.tuya.sdk.device.presenter;

import com.tuya.sdk.core.PluginManager;
import com.tuya.sdk.device.model.GroupModel;
import com.tuya.smart.interior.api.ITuyaDevicePlugin;
import com.tuya.smart.sdk.api.IGroupListener;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.ITuyaGroup;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;
import com.tuya.smart.sdk.enums.TYDevicePublishModeEnum;

import java.util.List;
import java.util.Map;

public class TuyaGroupManager implements ITuyaGroup {

    private final GroupModel mGroupModel;
    private long mGroupId;
    private TuyaGroupMonitorManager mMonitorManager;
    /**
     * Read once in the constructor and never refreshed here; may be null, in which case every type
     * check below fails and the generic paths are used.
     */
    private GroupBean mGroupBean;


    public TuyaGroupManager(long groupId) {
        mGroupModel = new GroupModel(groupId);
        mGroupId = groupId;
       mGroupBean=TuyaHomeDataManager.getInstance().getGroupBean(groupId);
    }

    /**
     * 注册groupListener 监听器，监听groupBean（群组以及设备）信息更改
     * {@link IGroupListener}
     *
     * @param tuyaGroupListener 监听groupBean（群组以及设备）信息更改
     */
    @Override
    public void registerGroupListener(IGroupListener tuyaGroupListener) {
        // Only the first listener is kept; later calls are ignored until unRegisterGroupListener
        // clears the monitor.
        if (null == mMonitorManager) {
            mMonitorManager = new TuyaGroupMonitorManager(mGroupId, tuyaGroupListener);
        }
    }

    /**
     * 注销群组监听
     */
    @Override
    public void unRegisterGroupListener() {
        if (mMonitorManager != null) {
            mMonitorManager.onDestroy();
            // Clearing the field lets a later registerGroupListener create a fresh monitor.
            mMonitorManager = null;
        }
    }

    /**
     * 修改群组昵称
     * {@link IResultCallback}
     *
     * @param groupName 群组昵称
     */
    @Override
    public void renameGroup(String groupName, IResultCallback callback) {
        mGroupModel.updateGroupName(groupName, callback);
    }

    /**
     * 删除群组（解散群组）
     * {@link IResultCallback}
     *
     */
    @Override
    public void dismissGroup(IResultCallback callback) {
        // Zigbee群组需先从网关移除群组内设备
        if (mGroupBean!=null&&mGroupBean.getType()==2) {
            // If no plugin service is found, member removal is skipped and the group is still
            // dismissed below.
            ITuyaDevicePlugin p = PluginManager.service(ITuyaDevicePlugin.class);
            if (p != null) {
                String meshId =mGroupBean.getMeshId();
                List<String> devIds =mGroupBean.getDevIds();
                String gid= mGroupBean.getLocalId();
                if (null!=devIds&&devIds.size()>0){
                    // Passes no callback, so the removal's outcome is not checked before
                    // dismissGroup runs.
                    p.newZigbeeGroupInstance(mGroupId).delDeviceToGroup(meshId, devIds, gid, null);

                }
            }
        }
        // Runs for every group type, whether or not member removal was attempted.
        mGroupModel.dismissGroup(callback);

    }

    /**
     * 发送群组dps指令
     * Zigbee群组通过群组内dps与群组一致的设备（否则为第一个设备）下发，其他群组直接下发
     * {@link IResultCallback}
     *
     * @param dps      群组属性
     */
    @Override
    public void publishDps(String dps, IResultCallback callback) {
        if (mGroupBean!=null&&mGroupBean.getType()==2) {
            // These are the group's own dps, used below to choose which member device carries the
            // command.
            Map<String, Object> groupDps = mGroupBean.getDps();
            List<DeviceBean> deviceBeans= TuyaHomeDataManager.getInstance().getGroupDeviceList(mGroupId);
            DeviceBean deviceBean= null;
            if (null!=deviceBeans&&deviceBeans.size()>0){
                // Defaults to the first device; the loop then keeps the last device whose dps
                // equal the group's. Example: with devices A, B, C where only B and C match, C is
                // used. If groupDps is null, no device matches and A is used.
                deviceBean=deviceBeans.get(0);
                for (DeviceBean deviceBean1 : deviceBeans) {
                    Map<String, Object> dps2 = deviceBean1.getDps();
                    if (dps2!=null&&dps2.equals(groupDps)){
                        deviceBean=deviceBean1;
                    }
                }
            }
           // deviceBean stays null only when the group device list is null or empty; the caller is told so.
           if (null!=deviceBean){
               mGroupModel.publishZigBeeGroupDps(
                       mGroupBean.getMeshId(),
                       deviceBean.getDevId(),
                       deviceBean.getNodeId(),
                       dps,
                       2,
                       mGroupBean.getLocalId(),
                       callback);
           } else if (null != callback) {
               callback.onError("", "group device list is empty");
           }

        }else {
            // Also taken when mGroupBean is null.
            mGroupModel.publishDps(mGroupId, dps, callback);
        }

    }

    /**
     * 发送dps指令
     * {@link IResultCallback}
     *
     * @param dps      群组属性
     */
    @Override
    public void publishDpCodes(Map<String, Object> dps, IResultCallback callback) {
        //仅处理类型为0的群组
        if(mGroupBean!=null&&mGroupBean.getType()==0) {
           // Other types, or a null bean, send nothing and never call the callback.
           mGroupModel.publishDpCodes(mGroupId, dps, callback);
        }
    }

    /**
     * 发送dps指令，基于mode
     * {@link IResultCallback}
     *
     * @param dps      群组属性
     */
    @Override
    public void publishDps(String dps, TYDevicePublishModeEnum mode, IResultCallback callback) {
        // No type check here; every group uses the mode-based publish.
        mGroupModel.publishDps(mGroupId, dps, mode, callback);
    }

    /**
     * 更新群组设备列表
     * {@link IResultCallback}
     *
     * @param devIds   设备id列表
     */
    @Override
    public void updateDeviceList(List<String> devIds, IResultCallback callback) {
        mGroupModel.updateDevList(devIds, callback);
    }

    /**
     * 添加群组设备
     * {@link IResultCallback}
     *
     * @param devId    设备id
     */
    @Override
    public void addDevice(String devId, IResultCallback callback) {
        mGroupModel.addDevice(devId, callback);
    }

    /**
     * 删除群组设备
     * {@link IResultCallback}
     *
     * @param devId    设备id
     */
    @Override
    public void removeDevice(String devId, IResultCallback callback) {
        mGroupModel.removeDevice(devId, callback);
    }

    /**
     * 注销监听并销毁群组资源
     */
    @Override
    public void onDestroy() {
        // The listener is removed before the model is destroyed.
        unRegisterGroupListener();
        mGroupModel.onDestroy();

    }

}
