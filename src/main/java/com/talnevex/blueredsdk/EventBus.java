/*
 * Fans events out to every registered EventListener through one shared instance created on the
 * first getInstance call. Each dispatch method walks the list in registration order and calls the
 * onEvent overload that matches its event's type. The parameter type decides which overload runs,
 * not the method name: dispatchError, for example, carries a FinishErrorEvent. Listeners are only
 * ever added, never removed.
 */
package com.talnevex.blueredsdk;

import java.util.ArrayList;
import java.util.List;

class EventBus {
    /**
     * Created lazily by getInstance and then reused for every later call.
     */
    private static EventBus instance;
    private EventBus() {}

    static public EventBus getInstance() {
        if(instance == null) {
            instance = new EventBus();
        }

        return instance;
    }

    /**
     * A listener added twice receives each event twice; with no listeners, every dispatch does
     * nothing.
     */
    private List<EventListener> listeners = new ArrayList<EventListener>();


    public void dispatchError(FinishErrorEvent event) {
        // The bound is re-read on each pass, so a listener added from inside onEvent is called in
        // the same dispatch.
        for (int i = 0; i < listeners.size(); i++) {
            listeners.get(i).onEvent(event);
        }
    }

    public void dispatchStatus(KitInfoEvent event) {
        for (int i = 0; i < listeners.size(); i++) {
            listeners.get(i).onEvent(event);
        }
    }

    public void dispatchCommand(ProtocolErrorEvent event) {
        for (int i = 0; i < listeners.size(); i++) {
            listeners.get(i).onEvent(event);
        }
    }

    public void dispatchData(FileSavingFailedEvent event) {
        for (int i = 0; i < listeners.size(); i++) {
            listeners.get(i).onEvent(event);
        }
    }

    public void dispatchConnectionStuck(EventConnectionStuck event) {
        for (int i = 0; i < listeners.size(); i++) {
            listeners.get(i).onEvent(event);
        }
    }

    public void dispatchConnect(ConnectEvent event) {
        for (int i = 0; i < listeners.size(); i++) {
            listeners.get(i).onEvent(event);
        }
    }

    public void dispatchDisconnect(DisconnectEvent event) {
        for (int i = 0; i < listeners.size(); i++) {
            listeners.get(i).onEvent(event);
        }
    }

    public void dispatchAudit(AuditEvent event) {
        for (int i = 0; i < listeners.size(); i++) {
            listeners.get(i).onEvent(event);
        }
    }


    public void dispatchFile(FileEvent event) {
        for (int i = 0; i < listeners.size(); i++) {
            listeners.get(i).onEvent(event);
        }
    }


    public void dispatchFirmware(FirmwareEvent event) {
        for (int i = 0; i < listeners.size(); i++) {
            listeners.get(i).onEvent(event);
        }
    }

    public void dispatchRftech(RftechEvent event) {
        for (int i = 0; i < listeners.size(); i++) {
            listeners.get(i).onEvent(event);
        }
    }

    /**
     * No duplicate or null check; a null entry would throw NullPointerException at the next
     * dispatch.
     */
    public void addListener(EventListener listener) {
        listeners.add(listener);
    }


    public void dispatchPacket(PacketEvent event) {
        for (int i = 0; i < listeners.size(); i++) {
            listeners.get(i).onEvent(event);
        }
    }

    public void dispatchAck(AckEvent event) {
        for (int i = 0; i < listeners.size(); i++) {
            listeners.get(i).onEvent(event);
        }
    }


    public void dispatchNak(NakEvent event) {
        for (int i = 0; i < listeners.size(); i++) {
            listeners.get(i).onEvent(event);
        }
    }

    public void dispatchReset(ResetEvent event) {
        for (int i = 0; i < listeners.size(); i++) {
            listeners.get(i).onEvent(event);
        }
    }

    public void dispatchText(TextEvent event) {
        for (int i = 0; i < listeners.size(); i++) {
            listeners.get(i).onEvent(event);
        }
    }
}
