/*
 * Stand-in for the scan center's scan setting (outside code): filter, reporting, the app that
 * scans, and the power level (1 balanced, 2 high).
 */
package com.android.scancenter.scan.setting;

public class ScanSetting {
    public final ScanFilterSetting filterSetting;
    public final ReportSetting reportSetting;
    public final String appId;
    public final int powerLevel;

    private ScanSetting(Builder builder) {
        filterSetting = builder.filterSetting;
        reportSetting = builder.reportSetting;
        appId = builder.appId;
        powerLevel = builder.powerLevel;
    }

    public static class ReportSetting {
        public final boolean filterDuplicates;

        private ReportSetting(boolean filterDuplicates) {
            this.filterDuplicates = filterDuplicates;
        }

        public static class Builder {
            private boolean filterDuplicates = true;

            public Builder setFilterDuplicates(boolean filterDuplicates) {
                this.filterDuplicates = filterDuplicates;
                return this;
            }

            public ReportSetting build() {
                return new ReportSetting(filterDuplicates);
            }
        }
    }

    public static class Builder {
        private final ScanFilterSetting filterSetting;
        private ReportSetting reportSetting = new ReportSetting.Builder().build();
        private String appId = "";
        private int powerLevel = 1;

        public Builder(ScanFilterSetting filterSetting) {
            this.filterSetting = filterSetting;
        }

        public Builder setReportSetting(ReportSetting reportSetting) {
            this.reportSetting = reportSetting;
            return this;
        }

        public Builder setAppId(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder setPowerLevel(int powerLevel) {
            this.powerLevel = powerLevel;
            return this;
        }

        public ScanSetting build() {
            return new ScanSetting(this);
        }
    }
}
