/*
 * A serializable holder for a user type. getUserType returns "0" whenever StringUtils reports the
 * stored value empty, and otherwise returns the value as stored.
 */
package com.mirotro.cmllibrary.cml.dataModle;

import com.mirotro.cmllibrary.utils.StringUtils;

import java.io.Serializable;

public class ExchangeIdentityModel implements Serializable {
    private String userType;

    public ExchangeIdentityModel(String userType){
        this.userType = userType;
    }

    public String getUserType() {
        return !StringUtils.isEmpty(userType)?userType:"0";
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

}
