/*
 * Serves a page-driven search. get() starts a GET for the page's URL on a one-thread executor and
 * cancels any task still in flight, and the body goes to SearchManager's parse script on the main
 * thread. The page later reports parsed suggestions through onQueryComplete, which passes them to
 * SearchManager. Only the latest SearchTask is kept, and the single DefaultHttpClient built in the
 * constructor serves every request.
 */
package com.ralnevo.privateme.browser.jsbridge;

import android.net.http.AndroidHttpClient;
import android.os.AsyncTask;
import android.webkit.JavascriptInterface;

import com.ralnevo.privateme.browser.data.SearchManager;
import com.ralnevo.privateme.helper.utils.Logger;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.http.Header;
import org.apache.http.HeaderElement;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public final class SearchJsBridge {

	@JavascriptInterface
	public final void onQueryComplete(String param) {
		Logger.debug("SearchJsBridge", "onJsQueryComplete:" + param);
		SearchManager.getInstance().updateSuggestions(param);
	}

	@JavascriptInterface
	public final void get(String url) {
		Logger.debug("SearchJsBridge", "get");
		// Aborting the previous task cancels it and aborts its HttpGet. A cancelled AsyncTask
		// skips onPostExecute, so a stale response never reaches parse.
		if (searchTask != null) {
			searchTask.abort();
		}
		searchTask = new SearchTask(url);
		// The executor has one thread, so tasks run one at a time in the order they were
		// submitted.
		searchTask.executeOnExecutor(executor);
	}

	private SearchTask searchTask;
	private HttpClient httpClient;
	ExecutorService executor = Executors.newFixedThreadPool(1);
	public SearchJsBridge() {
		httpClient = new DefaultHttpClient();
	}

	private final class SearchTask extends AsyncTask<Void, Void, String> {
		private HttpGet request;
		public SearchTask(String url) {
			request = new HttpGet(url);
		}
		@Override
		protected String doInBackground(Void... params) {        	
	        return fetchBody();
		}
		
		@Override
		protected void onPostExecute(String param) {
			Logger.debug("SearchJsBridge", "onPostExecute param: " + param);
			// A null value means the fetch failed or was cut short. An empty body still goes to
			// parse.
			if (param != null) {
				SearchManager.getInstance().invokeJsWithSource("parse", param);
			}	
		}
		
		public void abort() {
			Logger.debug("SearchJsBridge", "abort");
			try {
				// cancel(true) interrupts the worker, and request.abort() closes the connection,
				// so a blocked execute or read throws and fetchBody returns null.
				cancel(true);
				request.abort();
			} catch (Exception ignore) {
				ignore.printStackTrace();
			}
		}

		/**
		 * Returns the whole body as one string, or null when there is no response, no Content-Type
		 * header, no entity, or a protocol or I/O error.
		 */
		private String fetchBody() {
			String str = null;
	        BufferedReader bufferedReader = null;
	        try {
	        	if (request == null || httpClient == null) {
	        		return str;
	        	}
	    		Logger.debug("SearchJsBridge", "get:" + ((request.getURI() != null) ? request.getURI().toURL() : "url is null"));
	            //Modify the request to result in a gzip compressed response if possible.
	            AndroidHttpClient.modifyRequestToAcceptGzipResponse(request);

	        	HttpResponse httpResponse = httpClient.execute(request);
	            if (null == httpResponse) {
	            	return str;
	            }
	            
	            Header encodingHeader = httpResponse.getFirstHeader("Content-Type");
	            if (encodingHeader == null) {
	            	return str;
	            }
	    		// The default is UTF-8 unless a charset parameter is present. The first header
	    		// element that carries one wins, so "text/html; charset=GBK" selects GBK.
	    		String charset = "UTF-8";
	    		HeaderElement[] headerElements = encodingHeader.getElements();
	    		if (headerElements == null) {
	    			return str;
	    		}
	    		
	    	    for (int i = 0, length = headerElements.length; i < length; i++){
	    	        NameValuePair nameValuePair = headerElements[i].getParameterByName("charset");
	    	        if (nameValuePair != null){
	    	        	Logger.debug("SearchJsBridge", "charset:" + nameValuePair.getValue());
	    	        	charset = nameValuePair.getValue();
	    	            break;
	    	        }
	    	    }
	            if (null == httpResponse.getEntity() || charset == null) {
	            	return str;
	            }
	            // getUngzippedContent unwraps the entity when the server answered with gzip, which
	            // the earlier request change allows.
	            bufferedReader = new BufferedReader(new InputStreamReader(AndroidHttpClient.getUngzippedContent(httpResponse.getEntity()), Charset.forName(charset)));

	            StringBuilder strBuilder = new StringBuilder();
	            String line = null;
	            // readLine drops line breaks, so the lines are joined with no separator between
	            // them.
	            while((line = bufferedReader.readLine()) != null) {
					strBuilder.append(line);
				}

	            str = strBuilder.toString();
	            Logger.debug("SearchJsBridge", "result:" + str);
	        } catch (ClientProtocolException exception) {
	            exception.printStackTrace();
	        } catch (IOException exception) {
	            exception.printStackTrace();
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
	        return str;
		}
	}

	@JavascriptInterface
	public final void debug(String param) {
		// Lets page scripts write to the log under their own tag.
		Logger.debug("SearchJsBridge_JS_DEBUG", param);
	}
}
