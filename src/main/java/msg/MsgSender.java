/*
 * Lets a subclass post a keyed message through MsgBus, with itself as the payload.
 */
package msg;

import msg.bus.MsgBus;

public abstract class MsgSender {

    public void postMessage(String key) {
        MsgBus.dispatch(key, this);
    }

}
