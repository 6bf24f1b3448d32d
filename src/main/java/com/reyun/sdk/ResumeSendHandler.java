package com.reyun.sdk;

import java.util.Map;

/** Told whether one resent record reached the server; config is the one given to BussinessHandler. */
interface ResumeSendHandler {
	void onResumeSendFinish(boolean isSuccess, Map config);
}
