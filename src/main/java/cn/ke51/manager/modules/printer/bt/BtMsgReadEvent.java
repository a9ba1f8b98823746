package cn.ke51.manager.modules.printer.bt;

//蓝牙消息读取事件。
public class BtMsgReadEvent {
    public byte[] buffer;
    public int bytes;
    public String message;

    /**
     * Constructor
     * @param bytes 字节数。
     * @param buffer 缓存。
     */
    public BtMsgReadEvent(int bytes, byte[] buffer){
        this.buffer = buffer;
        this.bytes = bytes;
        // Decodes only the first bytes of buffer with the platform default charset; bytes beyond
        // buffer length throws.
        this.message = new String(buffer, 0, bytes);
    }
}
