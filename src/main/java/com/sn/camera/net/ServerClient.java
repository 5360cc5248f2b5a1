/*
 * Sends authenticated HTTPS POST requests and returns the response body as one string. post first
 * takes the current ticket from the XmppManager singleton; without one it requests a ticket and
 * fails at once. With a ticket it sends a URL-encoded form that starts with ticket=, then reads
 * every response line. Failures reach the caller only as ApiException: a non-200 reply carries the
 * HTTP status as its code, and any other error, including a non-HTTPS URL, carries -1.
 */
package com.sn.camera.net;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.sn.camera.task.XmppManager;
import com.sn.camera.utils.Logger;
import com.sn.camera.utils.PrefsUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.Set;

import javax.net.ssl.HttpsURLConnection;

@SuppressWarnings("rawtypes")
public class ServerClient {

    private static final String TAG = ServerClient.class.getCanonicalName();

    private SharedPreferences preferences;
    private Context context;
    public static String responseError = "Response_error";
    public static String notJsonError = "isn't_json";
    public static int serverErrorCode = 900;
    public static int timeoutErrorCode = 901;

    /**
     * The context is kept for XmppManager lookups and for reading the app's version name into the
     * User-Agent header.
     */
    public ServerClient(Context context) {
        this.context = context;
        preferences = PrefsUtils.getPreferences("nexuc_preferences");
    }

    /**
     * Throws NameNotFoundException if the package lookup fails; inside post, that becomes an
     * ApiException with code -1.
     */
    private String getAppVersion() throws PackageManager.NameNotFoundException {
        PackageInfo packInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        return packInfo.versionName;
    }

    private String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * Returns null only for a null URL; otherwise it returns the body, which is "" when the
     * response body is empty, or it throws ApiException.
     */
    public String post(String urlStr, Map params) throws ApiException {

        String result = "";
        if (urlStr == null)
            return null;

        String ticket = XmppManager.getInstance(context).getTicket();
        // Without a ticket, requestTicket is called and this call fails with code -1 before
        // anything is sent.
        if (ticket == null) {
            XmppManager.getInstance(context).requestTicket();
            throw new ApiException("Ticket is null");
        }
        BufferedReader rd = null;
        PrintWriter out = null;

        try {
            URL url = new URL(urlStr);
            Logger.logDebug(TAG, "Http url : " + urlStr);
            // The cast requires an https URL; an http one throws ClassCastException, which is
            // reported as ApiException code -1.
            HttpsURLConnection urlConn = (HttpsURLConnection) url.openConnection();

            urlConn.setRequestProperty("accept", "*/*");
            urlConn.setRequestProperty("Connection", "Close"); // 断开链接
            urlConn.setUseCaches(false);
            urlConn.setRequestMethod("POST");
            urlConn.setRequestProperty("User-Agent", "NexhomeClient/" + getAppVersion() + " (Android " + getOsVersion() + ")");
            urlConn.setDoOutput(true);
            urlConn.setDoInput(true);
            // Both timeouts are 10 seconds, and a timeout surfaces as ApiException code -1 like
            // any other I/O failure.
            urlConn.setReadTimeout(10000);
            urlConn.setConnectTimeout(10000);

            // getOutputStream opens the connection, so the method and every request property must
            // already be set above.
            out = new PrintWriter(urlConn.getOutputStream());

            // The body is a URL-encoded form: the ticket, keys and values are encoded as UTF-8.
            ticket = URLEncoder.encode(ticket, "UTF-8");
            StringBuilder sb = new StringBuilder();
            sb.append("ticket=").append(ticket);
            if (params != null) {
                Set<String> keys = params.keySet();
                for (String key : keys) {
                    sb.append("&");
                    // Every param value must be a String; a null value is sent as "null".
                    sb.append(URLEncoder.encode(key, "UTF-8")).append("=").append(URLEncoder.encode(String.valueOf((String) params.get(key)), "UTF-8"));
                }
            }

            // the ticket value is masked in the log
            Logger.logDebug(TAG, "ticket=***" + sb.substring("ticket=".length() + ticket.length()));
            // After URL-encoding the body is plain ASCII, so the PrintWriter's default charset
            // leaves it unchanged.
            out.print(sb.toString());
            out.flush();

            // Sends the request and blocks for the status line, up to the read timeout.
            int responseCode = urlConn.getResponseCode();

            // Any status other than 200, including 201 or 204, is treated as an error that carries
            // that status code.
            if (responseCode != HttpURLConnection.HTTP_OK) {
                urlConn.disconnect();
                throw new ApiException("Http Error", responseCode);
            }

            // The reply is decoded with the platform default charset.
            rd = new BufferedReader(new InputStreamReader(urlConn.getInputStream()));

            String tempLine = "";
            // readLine drops line breaks, so a body with the lines "ab" and "cd" comes back as
            // "abcd".
            while ((tempLine = rd.readLine()) != null)
                result += tempLine;

            Logger.logDebug(TAG, "Http result : " + result);

        } catch (ApiException e) {
            // Rethrown unchanged so that the HTTP status code set above is not replaced by -1 in
            // the general catch below.
            throw e;
        } catch (Exception e) {
            e.printStackTrace();
            // Covers malformed URLs, I/O errors, timeouts, the package lookup, and param values
            // that are not Strings.
            throw new ApiException("Http Error", -1);
        } finally {
            // Close errors are only printed, so they never replace the result or an exception
            // already on its way out.
            try {
                if (out != null) {
                    out.close();
                }

                if (rd != null) {
                    rd.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return result;
    }

}
