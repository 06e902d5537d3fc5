/*
 * Description of one found device: name, id, signal strength, advertisement data as a string,
 * advertised service uuids, local name and a string-to-string service data map.
 */
package com.meituan.msi.api.bluetooth;

import com.meituan.msi.annotations.MsiSupport;

import java.util.List;
import java.util.Map;

@MsiSupport
public class BluetoothDeviceDetail {
    public String name;
    public String deviceId;
    public int RSSI;
    public String advertisData;
    public List<String> advertisServiceUUIDs;
    public String localName;
    public Map<String, String> serviceData;

    static {
        com.meituan.android.paladin.b.a("52b0b3a0dea8b44f27504838b621598a");
    }

    @Override
    public String toString() {
        // String fields are wrapped in single quotes, while the list and the map use their own
        // toString, so a null name prints name='null' and a null map prints serviceData=null.
        return "BluetoothDeviceDetail{" +
                "name='" + name + '\'' +
                ", deviceId='" + deviceId + '\'' +
                ", RSSI=" + RSSI +
                ", advertisData='" + advertisData + '\'' +
                ", advertisServiceUUIDs=" + advertisServiceUUIDs +
                ", localName='" + localName + '\'' +
                ", serviceData=" + serviceData +
                '}';
    }
}
