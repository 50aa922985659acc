// Stand-in for the EverythingMe android logger's screen receiver (not served): a marker the configuration keeps.
package me.everything.logger.receivers;

public class ScreenReceiver extends SystemReceiver {
}
