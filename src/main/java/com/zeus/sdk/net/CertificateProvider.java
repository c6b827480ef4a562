/*
 * Holds one PEM-encoded X.509 certificate as a string constant and exposes it as a byte stream,
 * for code that loads it into a certificate factory or trust store.
 */
package com.zeus.sdk.net;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.charset.Charset;

/**
 * SDK服务器的证书（X.509, PEM），RequestManager只信任它
 */
public class CertificateProvider {

    /**
     * The text must keep its BEGIN and END markers and its line breaks, because PEM parsers expect
     * that layout. To replace the certificate, paste the new PEM block in the same form.
     */
    private static final String CERTIFICATE = "-----BEGIN CERTIFICATE-----\n"
            + "MIIDAjCCAeqgAwIBAgIJAMTJoSdB4oYiMA0GCSqGSIb3DQEBCwUAMB4xHDAaBgNV\n"
            + "BAMTE2FwaS5zZGtob3N0LmV4YW1wbGUwIBcNMjYxMjEwMTU1MTU2WhgPMjEyNjEx\n"
            + "MTYxNTUxNTZaMB4xHDAaBgNVBAMTE2FwaS5zZGtob3N0LmV4YW1wbGUwggEiMA0G\n"
            + "CSqGSIb3DQEBAQUAA4IBDwAwggEKAoIBAQDPmIWzS9qaKjMBbn3Mz3J3ZsYt70Ma\n"
            + "NuBjV/s9URXZB9sh5UC5SouzgGZMxwzTwsugDQlFTQyPiNWxiqHuBNfFo5oo8e0w\n"
            + "OoRNcq4Fer/Pe8Ul155rm/GMqY22XGAEuBG6FrXExnsXCymB3ycIDVDQ6gMX4sX1\n"
            + "+rAWNfaDsgT5VreL7Q42zQOUxKgVNVQzy8KHsOS7Q8HDxl0e5m/5ygn56hPl9URM\n"
            + "jkM+z2uGjtQG5HDX+RlAAvRqzZbt46qvDHGxpOPMEawUzStvT2tLIIdvj9eDrNWq\n"
            + "j42P0FeGbIp1Z2qClxkdiFvdaK5YpTZROIJ0XDd7UCTD9zZDg4phhedjAgMBAAGj\n"
            + "QTA/MB0GA1UdDgQWBBRo9nw88PJU3/E8EZgxZ6nIKRvKhDAeBgNVHREEFzAVghNh\n"
            + "cGkuc2RraG9zdC5leGFtcGxlMA0GCSqGSIb3DQEBCwUAA4IBAQDClwfFN0kEDl+H\n"
            + "XK8s2+1hZh0g17sh8+MorrJ+0kqUXQJ4BEV3ejqzlh2X7qwm9ncAu6M3ZhZ5Tl91\n"
            + "cgEUc05ic7zIGoC8NttQJIYkLiMsdJgWoom7J4fkW2jYFH+6F92F8bFcrAKIyq2q\n"
            + "RtbWyFaXXfCFPh0U9IWgecOhpA1E97CAfe6eb1OMnmoG10TsHiBr1xFGPxkJJTze\n"
            + "bz4D5WSPpgu1mbpz++0mNYa/n67hxlCbPbznKYZuyXgyaU4PCWffcvttbuVYvYUc\n"
            + "NO5ROti1INUkef0NsZzVZ0bhUEq4XtWkH0eeui+8S1lDsm71i4WzbDIYvOW6CDJF\n"
            + "7Mgx7CVL\n"
            + "-----END CERTIFICATE-----\n";

    /**
     * Each call returns a new stream over the UTF-8 bytes, so every reader starts at the beginning
     * and closing one stream does not affect later calls. The stream wraps an in-memory array, so
     * nothing is held open if it is not closed.
     */
    public static InputStream openCertificate() {
        return new ByteArrayInputStream(CERTIFICATE.getBytes(Charset.forName("UTF-8")));
    }
}
