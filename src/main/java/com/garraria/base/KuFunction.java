package com.garraria.base;

import java.util.Arrays;

public class KuFunction {

  // region 比特操作函数

  /**
   * 判断byte类型给定比特位的值是 0 还是 1，返回0或1
   *
   * @param value
   *          byte类型值
   * @param pos
   *          比特位索引（从0起，最大为7）
   * @return 0或1
   */
  public static int judgeBit(byte value, int pos) {
    // Only bit pos survives the & 1, so the sign extension of value never leaks in for pos 0 to 7.
    return (value >> pos) & 1;
  }

  /**
   * 获取int数组给定索引起给定个数数值之和
   *
   * @param values
   *          目标数组
   * @param index
   *          起始索引
   * @param count
   *          加和个数
   * @return 总计数值
   */
  public static int getSum(int[] values, int index, int count) {
    int sum = 0;
    while (count-- > 0)
      sum += values[index++];
    return sum;
  }

  /**
   * 获取byte数组给定索引起给定个数数值之和，byte类型只有前8位有信息，因此超出8位范围的和将被省略
   *
   * @param values
   *          目标数组
   * @param index
   *          起始索引
   * @param count
   *          加和个数
   * @return 总计数值
   */
  public static byte getSum(byte[] values, int index, int count) {
    int[] vs = new int[count];
    // & 0xFF reads each byte unsigned. The cast back keeps the low 8 bits, e.g. 0xFF + 0x02 =
    // 0x101 gives 0x01.
    for (int i = 0; i < vs.length; i++)
      vs[i] = values[i + index] & 0xFF;
    return (byte) getSum(vs, 0, count);
  }

  /**
   * 从byte类型值获取指定位置起始给定位数的数值
   *
   * @param value
   *          byte类型值
   * @param pos
   *          起始比特位，从0起
   * @param count
   *          获取位数，1起
   * @return 整形数值
   */
  public static int getBit(byte value, int pos, int count) {
    // Builds count one-bits, e.g. count 3 gives 0b111. Count 1 leaves mask at 1.
    byte mask = 1;
    while (--count > 0) {
      mask <<= 1;
      mask += 1;
    }
    // The mask drops the sign bits that >> shifts in. Example: value 0b10110100, pos 2, count 3
    // gives 0b101 = 5.
    return (value >> pos) & mask;
  }

  /**
   * 获取byte类型指定比特位的值，相当于getBit(value, pos, 1)
   *
   * @param value
   *          byte类型值
   * @param pos
   *          比特位位置，从0起
   * @return 比特位的值，0或者1
   */
  public static int getBit(byte value, int pos) {
    return getBit(value, pos, 1);
  }

  /**
   * 修改byte类型给定位置和给定位数的值
   *
   * @param value
   *          byte类型值
   * @param pos
   *          目标比特位置，从0起
   * @param newValue
   *          给定值，填入将覆盖到初始值值的指定区域，只会使用右端指定位数的数据。
   * @param count
   *          目标位数
   * @return 修改后的值
   */
  public static byte setBit(byte value, int pos, int newValue, int count) {
    byte mask = 1;
    while (--count > 0) {
      mask <<= 1;
      mask += 1;
    }
    // mask is a byte, so the field must lie within bits 0 to 7. Bits shifted past bit 7 are lost.
    mask <<= pos;
    newValue <<= pos;
    value &= ~mask;
    // Masking newValue drops its extra high bits. Example: value 0x00, pos 4, newValue 0b111,
    // count 2 gives 0x30.
    value |= newValue & mask;
    return value;
  }

  /**
   * 修改byte类型给定比特位的值
   *
   * @param value
   *          byte类型值
   * @param pos
   *          比特位位置，从0起
   * @param newValue
   *          目标值，0或者1
   * @return 修改后的值
   */
  public static byte setBit(byte value, int pos, int newValue) {
    return setBit(value, pos, newValue, 1);
  }

  /**
   * 将字符串左填充到指定长度，若原始字符串超出给定长度则不处理
   *
   * @param p
   *          目标字符串
   * @param length
   *          长度
   * @param c
   *          填充符号
   * @return 填充后字符串
   */
  public static String padLeft(String p, int length, char c) {
    // Example: padLeft("7", 3, '0') gives "007".
    int lengthOld = p.length();
    if (lengthOld >= length)
      return p;

    char[] pad = new char[length - lengthOld];
    Arrays.fill(pad, c);
    return new String(pad) + p;
  }

  /**
   * 将字符串右填充到指定长度，若原始字符串超出给定长度则不处理
   *
   * @param p
   *          目标字符串
   * @param length
   *          长度
   * @param c
   *          填充符号
   * @return 填充后字符串
   */
  public static String padRight(String p, int length, char c) {
    int lengthOld = p.length();
    if (lengthOld >= length)
      return p;

    char[] pad = new char[length - lengthOld];
    Arrays.fill(pad, c);
    return p + new String(pad);
  }

  /**
   * 对BCD码进行逆向，如0x12转为0x21
   *
   * @param input
   *          输入
   * @return 输出
   */
  public static byte reverse(byte input) {
    // >> sign-extends, so & 0x0F keeps only the high nibble. Example: 0xF0 becomes 0x0F.
    return (byte) (((input & 0x0F) << 4) + ((input >> 4) & 0x0F));
  }

  /**
   * 字符串反转
   */
  public static String reverse(String input) {
    return new StringBuilder(input).reverse().toString();
  }

  // endregion

  /**
   * 获取异常信息
   *
   * @param e
   *          触发异常处理函数的异常对象（注意并非是内部异常inner exception或子异常sub exception）
   * @return 异常消息，无消息时返回异常的字符串表示
   */
  static public String getError(Throwable e) {
    return e.getMessage() == null ? e.toString() : e.getMessage();
  }
}
