package com.dorrevik.dialog.net;

/**
 * The listeners of a plugin update request.
 */
public final class PluginUpdateRequest {
	public interface Listener {
		void onResponse(Object o);
	}

	public interface ErrorListener {
		void onError(RequestError error);
	}
}
