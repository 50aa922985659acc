// Stand-in for the EverythingMe android logger's system event receiver type (not served).
package me.everything.logger.receivers;

public abstract class SystemReceiver {
}
