package tp.ai.common.msg;

/**
 * A listener of the message bus; receives the posted data.
 */
public interface MsgAction {
    void Invoke(Object data);
}
