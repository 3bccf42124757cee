/*
 * Keeps a downloaded icon font file up to date. loadIconFont asks the server for the current font
 * version, and when it differs from the version saved in preferences or the ttf file is absent,
 * fetchFontConfig requests the font's config and downloadTtf fetches the file. The download is
 * accepted only when its Base64 MD5 matches the config, after which the icon name and then the
 * version are saved. The isUpdating flag and the fontVersion field carry state between these
 * asynchronous steps, and onDestroy cancels queries and releases the downloader.
 */
package com.tuya.smart.commonbiz.iconfont;

import android.content.Context;
import android.text.TextUtils;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.common.utils.MD5Util;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.commonbiz.api.iconfont.AbsIconFontService;
import com.tuya.smart.commonbiz.iconfont.bean.CssTtfBean;
import com.tuyasmart.stencil.component.download.Downloader;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;

import unnamed.FileUtils;
import unnamed.FontFileHelper;
import unnamed.IconFontModel;
import unnamed.PreferenceUtil;
import unnamed.TtfDownloader;

public class IconFontServiceImpl extends AbsIconFontService {

    private IconFontModel business;
    private TtfDownloader downloader;
    private boolean isUpdating;
    /**
     * Version from the latest check, held until a verified save writes it to preferences.
     */
    private String fontVersion;
    private WeakReference<Context> contextRef;


    public IconFontServiceImpl() {
        business = new IconFontModel();
    }

    /**
     * Load iconfont version.
     *
     * @param context context
     */
    @Override
    public void loadIconFont(Context context) {
        // A weak reference keeps the service from holding the caller's context alive; the
        // downloader is built from it later.
        contextRef = new WeakReference<>(context);
        business.queryFontVersion(new Business.ResultListener() {
            @Override
            public void onFailure(BusinessResponse bizResponse, Object o, String s) {
                handleFailure(bizResponse, (String) o, s);
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, Object o, String s) {
                handleSuccess(bizResponse, (String) o, s);
            }

            public void handleSuccess(BusinessResponse response, String result, String error) {
                String preVersion = PreferenceUtil.get("fonts_ttf_version");
                // TextUtils.equals treats two nulls as equal, so when nothing has been saved yet
                // any non-null result counts as a change.
                boolean versionChanged = !TextUtils.equals(result, preVersion);
                boolean ttfExists = new File(FontFileHelper.getTtfFile()).exists();
                // isUpdating blocks overlapping updates. It is reset after a verified save, and after
                // a config, download or verification failure, so a later version check tries again.
                if ((!ttfExists || versionChanged) && !isUpdating) {
                    fontVersion = result;
                    isUpdating = true;
                    fetchFontConfig();
                }
            }

            // A failed version query changes nothing; a later loadIconFont call checks again.
            public void handleFailure(BusinessResponse response, String result, String error) {
            }
        });
    }

    /**
     * Start download iconfont after get ttf config
     */
    private void fetchFontConfig() {
        business.queryTtfConfig("ttfIconname", new Business.ResultListener() {
            @Override
            public void onFailure(BusinessResponse bizResponse, Object o, String s) {
                handleTtfFailure(bizResponse, (CssTtfBean) o, s);
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, Object o, String s) {
                handleTtfSuccess(bizResponse, (CssTtfBean) o, s);
            }

            public void handleTtfSuccess(BusinessResponse response, final CssTtfBean result, String error) {
                downloadTtf(result);
            }

            public void handleTtfFailure(BusinessResponse response, CssTtfBean result, String error) {
                isUpdating = false;
            }
        });
    }

    /**
     * 下载ttf文件并校验，校验成功后存储下来
     */
    private void downloadTtf(final CssTtfBean bean) {
        // The downloader is created once and reused; its listener is replaced on each download, so
        // the callbacks below see this call's bean.
        if (downloader == null && contextRef != null) {
            downloader = new TtfDownloader(contextRef.get());
        }
        if (downloader == null) {
            return;
        }

        downloader.setListener(new Downloader.OnDownloaderListener() {
            @Override
            public void onDownloadSuccess(String path) {
                boolean saveSuccess = false;
                File file = new File(path);
                try {
                    String md5 = MD5Util.md5AsBase64(file);
                    CssTtfBean cssTtfBean = bean;
                    if (cssTtfBean.getTtfFileMd5().equals(md5)) {
                        String ttfFile = FontFileHelper.getTtfFile();
                        // No copy is needed when the downloader already wrote to the target ttf
                        // path.
                        if (!TextUtils.equals(ttfFile, path)) {
                            FileUtils.copyFile(path, ttfFile);
                        }

                        // 保存ttf图标名称
                        String cssTtfName = cssTtfBean.getIconname();
                        // The icon name is stored before the version, so the version key is
                        // written only once the matching file and name are in place.
                        PreferenceUtil.put("fonts_icon_name", cssTtfName);
                        saveSuccess = true;
                    }
                } catch (IOException e) {
                    L.e("IconfontUpdateModel", e.getMessage());
                }

                if (saveSuccess) {
                    PreferenceUtil.put("fonts_ttf_version", fontVersion);
                    isUpdating = false;
                } else {
                    // On an MD5 mismatch or IOException the font file is deleted, then the error
                    // callback is called directly with code 1012.
                    FontFileHelper.deleteFontFile();
                    // The saved version is not updated on this path, so when a version change
                    // triggered the download, the next check still detects it.
                    onDownloadError(1012, "Icon Font Verification failed, cannot download");
                }
            }

            @Override
            public void onDownloadProgress(int i) {
            }

            @Override
            public void onDownloadError(int code, String errorMessage) {
                isUpdating = false;
            }
        });

        // The expected file size from the config is passed along with the URL and the font
        // directory.
        downloader.download(bean.getTtf(), FontFileHelper.getFontDir(), bean.getTtfFileSize());
    }

    @Override
    public void onDestroy() {
        // After onDestroy, a new loadIconFont call sets a fresh context reference and restarts the
        // version check.
        if (business != null) {
            business.cancelAll();
        }
        if (downloader != null) {
            downloader.release();
        }
        if (contextRef != null) {
            contextRef.clear();
            contextRef = null;
        }
    }
}
