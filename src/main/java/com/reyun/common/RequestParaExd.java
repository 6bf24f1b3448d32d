package com.reyun.common;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * JsonHttpRequest parameters
 */
public class RequestParaExd extends JSONObject implements Serializable {

}
