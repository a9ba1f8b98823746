/*
 * Wraps a byte buffer and a count, and decodes the first count bytes into message using the
 * platform default charset.
 */
package cn.ke51.manager.component.print.event;

public class MsgReadEvent {
    public byte[] buffer;
    public int bytes;
    public String message;

    public MsgReadEvent(int bytes, byte[] buffer) {
        this.buffer = buffer;
        this.bytes = bytes;
        message = new String(buffer, 0, bytes);
    }
}
