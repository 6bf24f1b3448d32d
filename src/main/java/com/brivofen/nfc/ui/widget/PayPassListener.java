/*
 * Receives cancel, or the encryptPassword string once six digits are submitted.
 */
package com.brivofen.nfc.ui.widget;

public interface PayPassListener {
    public void onCancel();

    public void onPasswordSubmit(String password);
}
