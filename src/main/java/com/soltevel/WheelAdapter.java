package com.soltevel;

/**
 * Wheel adapter.
 */

public interface WheelAdapter {
    /**
     * 获取当前有多少数据
     *
     * @return the items count
     */
    public int getItemsCount();

    /**
     * 获取当前子元素
     *
     * @param index the item index
     * @return the wheel item text, or null
     */
    public String getItem(int index);

    /**
     * 最大值的长度（或者最大字符的长度），可用于字体比例
     *
     * @return the maximum length
     */
    public int getMaximumLength();

}
