package com.renmelio.common.fastread.doudou.common.net.exception;

/**
 * A result whose status is not success: the server's code and message.
 */
public class InvalidDataException extends Exception {
    private final int code;

    public InvalidDataException(int code, String msg) {
        super(msg);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
