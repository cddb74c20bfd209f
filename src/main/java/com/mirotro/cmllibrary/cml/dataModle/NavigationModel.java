/*
 * A serializable holder for the selected index of the home navigation. The index is stored as
 * given, with no range check.
 */
package com.mirotro.cmllibrary.cml.dataModle;

import java.io.Serializable;

/**
 * 首页导航选中对象
 */
public class NavigationModel implements Serializable {
    private int selectindex;

    public NavigationModel(int selectindex) {
        this.selectindex = selectindex;
    }

    public int getSelectindex() {
        return selectindex;
    }

    public void setSelectindex(int selectindex) {
        this.selectindex = selectindex;
    }
}
