/*
 * Runs one GET request on its own thread for HttpRequestBridge and posts the result back through
 * ResultDispatcher on the UI thread. Each run builds a fresh DefaultHttpClient, asks for gzip,
 * takes a charset from Content-Type and reads the body into a single string. Early exits post an
 * empty string, which ResultDispatcher ignores. An exception leaves the result null, and nothing
 * is posted. The WebView's context is cast to Activity, so it has to be one.
 */
package com.ralnevo.privateme.browser.jsbridge;

import android.app.Activity;
import android.net.http.AndroidHttpClient;

import com.ralnevo.privateme.helper.utils.Logger;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.Charset;

import org.apache.http.Header;
import org.apache.http.HeaderElement;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

final class UrlFetcher extends Thread {
	final HttpRequestBridge bridge;
	final String url;
	
	UrlFetcher(HttpRequestBridge twoTierAlgorithm, String str) {
		super();
		bridge = twoTierAlgorithm;
		url = str;
	}

	@Override
	public final void run() {		
        // A new client is built for each request, so fetches share no connection state.
        HttpClient httpClient = new DefaultHttpClient();
        HttpGet httpGet = new HttpGet(url);
        String str = null;
        BufferedReader bufferedReader = null;
        try {
            if (httpGet.getURI() == null) {
        		Logger.debug("HttpRequestJSInterface", "get url is null");
                return;
            }
            // Modify the request to result in a gzip compressed response if possible.
            AndroidHttpClient.modifyRequestToAcceptGzipResponse(httpGet);

        	HttpResponse httpResponse = httpClient.execute(httpGet);
            if (null == httpResponse) {
        		// The empty string reaches ResultDispatcher but triggers no JavaScript call.
        		if (bridge.webView != null) {
        			((Activity) bridge.webView.getContext())
        			.runOnUiThread(new ResultDispatcher(bridge, ""));
        		}
        		return;
            }
            
            Header encodingHeader = httpResponse.getFirstHeader("Content-Type");
    		// Stays UTF-8 unless a charset parameter is found below.
    		String charset = "UTF-8";
    		HeaderElement[] headerElements = encodingHeader.getElements();
    		if (headerElements == null) {
        		if (bridge.webView != null) {
        			((Activity) bridge.webView.getContext())
        			.runOnUiThread(new ResultDispatcher(bridge, ""));
        		}
    			return;
    		}
    		
    	    // The first element with a charset parameter wins. For example, "application/json;
    	    // charset=ISO-8859-1" switches the decoder from UTF-8 to ISO-8859-1.
    	    for (int i = 0, length = headerElements.length; i < length; i++){
    	        NameValuePair nameValuePair = headerElements[i].getParameterByName("charset");
    	        if (nameValuePair != null){
    	        	Logger.debug("HttpRequestJSInterface", "charset:" + nameValuePair.getValue());
    	        	charset = nameValuePair.getValue();
    	            break;
    	        }
    	    }
            if (null == httpResponse.getEntity() || charset == null) {
        		if (bridge.webView != null) {
        			((Activity) bridge.webView.getContext())
        			.runOnUiThread(new ResultDispatcher(bridge, ""));
        		}
            	return;
            }
            bufferedReader = new BufferedReader(new InputStreamReader(AndroidHttpClient.getUngzippedContent(httpResponse.getEntity()), Charset.forName(charset)));

            StringBuilder strBuilder = new StringBuilder();
            String line = null;
            // readLine drops line breaks, so a body of a, newline, b arrives as "ab".
            while((line = bufferedReader.readLine()) != null) {
				strBuilder.append(line);
			}

            str = strBuilder.toString();

        } catch (ClientProtocolException exception) {
            exception.printStackTrace();
        } catch (IOException exception) {
            exception.printStackTrace();
        } catch (Exception exception) {
        } finally {
            // close the BufferedReader in any case
            if (null != bufferedReader) {
                try {
                    bufferedReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // Only a fully read body is posted. On failure str is null, and the page gets no callback.
        if (bridge.webView != null && str != null) {
			((Activity) bridge.webView.getContext())
					.runOnUiThread(new ResultDispatcher(bridge, str));
		}
	}
}
