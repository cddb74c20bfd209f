package com.mirotro.cmllibrary.inter;

/**
 * 作用：处理回退的接口
 */

public interface HandleBackInterface {
    /**
     * 回退键点击事件
     * @return true：表示Fragment已处理点击事件；false：表示Fragment并未处理点击事件
     */
    boolean onBackPressed();
}
