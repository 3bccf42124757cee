/*
 * Looks up which home a device belongs to, then opens a push message's link, asking first when
 * that home is not the current one. getFamilyByDevice shows a loading dialog and hands the request
 * to PushAlarmModel, which replies through the inherited mHandler. handleMessage reads code 101 as
 * success and 102 as failure. On success the map's "bean" and "link" entries go to
 * processGroupBean, which needs the family and panel caller services from ServiceManager and
 * finishes the view before routing.
 */
package com.tuya.smart.pushcenter.presenter;

import android.content.Context;
import android.os.Message;
import android.text.TextUtils;

import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import com.tuya.smart.panelcaller.api.AbsPanelCallerService;
import com.tuya.smart.pushcenter.PushAlarmModel;
import com.tuya.smart.pushcenter.R;
import com.tuya.smart.pushcenter.bean.GroupBean;
import com.tuya.smart.pushcenter.view.IPushAlarmView;
import com.tuya.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;

import java.util.Map;

import unnamed.Router;
import unnamed.ServiceManager;

public class PushAlarmPresent extends BasePresenter {

    private IPushAlarmView view;
    PushAlarmModel model;
    private Context context;
    private String devId;

    public PushAlarmPresent(Context context, IPushAlarmView view) {
        this.context = context;
        this.view = view;
        // Passing mHandler is what routes the model's replies into handleMessage below.
        model = new PushAlarmModel(context, mHandler);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (model != null) {
            model.onDestroy();
        }
    }


    public void getFamilyByDevice(String devId, String msgId){
        // An empty or null device id returns before any dialog is shown, so no loading dialog
        // waits for a reply that never comes.
        if (TextUtils.isEmpty(devId)) {
            return;

        }
        this.devId = devId;
        // The dialog opened here is dismissed only in handleMessage, on either result code.
        view.showLoadingDialog();
        model.getFamilyByDevice(devId, msgId);

    }

    @Override
    public boolean handleMessage(Message msg) {

        Result result;
        switch (msg.what) {
            // family lookup succeeded
            case 101:
                result = (Result) msg.obj;
                Map map = (Map) result.getObj();
                // A null map skips routing but still falls through to dismiss the loading dialog.
                if (map != null) {
                    GroupBean bean = (GroupBean) map.get("bean");
                    String link = (String) map.get("link");
                    processGroupBean(bean, link);
                }
                view.dismissLoaddingDialog();
                break;
            // family lookup failed
            case 102:
                view.dismissLoaddingDialog();
                result = (Result) msg.obj;
                String errorCode = result.getError();
                view.showErrorDialog(errorCode);
                break;
            default:break;
        }



        // Every message, handled or not, is also passed to the base presenter, whose return value
        // is returned.
        return super.handleMessage(msg);
    }

    /**
     * Opens the link; when the device belongs to another, non-shared home, asks first whether to switch to it.
     */
    private void processGroupBean(final GroupBean groupBean, final String link) {
        if (groupBean == null) {
            return;
        }

        final AbsFamilyService familyService = (AbsFamilyService) ServiceManager.getInstance().getService(AbsFamilyService.class.getName());
        final AbsPanelCallerService panelCallerService = (AbsPanelCallerService) ServiceManager.getInstance().getService(AbsPanelCallerService.class.getName());

        // If either service is not registered, the method returns and the link is not opened.
        if (familyService == null || panelCallerService == null) {
            return;
        }

        // Example: current family 5 and bean id 7 with sharing false shows the prompt; bean id 7
        // with sharing true, or bean id 5, routes straight away.
        if (familyService.getCurrentFamilyId() != groupBean.getId() && !groupBean.isSharing()) {

            FamilyDialogUtils.a(context, String.format(context.getString(R.string.ty_messageCenter_deviceShowInHome_tips), groupBean.getName()),
                    "",
                    context.getString(R.string.ty_messageCenter_change_home),
                    context.getString(R.string.ty_ez_status_failed_know),
                    true,
                    new BooleanConfirmAndCancelListener() {
                        @Override
                        public boolean onConfirm(Object data) {
                            familyService.updateFamilyName(groupBean.getId(), groupBean.getName());
                            view.finishActivity();
                            Router.route(context, "tuyaSmart://" + link);
                            return false;
                        }

                        @Override
                        public boolean onCancel(Object data) {
                            // Cancelling neither finishes the activity nor routes.
                            return false;
                        }
                    });
        } else {
            view.finishActivity();
            Router.route(context, "tuyaSmart://" + link);
        }


    }



}
