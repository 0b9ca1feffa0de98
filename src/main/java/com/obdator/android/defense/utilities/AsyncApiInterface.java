package com.obdator.android.defense.utilities;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.obdator.android.defense.R;

/**
 * Sends requests to the app's API: the API address followed by the command.
 */
public class AsyncApiInterface {

	private final String apiAddress;
	private final AsyncHttpClient client = new AsyncHttpClient();
	
	public AsyncApiInterface(Context context) {
		// Read once, here; changes to the string resource apply to new instances only.
		apiAddress = context.getString(R.string.api_address);
	}
	
	/**
	 * Requests the command from the API; the reply goes to the handler on the calling thread's looper.
	 */
	public void ApiRequest(String command, AsyncHttpResponseHandler handler) {
		// The command is appended as given. It must bring its own separators and URL encoding.
		client.get(apiAddress + command, handler);
	}
}
