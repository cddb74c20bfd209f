package com.mirotro.cmllibrary.view.tablayoutUrl;

/**
 * TabLayout实体类
 */
public interface CustomTabEntityUrl {

    //获取页面的标题
    public String getTabTitle();

    //获取选中的图标
    public String getTabSelectedIcon();

    //获取未选中的图标
    public String getTabUnselectedIcon();
}
