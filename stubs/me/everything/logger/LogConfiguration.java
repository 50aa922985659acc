// Stand-in for the EverythingMe android logger's configuration (not served): the builder keeps what it is given.
package me.everything.logger;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import me.everything.logger.formatters.LogEntryFormatter;
import me.everything.logger.receivers.SystemReceiver;
import me.everything.logger.reports.Report;

public class LogConfiguration {

    public enum CacheTargetType {
        INTERNAL, EXTERNAL
    }

    final Context context;
    final List<SystemReceiver> systemReceivers = new ArrayList<SystemReceiver>();
    String loggerRootDirectory;
    Report crashReport;
    Report onDemandReport;
    int logPriority;
    Integer memoryBufferSize;
    LogEntryFormatter logEntryFormatter;
    CacheTargetType cacheTargetType;
    int maxHistoryDays;
    double fileMaxMbSize;
    double filesDayMbSizeLimit;

    private LogConfiguration(Context context) {
        this.context = context;
    }

    public static class Builder {
        private final LogConfiguration configuration;

        public Builder(Context context) {
            configuration = new LogConfiguration(context);
        }

        public Builder addSystemReceiver(SystemReceiver receiver) {
            configuration.systemReceivers.add(receiver);
            return this;
        }

        public Builder setLoggerRootDirectory(String directory) {
            configuration.loggerRootDirectory = directory;
            return this;
        }

        public Builder setCrashReport(Report report) {
            configuration.crashReport = report;
            return this;
        }

        public Builder setOnDemandReport(Report report) {
            configuration.onDemandReport = report;
            return this;
        }

        public Builder setLogPriority(int priority) {
            configuration.logPriority = priority;
            return this;
        }

        public Builder setMemoryBufferSize(Integer size) {
            configuration.memoryBufferSize = size;
            return this;
        }

        public Builder setLogEntryFormatter(LogEntryFormatter formatter) {
            configuration.logEntryFormatter = formatter;
            return this;
        }

        public Builder setCacheTargetType(CacheTargetType type) {
            configuration.cacheTargetType = type;
            return this;
        }

        public Builder setMaxHistoryDays(int days) {
            configuration.maxHistoryDays = days;
            return this;
        }

        public Builder setFileMaxMbSize(double size) {
            configuration.fileMaxMbSize = size;
            return this;
        }

        public Builder setFilesDayMbSizeLimit(double size) {
            configuration.filesDayMbSizeLimit = size;
            return this;
        }

        public LogConfiguration build() {
            return configuration;
        }
    }
}
