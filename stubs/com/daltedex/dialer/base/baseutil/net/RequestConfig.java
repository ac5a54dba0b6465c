// Stand-in for the maker's base library RequestConfig: HTTP options the host gives NetHandler (gzip, user agent).
package com.daltedex.dialer.base.baseutil.net;

public final class RequestConfig {
    public final boolean supportGzip;
    public final String webviewUserAgent;

    private RequestConfig(RequestConfigBuilder b) {
        supportGzip = b.supportGzip;
        webviewUserAgent = b.webviewUserAgent;
    }

    public static final class RequestConfigBuilder {
        private boolean supportGzip = true;
        private String webviewUserAgent;

        public RequestConfigBuilder supportGzip(boolean v) { supportGzip = v; return this; }

        public RequestConfigBuilder webviewUserAgent(String v) { webviewUserAgent = v; return this; }

        public RequestConfig build() {
            return new RequestConfig(this);
        }
    }
}
