/*
 * Volley HTTP stack that adds identity headers to each request and limits which HTTPS host names
 * are accepted. The constructor reads SDK config, device and app details once, builds two agent
 * strings and passes them to UserLogin. performRequest then attaches both strings, plus a login
 * token on every call except login. The socket factory given by RequestManager sets which
 * certificates are trusted.
 */
package com.zeus.sdk.net;

import android.content.Context;
import android.os.Build;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.toolbox.HurlStack;
import com.zeus.sdk.account.login.UserLogin;
import com.zeus.sdk.support.SdkConfig;
import com.zeus.sdk.device2.AppUtils;
import com.zeus.sdk.device2.UuidUtils;
import com.zeus.sdk.tools.LogUtils;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;

import org.apache.http.HttpResponse;

public class UserAgentHurlStack extends HurlStack {

    private static final String TAG = UserAgentHurlStack.class.getName();

    private Context context;

    private String customUserAgent = null;

    private String selfAgent = null;

    private String packageName;

    private String sdkId;

    private String gameId = null;

    private String deviceUuid;

    private int clientType = 0;

    private String versionName = null;

    public UserAgentHurlStack(Context context, SSLSocketFactory sslFactory) {
        // A null URL rewriter leaves URLs unchanged.
        super(null, sslFactory);
        this.context = context;
        this.sdkId = SdkConfig.getSdkId();
        this.gameId = SdkConfig.getGameId();
        this.clientType = SdkConfig.getClientType();
        this.deviceUuid = UuidUtils.getDeviceUuid(context);
        this.packageName = context.getPackageName();
        this.versionName = AppUtils.getVersionName(context);
        // Both strings are built only after every field they read is set; building them earlier
        // would embed nulls. Values are fixed for the life of this stack.
        this.selfAgent = buildSelfAgent();
        this.customUserAgent = buildCustomUserAgent();

        UserLogin.setUserAgent(selfAgent, customUserAgent);

    }

    @Override
    protected HttpURLConnection createConnection(URL url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        // Follows the global HttpURLConnection redirect setting.
        connection.setInstanceFollowRedirects(HttpURLConnection.getFollowRedirects());
        if ("https".equals(url.getProtocol())) {
            HttpsURLConnection c = (HttpsURLConnection) connection;
            // A host passes only if it ends with "sdkhost.example" and the platform verifier also
            // accepts it; e.g. "api.sdkhost.example" with a matching certificate passes, while
            // another domain fails even with a valid certificate.
            c.setHostnameVerifier(new HostnameVerifier() {
                @Override
                public boolean verify(String hostname, SSLSession session) {
                    return hostname.endsWith("sdkhost.example")
                            && HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
                }
            });
        }
        return connection;
    }

    @Override
    public HttpResponse performRequest(Request<?> request, Map<String, String> additionalHeaders) throws AuthFailureError, IOException {
        // Volley may pass null here, so a fresh map is used.
        if (additionalHeaders == null) {
            additionalHeaders = new HashMap<String, String>();
        }
        additionalHeaders.put("Self-Agent", selfAgent);
        additionalHeaders.put("Custom-UA", customUserAgent);
        String url = request.getUrl();

        // The token header is added when the URL is null or lacks the login path, so only login
        // calls go without it.
        if (url == null || !url.contains("/yunsdk/client/user/login")) {
            LogUtils.d(TAG, "url:" + url);
            additionalHeaders.put("token", UserLogin.getToken(context));
        }
        return super.performRequest(request, additionalHeaders);
    }

    private String buildSelfAgent() {
        StringBuilder selfAgent = new StringBuilder();
        // Format is Android<release>/AresSDK/<manufacturer>/<model>.
        selfAgent.append("Android").append(Build.VERSION.RELEASE).append("/")
                .append("AresSDK").append("/")
                .append(Build.MANUFACTURER).append("/")
                .append(Build.MODEL);
        LogUtils.d(TAG, "Self-Agent:" + selfAgent.toString());
        return selfAgent.toString();
    }

    private String buildCustomUserAgent() {
        StringBuilder customUserAgent = new StringBuilder();
        // replace drops every "v", giving "2.7.1"; the full string is
        // AresSDK/sdkId/package/uuid/2.7.1/gameId/clientType/versionName, and null fields appear
        // as "null".
        String sdkVersion = "v2.7.1";
        customUserAgent.append("AresSDK").append("/").append(sdkId).append("/")
                .append(packageName).append("/").append(deviceUuid).append("/")
                .append(sdkVersion.replace("v", "")).append("/").append(gameId)
                .append("/").append(clientType).append("/").append(versionName);
        LogUtils.d(TAG, "Custom-UA:" + customUserAgent.toString());
        return customUserAgent.toString();
    }
}
