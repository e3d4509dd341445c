/*
 * Sends one form-encoded POST over HttpURLConnection and reads the whole reply as UTF-8 text,
 * turning every exception into an empty result.
 */
package com.soldevan.calc.rates;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class RateHttpClient {
    /**
     * POSTs the form body and returns the response text. Any failure, an error status included,
     * gives an empty string, which the caller reads as "no answer".
     */
    public static String postRequest(String url, String body) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod("POST");
            // Connect and read each give up after 10 seconds, so an unreachable server yields ""
            // instead of holding the calling thread.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            OutputStream outputStream = connection.getOutputStream();
            outputStream.write(body.getBytes("UTF-8"));
            outputStream.close();

            // For an error status getInputStream throws, which is how such replies reach the
            // catch.
            InputStream inputStream = connection.getInputStream();
            ByteArrayOutputStream result = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int length;
            while ((length = inputStream.read(buffer)) != -1) {
                result.write(buffer, 0, length);
            }
            inputStream.close();
            // The reply is decoded as UTF-8 whatever charset the server names.
            return result.toString("UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        } finally {
            // connection is still null if building the URL or opening it threw, hence the check;
            // otherwise it is released on both the success and failure paths.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
