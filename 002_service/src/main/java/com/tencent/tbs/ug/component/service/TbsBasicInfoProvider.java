/*
 * Supplies basic host and device information to the reader service. The constructor wires the
 * shared TbsBaseModuleShell, and each ITbsBasicInfo query is then forwarded to a utility class. In
 * order, the constructor sets the contexts, installs a core-info fetcher that reads the public
 * static fields at call time, pushes the TES version name and code, registers an AppInfoHolder
 * provider and caches the GUIDFactory singleton. Because the fetcher reads the statics on every
 * call, later changes to them reach later queries. The version name and code are passed into the
 * shell once, so they must be set before the provider is created.
 */
package com.tencent.tbs.ug.component.service;

import android.content.Context;

import com.tencent.common.utils.ByteUtils;
import com.tencent.common.utils.MttLoader;
import com.tencent.mtt.AppInfoHolder;
import com.tencent.mtt.ContextHolder;
import com.tencent.tbs.common.baseinfo.GUIDFactory;
import com.tencent.tbs.common.baseinfo.ICoreInfoFetcher;
import com.tencent.tbs.common.baseinfo.QUAUtils;
import com.tencent.tbs.common.baseinfo.TbsBaseModuleShell;
import com.tencent.tbs.common.config.Configuration;
import com.tencent.tbs.common.utils.AppUtil;
import com.tencent.tbs.common.utils.DeviceUtils;
import com.tencent.tbs.common.utils.QBUrlUtils;
import com.tencent.tbs.common.utils.TbsInfoUtils;
import com.tencent.tbs.common.utils.URLUtil;
import com.tencent.tbs.reader.service.ITbsBasicInfo;

import java.io.File;

final class TbsBasicInfoProvider implements ITbsBasicInfo {

    /**
     * Cached by the constructor; the three GUID methods below delegate to it.
     */
    private final GUIDFactory guidFactory;

    /**
     * Passed into TbsBaseModuleShell by the constructor together with tesVersionCode, so
     * reassigning either after construction does not change what the shell holds.
     */
    public static String tesVersionName = "4.3.0.1324";

    public static int tesVersionCode = 6000011;

    /**
     * Read by the core-info fetcher on each call; getCoreType compares it with
     * fallbackCoreVersion.
     */
    public static String coreVersion = "45005";
    public static String fallbackCoreVersion = "";
    public static boolean useQProxy = false;
    public static String qbChid = "0";
    public static String qbLcid = "9422";
    public static String qbPb = "GE";
    public static String qbVe = "GA";
    public static String qbPpvn = "";
    public static String qua1FromQbUi = "";
    public static boolean isPad = false;

    public TbsBasicInfoProvider(Context context) {
        // The same context is installed as both the caller context and the shell context.
        TbsBaseModuleShell.setCallerContext(context);
        TbsBaseModuleShell.setContext(context);

        TbsBaseModuleShell.setCoreInfoFetcher(new ICoreInfoFetcher() {
            public byte getCoreType() {
                // Type 1 when a core version is set and differs from fallbackCoreVersion,
                // otherwise 0; with the defaults, "45005" differs from "" so the type is 1, and a
                // null coreVersion gives 0.
                return coreVersion != null && !fallbackCoreVersion.equals(coreVersion) ?
                        ((byte) 1) : ((byte) 0);
            }

            @Override
            public String getCoreVersion() {
                return coreVersion;
            }

            public boolean getIsPad() {
                return isPad;
            }

            public String getQbCHID() {
                return qbChid;
            }

            public String getQbLCID() {
                return qbLcid;
            }

            public String getQbPB() {
                return qbPb;
            }

            public String getQbPPVN() {
                return qbPpvn;
            }

            public String getQbVE() {
                return qbVe;
            }

            public String getQua1FromQbUi() {
                return qua1FromQbUi;
            }

            // The flag is ignored; the answer depends only on useQProxy.
            public boolean shouldUseQProxyAccordingToFlag(byte flag) {
                return useQProxy;
            }
        });

        TbsBaseModuleShell.setTesVersionName(tesVersionName);
        TbsBaseModuleShell.setTesVersionCode(tesVersionCode);

        AppInfoHolder.setAppInfoProvider(new AppInfoProvider());

        guidFactory = GUIDFactory.getInstance();
    }

