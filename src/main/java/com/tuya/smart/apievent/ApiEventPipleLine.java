/*
 * Startup task that, for two accepted package names only, registers listeners for network API
 * events and DNS events and sends their timings to the statistics service. run fills a static
 * exclusion list, looks up StatService, and then registers both listeners. The API listener checks
 * the exclusion list on every event. DNS successes with a nonzero time become tracked events. API
 * successes and failures become temporary events under one shared event id and the "apistat" name,
 * with a handler that wraps the list it receives.
 */
package com.tuya.smart.apievent;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.network.api.ApiEventBean;
import com.tuya.smart.android.network.api.DnsStatBean;
import com.tuya.smart.android.network.api.IApiEvent;
import com.tuya.smart.android.network.stat.ApiEvent;
import com.tuya.smart.statapi.StatService;
import com.tuya.smart.statapi.TemporaryCallBack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.BaseStartTask;
import unnamed.MicroContext;

public class ApiEventPipleLine extends BaseStartTask {
    /**
     * API names whose events are logged but never reported. The list is static, so every instance
     * and both API callbacks share it.
     */
    private final static ArrayList<String> excludedApis = new ArrayList();

    @Override
    public void run() {

        String packageName = MicroContext
                .getApplication()
                .getPackageName();
        // Any other package name returns before anything is registered, so that app collects no
        // API or DNS statistics.
        if (!"com.tuya.smart".equals(packageName) && !"com.tuya.smartlife".equals(packageName)) {
            return;
        }
        // The names are added before the listeners are registered, so the first events delivered
        // already see the full list.
        excludedApis.add("tuya.p.time.get");
        excludedApis.add("tuya.m.storage.upload.sign");
        excludedApis.add("m.hades.app.real.time.log");
        excludedApis.add("tuya.wind.config.data.patch.query");
        // Looked up once and captured by both listeners. It may be null; each listener checks for
        // that before tracking, and in that case events are only logged.
        StatService statService = ((StatService)MicroContext.getServiceManager().findServiceByInterface(StatService.class.getName()));
        registerApiStat(statService);
        registerDnsStat(statService);
    }

    private void registerDnsStat(final StatService statService) {
        ApiEvent.registerDNSStatEvent(new IApiEvent() {
            // DNS failures are only logged and are never sent to the statistics service.
            @Override
            public <T> void onFailure(T t) {
                L.i("ApiEventPipleLine","registerDNSStatEvent onFailure");
                boolean isDnsStatBean = t instanceof DnsStatBean;
            }

            @Override
            public <T> void onSuccess(T t) {


                L.i("ApiEventPipleLine","registerDNSStatEvent success");
                // Payloads that are not DnsStatBean are ignored after the log line.
                if (t instanceof DnsStatBean) {
                    DnsStatBean statBean = (DnsStatBean)t;

                    Map paramsMap = new HashMap();
                    paramsMap.put("host",statBean.getHost());
                    paramsMap.put("useTime",statBean.getUseTime());
                    paramsMap.put("ips",statBean.getIps());

                    // A zero use time skips reporting. For example, a lookup with useTime 0 is
                    // only logged, while useTime 42 is tracked with its host, time and IPs.
                    if(statBean.getUseTime() != 0&&statService!=null) {
                        statService.trackEvent("87076e150d7ae50adbf2e47e4fb1efb8", paramsMap);
                    }
                }
            }
        });

    }

