/*
 * Sample robot protocol built on ProtocolBase. receive feeds raw serial chunks into the shared
 * _buffer, lenToHandle resyncs on the header and sizes the next frame, and dePack checks the
 * checksum and strips the frame. encode turns a command method such as move or stop into payload
 * bytes and wraps them with pack.
 */
import com.garraria.base.KuFunction;
import com.garraria.base.ProtocolBase;

import java.util.Arrays;

/**
 * 示例：帧格式为 帧头 AA 55，长度字节，数据，校验和（数据之和的低8位）
 */
class RobotProtocolExample extends ProtocolBase {
    private static final byte[] HEADER = {(byte) 0xAA, 0x55};

    public void receive(byte[] d) {
        _buffer.put(d);
    }

    @Override
    protected int lenToHandle() {
        int start = _buffer.find(HEADER);
        // With no header, only the last byte is kept, since a trailing AA may start a header split
        // across chunks; an empty buffer removes 0.
        _buffer.remove(start < 0 ? Math.max(_buffer.dataCount() - 1, 0) : start); // 末尾可能是半个帧头
        // Header 2 + length byte + data + checksum 1; masking reads lengths above 127 as unsigned.
        return _buffer.dataCount() < 3 ? 0 : 4 + (_buffer.get(2) & 0xFF);
    }

    @Override
    protected byte[] dePack(byte[] d) { // 校验失败时丢弃该帧
        byte[] data = Arrays.copyOfRange(d, 3, d.length - 1);
        return KuFunction.getSum(data, 0, data.length) == d[d.length - 1] ? data : null;
    }

    @Override
    protected byte[] pack(byte[] d) {
        byte[] frame = Arrays.copyOf(HEADER, d.length + 4);
        frame[2] = (byte) d.length;
        System.arraycopy(d, 0, frame, 3, d.length);
        frame[frame.length - 1] = KuFunction.getSum(d, 0, d.length);
        return frame;
    }

    public byte[] move(int left, int right) {
        // move(100, -100) gives 01 64 9c, so the frame is aa 55 03 01 64 9c 01: the sum 0x101
        // keeps its low byte 01.
        return new byte[]{0x01, (byte) left, (byte) right};
    }

    public byte[] stop() {
        return new byte[]{0x02};
    }

    static String hex(byte[] d) {
        StringBuilder s = new StringBuilder();
        for (byte b : d)
            s.append(KuFunction.padLeft(Integer.toHexString(b & 0xFF), 2, '0')).append(' ');
        return s.toString().trim();
    }

    public static void main(String[] args) throws NoSuchMethodException {
        RobotProtocolExample robot = new RobotProtocolExample();
        byte[] move = robot.encode("move", 100, -100);
        byte[] stop = robot.encode("stop");
        System.out.println("encoded: " + hex(move));
        System.out.println("encoded: " + hex(stop));

        // 串口分段送来的数据：两帧首尾相接，切成不均匀的三段
        byte[] stream = Arrays.copyOf(move, move.length + stop.length);
        System.arraycopy(stop, 0, stream, move.length, stop.length);
        int[] cuts = {0, 4, 9, stream.length};
        for (int i = 1; i < cuts.length; i++) {
            // The first chunk holds only part of the move frame, so decode gives null. The second
            // chunk completes it and leaves aa 55. The third chunk completes stop.
            robot.receive(Arrays.copyOfRange(stream, cuts[i - 1], cuts[i]));
            for (byte[] data = robot.decode(); data != null; data = robot.decode())
                System.out.println("decoded: " + hex(data));
        }
    }
}
