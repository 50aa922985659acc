// Stand-in for the EverythingMe android logger's report settings (not served): the builder keeps what it is given.
package me.everything.logger.reports;

public class Report {
    boolean includeDeviceInfo;
    boolean mergeLogs;
    LogsFilter logsFilter;

    public static class Builder {
        private final Report report = new Report();

        public Builder setIncludeDeviceInfo(boolean include) {
            report.includeDeviceInfo = include;
            return this;
        }

        public Builder setMergeLogs(boolean merge) {
            report.mergeLogs = merge;
            return this;
        }

        public Builder setLogsFilter(LogsFilter filter) {
            report.logsFilter = filter;
            return this;
        }

        public Report build() {
            return report;
        }
    }
}
