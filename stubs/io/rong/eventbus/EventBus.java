// Stand-in for the IM kit's EventBus: greenrobot EventBus 2.4.0 with its own default instance.
package io.rong.eventbus;

public class EventBus extends de.greenrobot.event.EventBus {
    private static final EventBus defaultInstance = new EventBus();

    public static EventBus getDefault() {
        return defaultInstance;
    }
}
