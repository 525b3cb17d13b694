package com.dorvevia.result.entity;

/**
 * The login request (phone number, type, device id) and its answer (status, user id).
 */
public class UserList {
    private String phone_no;
    private String type;
    private String imei;
    /**
     * This is Integer, so an answer without a status leaves it null. user_id, an int, falls back
     * to 0.
     */
    private Integer status;
    private int user_id;

    public UserList(String phone_no, String type, String imei) {
        this.phone_no = phone_no;
        this.type = type;
        this.imei = imei;
    }

    public Integer getStatus() {
        return status;
    }

    public String getPhone_no() {
        return phone_no;
    }

    public int getUser_id() {
        return user_id;
    }
}