    private void registerApiStat(final StatService statService) {
        ApiEvent.registerApiEvent(new IApiEvent() {
            @Override
            public <T> void onFailure(T t) {
                // Only ApiEventBean payloads are handled; any other payload is dropped without
                // logging.
                if (t instanceof  ApiEventBean) {
                    L.i("ApiEventPipleLine","onFailure");
                    ApiEventBean apiEventBean = ((ApiEventBean)t);
                    // Excluded APIs are logged and skipped. For example, an event whose API name
                    // is the first entry added in run never reaches the statistics service.
                    if(excludedApis.contains(apiEventBean.getApi())){
                        L.i("ApiEventPipleLine",apiEventBean.getApi() + "  not stat");
                        return;
                    }else {
                        // Failure parameters carry the error code and message and leave out the
                        // use time "t" that the success path sends. The other keys match the
                        // success map, and 11 is only the initial map capacity.
                        Map params = new HashMap(11);
                        params.put("a",apiEventBean.getApi());
                        params.put("v",apiEventBean.getApiVersion());
                        params.put("success",apiEventBean.isSuccess());
                        params.put("code",apiEventBean.getErrorCode());
                        params.put("errorMsg",apiEventBean.getErrorMsg());
                        params.put("at",apiEventBean.getAllTime());
                        params.put("dt",apiEventBean.getDomainTime());
                        params.put("ct",apiEventBean.getConnectTime());
                        params.put("tt",apiEventBean.getTlsTime());
                        params.put("isIP",apiEventBean.isIp());
                        params.put("isQuic",apiEventBean.isQuic());
                        if(statService!=null){
                            // Uses the same event id and "apistat" name as the success path, so
                            // the "success" entry is what separates failures from successes.
                            statService.trackTemporaryEvent("e889097fab1e256a452aaaad16c118b0", "apistat", params, 30, new TemporaryCallBack() {
                                @Override
                                public List<Map<String, Object>> onHandler(String s, String s1, List<Map<String, Object>> data) {

                                    // Returns a single map whose "datas" key holds the entire list
                                    // it was given. For example, three pending maps become a list
                                    // of one map whose "datas" has three elements.
                                    List<Map<String, Object>> list = new ArrayList<>();
                                    Map<String, Object> keyValue = new HashMap<>();
                                    keyValue.put("datas", data);
                                    list.add(keyValue);
                                    return list;
                                }
                            });
                        }
                    }
                }
            }
            @Override
            public <T> void onSuccess(T t) {
                if (t instanceof  ApiEventBean) {
                    ApiEventBean apiEventBean = ((ApiEventBean)t);
                    L.i("ApiEventPipleLine","onSuccess : " + apiEventBean.getApi()+ "   useTime: "+apiEventBean.getUseTime());
                    // The same exclusion check as the failure path, logged with a "skip" prefix.
                    if(excludedApis.contains(apiEventBean.getApi())){
                        L.i("ApiEventPipleLine","skip: " + apiEventBean.getApi());
                        return;
                    }else {
                        // Success parameters add "t" with the use time and leave out the error
                        // code and message; 10 is only the initial capacity.
                        Map params = new HashMap(10);
                        String value = apiEventBean.getApi();
                        String vValue = apiEventBean.getApiVersion();
                        params.put("a",value);
                        params.put("v",vValue);
                        params.put("success",apiEventBean.isSuccess());
                        params.put("t",apiEventBean.getUseTime());
                        params.put("at",apiEventBean.getAllTime());
                        params.put("dt",apiEventBean.getDomainTime());
                        params.put("ct",apiEventBean.getConnectTime());
                        params.put("tt",apiEventBean.getTlsTime());
                        params.put("isIP",apiEventBean.isIp());
                        params.put("isQuic",apiEventBean.isQuic());
                        if(statService!=null){
                            statService.trackTemporaryEvent("e889097fab1e256a452aaaad16c118b0", "apistat", params, 30, new TemporaryCallBack() {
                                @Override
                                public List<Map<String, Object>> onHandler(String s, String s1, List<Map<String, Object>> data) {

                                    List<Map<String, Object>> list = new ArrayList<>();
                                    Map<String, Object> keyValue = new HashMap<>();
                                    keyValue.put("datas", data);
                                    list.add(keyValue);
                                    return list;
                                }
                            });
                        }
                    }
                }
            }
        });
    }
}
