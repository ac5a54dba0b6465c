// Stand-in for the maker's base library BasePackageInfo: the host app's identity, built once by BaseUtil.init.
package com.daltedex.dialer.base.baseutil;

public final class BasePackageInfo {
    public final String packageName;
    public final int versionCode;
    public final String channelCode;
    public final String buildType;
    public final boolean logToFile;
    public final boolean isLogEnable;
    public final String appName;
    public final String weixinAppId;
    public final String appGroup;
    public final String sdDirName;

    private BasePackageInfo(BasePackageInfoBuilder b) {
        packageName = b.packageName;
        versionCode = b.versionCode;
        channelCode = b.channelCode;
        buildType = b.buildType;
        logToFile = b.logToFile;
        isLogEnable = b.isLogEnable;
        appName = b.appName;
        weixinAppId = b.weixinAppId;
        appGroup = b.appGroup;
        sdDirName = b.sdDirName;
    }

    public static final class BasePackageInfoBuilder {
        private String packageName;
        private int versionCode;
        private String channelCode;
        private String buildType;
        private boolean logToFile;
        private boolean isLogEnable;
        private String appName;
        private String weixinAppId;
        private String appGroup;
        private String sdDirName;

        public BasePackageInfoBuilder packageName(String v) { packageName = v; return this; }

        public BasePackageInfoBuilder versionCode(int v) { versionCode = v; return this; }

        public BasePackageInfoBuilder channelCode(String v) { channelCode = v; return this; }

        public BasePackageInfoBuilder buildType(String v) { buildType = v; return this; }

        public BasePackageInfoBuilder logToFile(boolean v) { logToFile = v; return this; }

        public BasePackageInfoBuilder isLogEnable(boolean v) { isLogEnable = v; return this; }

        public BasePackageInfoBuilder appName(String v) { appName = v; return this; }

        public BasePackageInfoBuilder weixinAppId(String v) { weixinAppId = v; return this; }

        public BasePackageInfoBuilder appGroup(String v) { appGroup = v; return this; }

        public BasePackageInfoBuilder sdDirName(String v) { sdDirName = v; return this; }

        public BasePackageInfo build() {
            return new BasePackageInfo(this);
        }
    }
}
