/*
 * A byte queue over a growable array: put appends at _dataCount, reads and searches count from
 * _curPosition, and remove and clear only move _curPosition forward. Read bytes are reclaimed only
 * inside put: when new data would not fit, the unread bytes are shifted to index 0, and the array
 * grows only if it is still too small.
 */
package com.garraria.base;

/**
 * 数据缓存. 在ProtocolBase及其子类中保存数据缓存对象
 */
public class KuBuffer {
    private byte[] _buffer;

    /**
     * The unread bytes lie in [_curPosition, _dataCount), so dataCount() is their difference and
     * not the number of bytes written.
     */
    private int _curPosition = 0;
    private int _dataCount = 0;

    public KuBuffer() {
        this(1024);
    }

    public KuBuffer(int size) {
        _buffer = new byte[size];
    }

    public byte[] buffer() {
        return _buffer;
    }

    public int dataCount() {
        return _dataCount - _curPosition;
    }

    public int size() {
        return _buffer.length;
    }

    public void size(int size) {
        if (size == _buffer.length)
            return;

        byte[] temp = _buffer;
        _buffer = new byte[size];

        // This copies min(old, new) bytes from index 0 and leaves both positions unchanged, so
        // shrinking cuts off the tail.
        int count = temp.length > size ? size : temp.length;

        System.arraycopy(temp, 0, _buffer, 0, count);
    }

    public void put(byte[] newData) {
        put(newData, newData.length, 0);
    }

    public void put(byte[] newData, int length, int offset) {
        if (length + _dataCount > this.size()) {
            // For example, with capacity 1024, _curPosition 1000, _dataCount 1020 and a 100-byte
            // put, 1120 > 1024, so the 20 unread bytes move to 0 and 120 fits without growing.
            _dataCount = dataCount();
            System.arraycopy(_buffer, _curPosition, _buffer, 0, _dataCount);
            _curPosition = 0;
            if (length + _dataCount > this.size()) {
                size(length + _dataCount);
            }
        }

        System.arraycopy(newData, offset, _buffer, _dataCount, length);

        _dataCount += length;
    }

    public byte[] getArray(int length, int offset)
    {
        byte[] ret = new byte[length];
        // The offset counts from the first unread byte, not from the start of the array.
        System.arraycopy(_buffer, _curPosition + offset, ret, 0, length);

        return ret;
    }

    public byte[] getArray(int length)
    {
        return getArray(length, 0);
    }

    public byte[] getAll() {

        return getArray(dataCount());
    }

    public byte get(int offset) {
        return _buffer[_curPosition + offset];
    }

    public byte get() {
        return get(0);
    }



    public int find(byte value, int offset)
    {
        if (offset < 0)
            offset = 0;

        // The returned index counts from the first unread byte, and -1 means no match.
        for (; offset < this.dataCount(); offset++)
        {
            if (this.get(offset) == value)
                return offset;
        }

        return -1;
    }
    public int find(byte value)
    {
        return this.find(value, 0);
    }

    public int find(byte[] values, int offset)
    {
        if (offset < 0)
            offset = 0;

        int i = 0;
        int valueLen = values.length;
        for (; offset + valueLen <= this.dataCount(); offset++)
        {
            i = 0;

            // 尝试找到第一个匹配字符，剩余数据不足以容纳values时停止
            offset = find(values[i], offset);
            if (offset < 0 || offset + valueLen > this.dataCount())
                break;

            // 判断后续字符是否与values匹配
            do
            {
                if (i >= valueLen - 1)
                    return offset;
                i++;
            } while (get(offset + i) == values[i]);
        }

        return -1;
    }

    public int find(byte[] values)
    {
        return this.find(values, 0);
    }

    public void remove(int length) {
        // Asking for more than is unread just empties the queue.
        length = length > dataCount() ? dataCount() : length;
        _curPosition += length;
    }

    public void clear()
    {
        // This marks everything as read, and the space is reused at the next compaction in put.
        _curPosition = _dataCount;
    }
}
