/*
 * Pairs a tab position with a badge count. Both are plain ints with no range check, so a negative
 * index or count is stored as given. Serializable lets the pair travel in an Intent or Bundle.
 */
package com.mirotro.cmllibrary.cml.dataModle;

import java.io.Serializable;

/**
 * 主界面底部tab角标数量对象
 */
public class MainTabNumModel implements Serializable {
    private int index;
    private int data;

    public MainTabNumModel(int index, int data) {
        this.index = index;
        this.data = data;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getData() {
        return data;
    }

    public void setData(int data) {
        this.data = data;
    }
}
