/*
 * Checks KuBuffer as a byte queue: bytes put in come out in order, remove drops bytes from the
 * front, and find returns absolute indexes of a byte or a byte pattern.
 */
package com.garraria.base;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class KuBufferTest {

    @Test
    public void cachesBytesAndTakesThemOutInOrder() {
        KuBuffer buffer = new KuBuffer(4);
        buffer.put(new byte[]{1, 2, 3});
        buffer.remove(2);
        // Puts 2 bytes from offset 1, that is 4 and 5, after the remaining 3.
        buffer.put(new byte[]{9, 4, 5, 9}, 2, 1); // 压缩已移除的数据后放入
        buffer.put(new byte[]{6, 7, 8});          // 容量不足时扩容

        assertEquals(6, buffer.dataCount());
        assertArrayEquals(new byte[]{3, 4, 5, 6, 7, 8}, buffer.getAll());
        assertArrayEquals(new byte[]{4, 5}, buffer.getArray(2, 1));
        assertEquals(8, buffer.get(5));

        // Removing more than is held empties the buffer without error.
        buffer.remove(100);
        assertEquals(0, buffer.dataCount());
        buffer.put(new byte[]{1});
        buffer.clear();
        assertEquals(0, buffer.dataCount());
    }

    @Test
    public void findsByteOrFrameHeader() {
        KuBuffer buffer = new KuBuffer();
        buffer.put(new byte[]{(byte) 0xAA, 0, (byte) 0xAA, 0x55, 1, (byte) 0xAA});
        byte[] header = {(byte) 0xAA, 0x55};

        assertEquals(2, buffer.find(header));
        // The index counts from the buffer start, not from the search start.
        assertEquals(2, buffer.find(header, 1));
        assertEquals(-1, buffer.find(header, 3));
        assertEquals(-1, buffer.find(new byte[]{0x55, 0x66}));
        assertEquals(5, buffer.find((byte) 0xAA, 3));
    }
}
