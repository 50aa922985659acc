// Stand-in for the EverythingMe android logger's simple entry formatter (not served): a marker the configuration keeps.
package me.everything.logger.formatters;

public class SimpleLogEntryFormatter implements LogEntryFormatter {
}
