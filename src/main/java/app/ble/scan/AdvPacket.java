/*
 * Mutable holder for one advertising packet: a channel number, a flags byte and the raw payload,
 * each with a getter and a setter.
 */
package app.ble.scan;

public class AdvPacket {
    /**
     * 广播参数
     */
    private int channel;           //广播渠道号
    private byte[] payload;        //广播数据的内容
    private byte flags;            //广播数据的属性

    public AdvPacket(int channel, byte flags, byte[] payload) {
        this.channel = channel;
        this.flags = flags;
        // Keeps the caller's array by reference, so later edits to that array show through
        // getPayload.
        this.payload = payload;
    }

    public byte[] getPayload() {
        return payload;
    }

    public int getChannel() {
        return channel;
    }

    public byte getFlags() {
        return flags;
    }

    public void setPayload(byte[] payload) {
        this.payload = payload;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }

    public void setFlags(byte flags) {
        this.flags = flags;
    }
}
