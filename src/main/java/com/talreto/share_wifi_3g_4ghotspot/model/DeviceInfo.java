/*
 * Plain holder for one host's IP and MAC strings; both stay null until set, and neither setter
 * checks the format.
 */
package com.talreto.share_wifi_3g_4ghotspot.model;

/** A host from the ARP table that answered the probe. */
public class DeviceInfo {
    private String ipAddress;
    private String macAddress;

    public String getIpAddress() {
        return this.ipAddress;
    }

    public void setIpAddress(String ipAddress) {
        this.ipAddress = ipAddress;
    }

    public String getMacAddress() {
        return this.macAddress;
    }

    public void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
    }
}
