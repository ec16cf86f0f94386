/*
 * Base listener with one onEvent overload per event type, each of which only logs that it was not
 * overridden. Subclasses override the types they handle and inherit the logging for the rest.
 * EventBus picks the overload at compile time from the event's declared type.
 */
package com.talnevex.blueredsdk;

class EventListener {
    /**
     * This is the only default that logs through Logger.warn; every other overload uses
     * Logger.verbose.
     */
    public void onEvent(FinishErrorEvent event) {
        Logger.warn("Not overrided");
    }

    public void onEvent(KitInfoEvent event) {
        Logger.verbose("Not overrided");
    }

    public void onEvent(ProtocolErrorEvent event) {
        Logger.verbose("Not overrided");
    }

    public void onEvent(FileSavingFailedEvent event) {
        Logger.verbose("Not overrided");
    }

    public void onEvent(EventConnectionStuck event) {
        Logger.verbose("Not overrided");
    }

    public void onEvent(ConnectEvent event) {
        Logger.verbose("Not overrided");
    }

    public void onEvent(DisconnectEvent event) {
        Logger.verbose("Not overrided");
    }

    public void onEvent(AuditEvent event) {
        Logger.verbose("Not overrided");
    }

    public void onEvent(FileEvent event) {
        Logger.verbose("Not overrided");
    }

    public void onEvent(FirmwareEvent event) {
        Logger.verbose("Not overrided");
    }

    public void onEvent(RftechEvent event) {
        Logger.verbose("Not overrided");
    }

    public void onEvent(PacketEvent event) {
        Logger.verbose("Not overrided");
    }

    public void onEvent(AckEvent event) {
        Logger.verbose("Not overrided");
    }

    public void onEvent(NakEvent event) {
        Logger.verbose("Not overrided");
    }

    public void onEvent(ResetEvent event) {
        Logger.verbose("Not overrided");
    }

    /**
     * Each overload takes a distinct type, so a new event type needs a matching overload here and
     * a dispatch method in EventBus.
     */
    public void onEvent(TextEvent event) {
        Logger.verbose("Not overrided");
    }
}
