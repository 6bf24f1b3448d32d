/*
 * Android Handler base that holds its owner weakly, so getReference returns null once the owner is
 * collected.
 */
package com.valnovio.common.util;

import android.os.Handler;

import java.lang.ref.WeakReference;

public abstract class WeakHandler extends Handler {
	
	private WeakReference reference;

	public WeakHandler(Object ptr) {
		this.reference = new WeakReference(ptr);
	}
	
	public Object getReference(){
		return reference.get();
	}
}
