/*
 * Pins down KuFunction's bit, checksum, padding and reversal helpers with fixed inputs and
 * expected outputs.
 */
package com.garraria.base;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class KuFunctionTest {

  @Test
  public void readsAndWritesBitFields() {
    byte value = (byte) 0xB4; // 1011 0100

    assertEquals(1, KuFunction.judgeBit(value, 7));
    assertEquals(0, KuFunction.judgeBit(value, 0));
    assertEquals(1, KuFunction.getBit(value, 2));
    assertEquals(0xB, KuFunction.getBit(value, 4, 4));
    // Arguments are value, start bit, new bits and width; only the low width bits of the new bits
    // are written, so 3 with width 1 sets bit 0.
    assertEquals((byte) 0xB5, KuFunction.setBit(value, 0, 3, 1));
    // Three ones at bits 2 to 4 turn on bit 3, so 0xB4 becomes 0xBC; the extra bits of 0x1F are
    // dropped.
    assertEquals((byte) 0xBC, KuFunction.setBit(value, 2, 0x1F, 3));
    assertEquals((byte) 0x34, KuFunction.setBit(value, 7, 0));
  }

  @Test
  public void sumsKeepTheLowEightBits() {
    byte[] bytes = {0, (byte) 0xF0, 0x20};

    assertEquals((byte) 0x10, KuFunction.getSum(bytes, 1, 2));
    assertEquals(5, KuFunction.getSum(new int[]{1, 2, 3, 4}, 1, 2));
  }

  @Test
  public void padsAndReversesTextAndBcd() {
    assertEquals("007", KuFunction.padLeft("7", 3, '0'));
    assertEquals("ab--", KuFunction.padRight("ab", 4, '-'));
    assertEquals("abcd", KuFunction.padLeft("abcd", 2, '0'));
    assertEquals("abcd", KuFunction.padRight("abcd", 2, '0'));
    // reverse on a byte swaps its two nibbles, not its bits.
    assertEquals(0x21, KuFunction.reverse((byte) 0x12));
    assertEquals(0x1F, KuFunction.reverse((byte) 0xF1));
    assertEquals("cba", KuFunction.reverse("abc"));
    assertEquals("boom", KuFunction.getError(new Exception("boom")));
    // With no message, getError falls back to the class name.
    assertEquals("java.lang.IllegalStateException", KuFunction.getError(new IllegalStateException()));
  }
}
