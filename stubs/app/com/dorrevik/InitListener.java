package com.dorrevik;

/** Stand-in for the Dorrevik SDK's initialisation listener (the launcher's LoadCallback extends it). */
public interface InitListener {
}
