/*
 * Logs each HTTP exchange and adds the login token to it. The request URL and body are logged,
 * then the request is sent with an authentication header taken from APPConfig.getToken(). After
 * that the response headers are logged, followed by either the file name of a download or the text
 * body. Exceptions raised while logging the response are caught, so the response is still
 * returned.
 */
package com.smart.bluelocation.net;

import com.smart.bluelocation.APPConfig;
import com.smart.bluelocation.utils.LogUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.Charset;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;

public class HttpInterceptor implements Interceptor {

    /**
     * Being synchronized, one interceptor instance handles one request at a time, including the
     * network call inside proceed.
     */
    @Override
    public synchronized Response intercept(Chain chain) throws IOException {
        Charset UTF8 = Charset.forName("utf-8");
        Request request = chain.request();
        LogUtils.d("url:" + request.url());
        Buffer requestBuffer = new Buffer();
        if (request.body() != null) {
            request.body().writeTo(requestBuffer);
            LogUtils.d("body:" + requestBuffer.readString(UTF8));
        } else {
            LogUtils.d("body == null:");
        }

        /*================================响应===========================================*/

        Response response = chain.proceed(request.newBuilder()
                .addHeader("authentication", APPConfig.getToken())
                .build());
        try {
            // header(name) gives the last value when a header name repeats, so only that value is
            // logged for each name.
            for (String headerName : response.headers().names()) {
                LogUtils.d(" header:" + headerName + "=" + response.header(headerName));
            }
            // Bodies typed application/octet-stream are not read, so a download is logged only by
            // its Content-Disposition header and its stream stays untouched.
            if ("application/octet-stream".equals(response.header("Content-Type"))) {
                //下载
                LogUtils.d("response file: " + response.header("Content-Disposition"));

            } else {
                //响应
                ResponseBody body = response.peekBody(Long.MAX_VALUE);
                // peekBody gives a copy, so reading it here leaves the response's body unread for
                // the converter. Line breaks are dropped, and an empty body logs as "null".
                InputStreamReader isr = new InputStreamReader(body.byteStream(), UTF8);
                BufferedReader br = new BufferedReader(isr);
                StringBuilder sb = new StringBuilder();
                String line = br.readLine();
                while (true) {
                    sb.append(line);
                    line = br.readLine();
                    if (line == null) {
                        break;
                    }
                }
                LogUtils.d("response: " + sb.toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.d(e.getMessage());
        }
        return response;
    }
}
