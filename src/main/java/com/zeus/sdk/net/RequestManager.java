/*
 * Keeps one lazily created instance holding a Volley request queue. Its HTTPS connections trust
 * only the certificate from CertificateProvider. init builds the queue, and addRequest tags each
 * request with the class name so cancelAll can drop them all together.
 */
package com.zeus.sdk.net;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.zeus.sdk.tools.InnerTools;
import com.zeus.sdk.tools.LogUtils;

import java.io.InputStream;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

public class RequestManager {

    private static final String TAG = RequestManager.class.getName();

    private static RequestManager instance = null;

    private RequestQueue requestQueue = null;

    private RequestManager() {
    }

    /**
     * Synchronized so that concurrent first calls still create a single instance.
     */
    public static synchronized RequestManager getInstance() {
        if (instance == null) {
            instance = new RequestManager();
        }
        return instance;
    }

    /**
     * Builds an in-memory key store holding one X.509 certificate under alias "ca", so the trust
     * manager accepts only chains anchored at that certificate.
     */
    private SSLSocketFactory buildSslSocketFactory() {
        try {
            InputStream caInput = CertificateProvider.openCertificate();

            CertificateFactory cf = CertificateFactory.getInstance("X.509");

            Certificate ca = cf.generateCertificate(caInput);

            KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
            // A key store must be loaded before entries can be set; null arguments create an empty
            // one.
            keyStore.load(null, null);
            keyStore.setCertificateEntry("ca", ca);

            // Create a TrustManager that trusts the CAs in our KeyStore.
            String tmfAlgorithm = TrustManagerFactory.getDefaultAlgorithm();
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(tmfAlgorithm);
            tmf.init(keyStore);

            // Create an SSLContext that uses our TrustManager.
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(null, tmf.getTrustManagers(), null);
            return context.getSocketFactory();
        } catch (Exception e) {
            LogUtils.e(TAG, "Exception:", e);
            // Any failure is logged and rethrown as AssertionError, an Error that handlers
            // catching Exception do not catch.
            throw new AssertionError(e);
        }
    }

    public void init(Context context) {
        // Each call replaces the queue and does not cancel requests on the old one; initEntries
        // calls cancelAll first for that reason.
        requestQueue = Volley.newRequestQueue(context, new UserAgentHurlStack(context,buildSslSocketFactory()));
    }

    public <T> void addRequest(Request<T> request) {
        // Any tag set by the caller is overwritten, so cancelByTag with another tag will not match
        // these requests.
        request.setTag(TAG);
        InnerTools.reset();
        requestQueue.add(request);
    }

    public void cancelByTag(Object tag) {
        // Before init there is no queue, and cancelling does nothing.
        if (requestQueue != null) {
            requestQueue.cancelAll(tag);
        }
    }

    public void cancelAll() {
        this.cancelByTag(TAG);
    }
}
