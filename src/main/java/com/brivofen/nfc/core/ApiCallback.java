package com.brivofen.nfc.core;

import com.valnovio.common.util.ApiResult;

/**
 * Answer of an ApiClient request, on the main thread: the parsed answer, or why there is none.
 */
public interface ApiCallback {
	void onResult(ApiResult result);

	void onError(String message);
}
