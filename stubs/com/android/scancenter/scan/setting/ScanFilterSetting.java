/*
 * Stand-in for the scan center's filter (outside code): the services looked for and how long.
 */
package com.android.scancenter.scan.setting;

import java.util.UUID;

public class ScanFilterSetting {
    public final UUID[] serviceUuids;
    public final long scanDuration;

    private ScanFilterSetting(UUID[] serviceUuids, long scanDuration) {
        this.serviceUuids = serviceUuids;
        this.scanDuration = scanDuration;
    }

    public static class Builder {
        private UUID[] serviceUuids = new UUID[0];
        private long scanDuration = 10_000L;

        public Builder setServiceUuids(UUID[] serviceUuids) {
            this.serviceUuids = serviceUuids;
            return this;
        }

        public Builder setScanDuration(long scanDuration) {
            this.scanDuration = scanDuration;
            return this;
        }

        public ScanFilterSetting build() {
            return new ScanFilterSetting(serviceUuids, scanDuration);
        }
    }
}
