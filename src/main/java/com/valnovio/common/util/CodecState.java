/*
 * Output state: a byte buffer and the count of bytes in use.
 */
package com.valnovio.common.util;

abstract class CodecState {
    public byte[] buffer;
    public int size;

}
