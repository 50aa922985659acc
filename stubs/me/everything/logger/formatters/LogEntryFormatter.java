// Stand-in for the EverythingMe android logger's entry formatter type (not served).
package me.everything.logger.formatters;

public interface LogEntryFormatter {
}
