/*
 * Announces app state changes: setState stores PAUSE or RESUME on this object, then posts it under
 * the key "MsgAppState".
 */
package tp.ai.common.msg.impl;

import msg.MsgSender;

public class MsgAppState extends MsgSender {
    public enum State {
        PAUSE,
        RESUME,
    }

    public State state;

    public void setState(State state) {
        this.state = state;
        postMessage(MsgAppState.class.getSimpleName());
    }
}
