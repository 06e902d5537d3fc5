/*
 * Stand-in for the MSI bridge's advertisement parser (outside code): the length-type-value
 * structures of a BLE advertisement: service UUIDs (16, 32 and 128 bit), local name,
 * manufacturer data by company id, and service data. Malformed records give null.
 */
package com.meituan.msi.util.bluetooth;

import android.os.ParcelUuid;
import android.support.v4.util.SparseArrayCompat;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class BleScanRecord {
    private static final long BASE_LSB = 0x800000805F9B34FBL;

    private final List<ParcelUuid> serviceUuids;
    private final SparseArrayCompat<byte[]> manufacturerSpecificData;
    private final Map<ParcelUuid, byte[]> serviceData;
    private final String deviceName;

    private BleScanRecord(List<ParcelUuid> serviceUuids, SparseArrayCompat<byte[]> manufacturerSpecificData,
                          Map<ParcelUuid, byte[]> serviceData, String deviceName) {
        this.serviceUuids = serviceUuids;
        this.manufacturerSpecificData = manufacturerSpecificData;
        this.serviceData = serviceData;
        this.deviceName = deviceName;
    }

    public List<ParcelUuid> getServiceUuids() {
        return serviceUuids;
    }

    public SparseArrayCompat<byte[]> getManufacturerSpecificData() {
        return manufacturerSpecificData;
    }

    public Map<ParcelUuid, byte[]> getServiceData() {
        return serviceData;
    }

    public String getDeviceName() {
        return deviceName;
    }

    private static ParcelUuid uuid(byte[] bytes, int offset, int length) {
        if (length == 16) {
            ByteBuffer buffer = ByteBuffer.wrap(bytes, offset, 16).order(ByteOrder.LITTLE_ENDIAN);
            long lsb = buffer.getLong();
            long msb = buffer.getLong();
            return new ParcelUuid(new UUID(msb, lsb));
        }
        long shortId = 0;
        for (int i = length - 1; i >= 0; i--) {
            shortId = (shortId << 8) | (bytes[offset + i] & 0xFF);
        }
        return new ParcelUuid(new UUID(0x0000000000001000L | (shortId << 32), BASE_LSB));
    }

    public static BleScanRecord parseFromBytes(byte[] record) {
        if (record == null) {
            return null;
        }
        List<ParcelUuid> uuids = new ArrayList<>();
        SparseArrayCompat<byte[]> manufacturer = new SparseArrayCompat<>();
        Map<ParcelUuid, byte[]> serviceData = new HashMap<>();
        String name = null;
        int pos = 0;
        try {
            while (pos < record.length) {
                int length = record[pos++] & 0xFF;
                if (length == 0) {
                    break;
                }
                int type = record[pos] & 0xFF;
                int start = pos + 1;
                int dataLength = length - 1;
                if (start + dataLength > record.length) {
                    return null;
                }
                switch (type) {
                    case 0x02: case 0x03:
                        for (int i = 0; i + 2 <= dataLength; i += 2) uuids.add(uuid(record, start + i, 2));
                        break;
                    case 0x04: case 0x05:
                        for (int i = 0; i + 4 <= dataLength; i += 4) uuids.add(uuid(record, start + i, 4));
                        break;
                    case 0x06: case 0x07:
                        for (int i = 0; i + 16 <= dataLength; i += 16) uuids.add(uuid(record, start + i, 16));
                        break;
                    case 0x08: case 0x09:
                        name = new String(record, start, dataLength, "UTF-8");
                        break;
                    case 0x16:
                        serviceData.put(uuid(record, start, 2), Arrays.copyOfRange(record, start + 2, start + dataLength));
                        break;
                    case 0xFF:
                        int company = (record[start] & 0xFF) | ((record[start + 1] & 0xFF) << 8);
                        manufacturer.put(company, Arrays.copyOfRange(record, start + 2, start + dataLength));
                        break;
                    default:
                        break;
                }
                pos += length;
            }
        } catch (Exception e) {
            return null;
        }
        return new BleScanRecord(uuids.isEmpty() ? null : uuids, manufacturer, serviceData, name);
    }
}
