/*
 * Sends one form-encoded HTTP request through Apache DefaultHttpClient and returns the response
 * body as UTF-8 text. The first try block picks the method and gets the body stream; the second
 * reads that stream line by line. Because the two steps are kept apart, a failed request just
 * leaves the stream null and falls through to a null result.
 */
package com.hd.walls.utils;

import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.impl.client.DefaultHttpClient;

public class JSONParser
{
    /**
     * type must be exactly "POST", "GET", "PUT" or "DELETE"; any other value sends nothing. params
     * must not be null. Returns null when the request fails or its body cannot be read.
     */
    public String sendRequest(String url, String type, List<org.apache.http.NameValuePair> params)  {
        InputStream inputStream = null;
        String result = null;
        try {
            // POST sends params as a form-encoded body, for example a=1&b=2.
            if("POST".equals(type)){
                DefaultHttpClient httpClient = new DefaultHttpClient();
                HttpPost httppost = new HttpPost(url);
                httppost.setEntity(new UrlEncodedFormEntity(params));
                inputStream = httpClient.execute(httppost).getEntity().getContent();
            }
            else if("GET".equals(type)) {
                DefaultHttpClient httpClient = new DefaultHttpClient();
                String paramString = URLEncodedUtils.format(params, "utf-8");
                url = url + "?" + paramString;
                HttpGet httpGet = new HttpGet(url);
                HttpResponse httpResponse = httpClient.execute(httpGet);
                httpResponse.getStatusLine().getStatusCode();
                // The status code is only logged, so a non-success response still has its body
                // read and returned.
                Log.e("GET", "StatusCode: " + httpResponse.getStatusLine().getStatusCode());
                inputStream = httpResponse.getEntity().getContent();
            }
            else if("PUT".equals(type)) {
                HttpClient httpClient = new DefaultHttpClient();
                HttpPut httpPut = new HttpPut(url);
                httpPut.setEntity(new UrlEncodedFormEntity(params));
                inputStream = httpClient.execute(httpPut).getEntity().getContent();
            }
            else if("DELETE".equals(type)) {
                DefaultHttpClient httpClient = new DefaultHttpClient();
                String paramString = URLEncodedUtils.format(params, "utf-8");
                url = url + "?" + paramString;
                HttpDelete httpDelete = new HttpDelete(url);
            }

        } catch(ConnectTimeoutException e){
            e.printStackTrace();
        } catch(UnsupportedEncodingException e){
            e.printStackTrace();
        } catch(ClientProtocolException e){
            e.printStackTrace();
        } catch (IOException e){
            e.printStackTrace();
        }
        try {
            // A failed request leaves inputStream null, so this throws and the result stays null.
            BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"),8);
            StringBuilder sb = new StringBuilder();
            String line = null;
            // A newline is appended after every line, so a body of ok returns ok followed by a
            // newline, and an empty body returns an empty string.
            while ((line = reader.readLine()) != null) {
                sb.append(line + "\n");
            }
            inputStream.close();
            result = sb.toString();
        } catch (Exception e) {
        }
        return result;
    }
}