    @Override
    public String getOid() {
        return "";
    }

    @Override
    public String getQUA2_V3() {
        return QUAUtils.getQUA2_V3();
    }

    @Override
    public String getQUA2() {
        // Returns the same QUA2_V3 string as getQUA2_V3.
        return QUAUtils.getQUA2_V3();
    }

    @Override
    public String getQIMEI() {
        return DeviceUtils.getQIMEI();
    }

    @Override
    public byte[] getByteGuid() {
        return guidFactory.getByteGuid();
    }

    @Override
    public String getStrGuid() {
        return guidFactory.getStrGuid();
    }

    @Override
    public boolean isGuidValidate() {
        return guidFactory.isGuidValidate();
    }

    @Override
    public String getAndroidId() {
        return DeviceUtils.getAndroidId();
    }

    @Override
    public File getTbsFolderDir(Context context) {
        return AppUtil.getTbsFolderDir(context);
    }

    @Override
    public IBrowserInfoProvider getBrowserInfo(Context context) {
        // Looks the browser up with the application context; when MttLoader finds none this
        // returns null, so callers must check before use.
        final MttLoader.BrowserInfo browserInfo = MttLoader.getBrowserInfo(context.getApplicationContext());
        if (browserInfo == null) {
            return null;
        }
        // The adapter reads fields of the BrowserInfo captured in this call, so its values come
        // from this lookup only.
        return new IBrowserInfoProvider() {
            @Override
            public int getVersion() {
                return browserInfo.ver;
            }

            @Override
            public String getVersionName() {
                return browserInfo.versionName;
            }

            @Override
            public String getQUAHead() {
                return browserInfo.quahead;
            }
        };
    }

    @Override
    public boolean isFileReaderMenuEnabled(int i) {
        // Configuration is resolved through ContextHolder's app context, not a passed context.
        return Configuration.getInstance(ContextHolder.getAppContext()).isFileReaderMenuEnabled(i);
    }

    @Override
    public boolean isQQDomain(String host, boolean matchSubDomain) {
        return QBUrlUtils.isQQDomain(host, matchSubDomain);
    }

    @Override
    public String getQIMEI36HttpHeader() {
        return "";
    }

    @Override
    public boolean isHttpUrl(String url) {
        return URLUtil.isHttpUrl(url);
    }

    @Override
    public boolean isHttpsUrl(String url) {
        return URLUtil.isHttpsUrl(url);
    }

    @Override
    public boolean isDebugMiniQB() {
        return Configuration.getInstance(ContextHolder.getAppContext()).isDebugMiniQB();
    }

    /**
     * Answers AppInfoHolder lookups once the constructor registers it; both channel ids and any id
     * without its own case yield an empty string.
     */
    private static class AppInfoProvider implements AppInfoHolder.IAppInfoProvider {
        public String getAppInfoById(AppInfoHolder.AppInfoID appInfoId) {
            switch (appInfoId) {
                case APP_INFO_GUID:
                    // The real GUID is used only when GUIDFactory reports it as valid; otherwise
                    // the hex text of a new 16-byte array is returned.
                    return GUIDFactory.getInstance().isGuidValidate() ?
                            GUIDFactory.getInstance().getStrGuid() :
                            ByteUtils.byteToHexString(new byte[16]);
                case APP_INFO_LCID:
                    return TbsInfoUtils.getLCID();
                case APP_INFO_LC:
                    return TbsInfoUtils.getLC();
                case APP_INFO_QUA:
                    return TbsInfoUtils.getQUA();
                case APP_INFO_QIMEI:
                    return DeviceUtils.getQIMEI();
                case APP_INFO_QUA2_3:
                    return QUAUtils.getQUA2_V3();
                case APP_INFO_BUILD_NO:
                    // Goes through the shell instead of the static field, so it returns the
                    // version from whichever fetcher is installed, or an empty string if none is.
                    ICoreInfoFetcher coreInfoFetcher = TbsBaseModuleShell.getCoreInfoFetcher();
                    if (coreInfoFetcher != null) {
                        return coreInfoFetcher.getCoreVersion();
                    }
                    return "";
                case APP_INFO_CURRENT_CHANNEL_ID:
                case APP_INFO_ACTIVE_CHANNEL_ID:
                default:
                    return "";
            }
        }
    }
}
