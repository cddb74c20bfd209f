package com.valrezo.mall.model;

/**
 * The stored "userData" of a signed-in user.
 */
public class UserModel {
    /**
     * Null until set or filled from the stored userData.
     */
    private String customerUuid;

    public String getCustomerUuid() {
        return customerUuid;
    }

    public void setCustomerUuid(String customerUuid) {
        this.customerUuid = customerUuid;
    }
}
