// Stand-in for the maker's base library BasePackageInfo: the host app's identity, built once by BaseUtil.init.
package com.daltedex.dialer.base.baseutil;

/** Keeps what the app reads back; the other builder values serve library features absent here. */
public final class BasePackageInfo {
    public final String packageName;
    public final boolean isLogEnable;

    private BasePackageInfo(BasePackageInfoBuilder b) {
        packageName = b.packageName;
        isLogEnable = b.isLogEnable;
    }

    public static final class BasePackageInfoBuilder {
        private String packageName;
        private boolean isLogEnable;

        public BasePackageInfoBuilder packageName(String v) { packageName = v; return this; }

        public BasePackageInfoBuilder versionCode(int v) { return this; }

        public BasePackageInfoBuilder channelCode(String v) { return this; }

        public BasePackageInfoBuilder buildType(String v) { return this; }

        public BasePackageInfoBuilder logToFile(boolean v) { return this; }

        public BasePackageInfoBuilder isLogEnable(boolean v) { isLogEnable = v; return this; }

        public BasePackageInfoBuilder appName(String v) { return this; }

        public BasePackageInfoBuilder weixinAppId(String v) { return this; }

        public BasePackageInfoBuilder appGroup(String v) { return this; }

        public BasePackageInfoBuilder sdDirName(String v) { return this; }

        public BasePackageInfo build() {
            return new BasePackageInfo(this);
        }
    }
}
