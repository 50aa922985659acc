// Stand-in for the EverythingMe android logger's report filter (not served): keeps what it is given.
package me.everything.logger.reports;

public class LogsFilter {
    int logLevel;
    int logTypes;
    long fromTime;

    public void setLogLevel(int logLevel) {
        this.logLevel = logLevel;
    }

    public void setLogTypes(int logTypes) {
        this.logTypes = logTypes;
    }

    public void setFromTime(long fromTime) {
        this.fromTime = fromTime;
    }
}
