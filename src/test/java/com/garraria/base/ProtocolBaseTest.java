/*
 * Tests ProtocolBase through FrameProtocol, a minimal subclass whose frames are header A5, a
 * length byte and data, with no checksum. The tests cover frames that arrive split or stuck
 * together, decoding with no hooks overridden, and encode's call of a named method followed by
 * pack, including its failures.
 */
package com.garraria.base;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import java.util.Arrays;

import org.junit.Test;

public class ProtocolBaseTest {

    /**
     * 调用者编写的协议：帧头 0xA5，长度字节，数据
     */
    private static class FrameProtocol extends ProtocolBase {
        void receive(byte[] d) {
            _buffer.put(d);
        }

        @Override
        protected int lenToHandle() {
            int start = _buffer.find((byte) 0xA5);
            // Junk before the header is dropped, and with no header everything is dropped, since a
            // one-byte header cannot be split.
            _buffer.remove(start < 0 ? _buffer.dataCount() : start);
            // Header and length byte plus data; this stays 0 until the length byte has arrived.
            return _buffer.dataCount() < 2 ? 0 : 2 + _buffer.get(1);
        }

        @Override
        protected byte[] dePack(byte[] d) {
            return Arrays.copyOfRange(d, 2, d.length);
        }

        @Override
        protected byte[] pack(byte[] d) {
            byte[] frame = new byte[d.length + 2];
            frame[0] = (byte) 0xA5;
            frame[1] = (byte) d.length;
            System.arraycopy(d, 0, frame, 2, d.length);
            return frame;
        }

        public byte[] move(int left, int right) {
            return new byte[]{(byte) left, (byte) right};
        }

        public byte[] fail() {
            throw new IllegalStateException("motor");
        }
    }

    @Test
    public void decodesSplitAndStickyFrames() {
        FrameProtocol protocol = new FrameProtocol();
        protocol.receive(new byte[]{0x11, 0x22, (byte) 0xA5, 2, 7});
        // Leading 11 22 is discarded; the frame needs 4 bytes, but only A5 02 07 are held.
        assertNull(protocol.decode());

        protocol.receive(new byte[]{8, (byte) 0xA5, 1, 9});
        // Now A5 02 07 08 A5 01 09 is held; the first frame yields 7 8 and is removed, leaving the
        // next frame whole.
        assertArrayEquals(new byte[]{7, 8}, protocol.decode());
        assertArrayEquals(new byte[]{9}, protocol.decode());
        assertNull(protocol.decode());
    }

    @Test
    public void decodesWholeCacheWithoutHooks() {
        ProtocolBase protocol = new ProtocolBase();
        assertNull(protocol.decode());

        protocol._buffer.put(new byte[]{1, 2, 3});
        assertArrayEquals(new byte[]{1, 2, 3}, protocol.decode());
    }

    @Test
    public void encodesThroughNamedMethodAndPack() throws Exception {
        FrameProtocol protocol = new FrameProtocol();
        assertArrayEquals(new byte[]{(byte) 0xA5, 2, 3, 4}, protocol.encode("move", 3, 4));

        assertEquals("jump", assertThrows(NoSuchMethodException.class, () -> protocol.encode("jump")).getMessage());
        // A name with the wrong argument count is not found either.
        assertThrows(NoSuchMethodException.class, () -> protocol.encode("move", 3));
        // An exception thrown by the command comes back as a RuntimeException whose cause has the
        // message motor.
        RuntimeException e = assertThrows(RuntimeException.class, () -> protocol.encode("fail"));
        assertEquals("motor", e.getCause().getMessage());
    }
}
