/*
 * Sends a form-encoded POST over HTTPS and returns the whole response body, or null on a non-200
 * status or a URL or I/O error. The params are joined as key=value pairs with "&" between them and
 * written as UTF-8. The finally block disconnects the connection in every outcome.
 */
package com.velvitia.face.blender.network;

import android.content.ContentValues;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

public class HttpPostClient {

    /**
     * The url must be https, since the connection is cast to HttpsURLConnection. Response lines
     * are concatenated without their line breaks, so a body of "a\nb" comes back as "ab".
     */
    public String post(String url, ContentValues params) {
        StringBuffer sb = new StringBuffer();
        String response = "";

        if (params == null) {
            sb.append("");
        } else {

            boolean notFirst = false;
            for (Map.Entry<String, Object> param : params.valueSet()) {
                String key = param.getKey();
                String value = param.getValue().toString();

                if (notFirst)
                    sb.append("&");

                sb.append(key);
                sb.append("=");
                sb.append(value);

                // The separator flag turns on after the first pair only when there are two or
                // more, because a single pair needs no "&". Two params a=1 and b=2 produce a body
                // such as a=1&b=2.
                if (!notFirst && params.size() >= 2) notFirst = true;
            }
        }

        HttpsURLConnection httpURLConnection = null;

        try {
            URL targetURL = new URL(url);

            httpURLConnection = (HttpsURLConnection) targetURL.openConnection();

            httpURLConnection.setRequestMethod("POST");
            httpURLConnection.setDoOutput(true);
            httpURLConnection.setRequestProperty("Accept-Charset", "UTF-8");
            httpURLConnection.setRequestProperty(
                    "Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");

            String postParamString = sb.toString();

            OutputStream os = httpURLConnection.getOutputStream();
            os.write(postParamString.getBytes("UTF-8"));
            os.flush();
            os.close();

            int responseStatusCode = httpURLConnection.getResponseCode();

            BufferedReader reader = null;
            // Any status other than 200 returns null before the body is read, and the finally
            // block still disconnects.
            if (responseStatusCode == HttpURLConnection.HTTP_OK) {
                reader = new BufferedReader(new InputStreamReader(httpURLConnection.getInputStream(), "UTF-8"));
            } else {
                return null;
            }

            String line = "";
            while ((line = reader.readLine()) != null) {
                response += line;
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
            return null;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (httpURLConnection != null)
                httpURLConnection.disconnect();
        }

        return response;
    }
}
