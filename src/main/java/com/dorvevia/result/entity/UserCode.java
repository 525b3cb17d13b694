package com.dorvevia.result.entity;

/**
 * A user's account code, sent as the request and read back from the answer.
 */
public class UserCode {
    public int id;
    public String code;

    /**
     * The same two names serve for the request and for the answer.
     */
    public UserCode(int id, String code) {
        this.id = id;
        this.code = code;
    }
}
