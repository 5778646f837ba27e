/*
 * Received bytes collect in _buffer, and decode takes lenToHandle() bytes as one packet, drops
 * them from the buffer and passes them to dePack. encode finds a public method by name and
 * argument count, calls it on this, and passes its byte[] result to pack.
 */
package com.garraria.base;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * 协议基类。处理接收到的原始数据，粘包，解包处理
 */
public class ProtocolBase {

    protected KuBuffer _buffer = new KuBuffer();

    /**
     * 获取当前缓存中应处理的数据长度，若无足够长度，一般返回 0，此时 buffer 中缓存数据将保留到下次接收后合并操作。
     *
     * @return 期望处理的数据长度
     */
    protected int lenToHandle() {
        return _buffer.dataCount();
    }

    /**
     * 拆包，转换为原始数据。子类需实现，默认返回原数据
     *
     * @param d 连续即将处理的数据
     * @return 拆包后数据
     */
    protected byte[] dePack(byte[] d) {
        return d;
    }

    /**
     * 拼包，转换为可发送数据。子类需实现，默认返回原数据
     *
     * @param d 连续的主要原始数据
     * @return 拼包后数据
     */
    protected byte[] pack(byte[] d) {
        return d;
    }

    /**
     * 解析缓存中接收到的邮包，子类实现拆包等操作
     *
     * @return 拆包后的数据，无可处理数据时返回 null
     */
    public byte[] decode() {
        // The default lenToHandle returns every unread byte, so one call drains the buffer.
        int dataLength = lenToHandle();

        if (dataLength == 0)
            return null;

        // A subclass may report a length longer than what has arrived, so returning null keeps the
        // bytes for the next read.
        if (_buffer.dataCount() < dataLength)
            return null;

        byte[] result = _buffer.getArray(dataLength);
        _buffer.remove(dataLength);

        return dePack(result);
    }

    /**
     * 编码一个邮包
     *
     * @param name 方法名
     * @param args 参数
     * @return 编码后的数据
     * @throws NoSuchMethodException 编码方法不存在
     */

    public byte[] encode(String name, Object... args) throws NoSuchMethodException {
        // getMethods lists public methods, inherited ones included. The first match on name and
        // argument count wins, and parameter types are not checked.
        for (Method method : getClass().getMethods()) {
            if (!method.getName().equals(name) || method.getParameterCount() != args.length)
                continue;

            method.setAccessible(true);
            try {
                return pack((byte[]) method.invoke(this, args));
            } catch (IllegalAccessException e) {
                throw new RuntimeException(e);
            } catch (InvocationTargetException e) {
                // The exception thrown by the invoked method is rethrown wrapped in a
                // RuntimeException.
                throw new RuntimeException(e.getCause());
            }
        }

        throw new NoSuchMethodException(name);
    }

}
