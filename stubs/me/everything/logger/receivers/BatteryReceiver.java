// Stand-in for the EverythingMe android logger's battery receiver (not served): a marker the configuration keeps.
package me.everything.logger.receivers;

public class BatteryReceiver extends SystemReceiver {
}
