package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Replacement for xUtils 2's HttpUtils, which no registry serves: only the send() the app calls.
 * It makes the real request with HttpURLConnection on a background thread and calls back on the
 * main thread: onStart(), onLoading(), then onSuccess() with the body, or onFailure() on an I/O
 * error or a status other than 2xx.
 */
public class HttpUtils {

	public void send(final HttpRequest.HttpMethod method, final String url,
			final RequestCallBack<String> callBack) {
		final Handler main = new Handler(Looper.getMainLooper());
		callBack.onStart();
		new Thread(() -> {
			try {
				HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
				connection.setRequestMethod(method.name());
				connection.setConnectTimeout(10000);
				connection.setReadTimeout(10000);
				int code = connection.getResponseCode();
				if (code / 100 != 2) {
					throw new IOException("HTTP " + code + " " + connection.getResponseMessage());
				}
				ByteArrayOutputStream body = new ByteArrayOutputStream();
				try (InputStream in = connection.getInputStream()) {
					byte[] buffer = new byte[8192];
					for (int n; (n = in.read(buffer)) != -1; ) {
						body.write(buffer, 0, n);
					}
				}
				final String result = body.toString("UTF-8");
				main.post(() -> {
					callBack.onLoading(body.size(), body.size(), false);
					callBack.onSuccess(new ResponseInfo<String>(result));
				});
			} catch (IOException e) {
				main.post(() -> callBack.onFailure(new HttpException(e), e.toString()));
			}
		}, "HttpUtils").start();
	}
}
