package com.bytedance.bdtracker;

import kotlin.jvm.internal.DefaultConstructorMarker;

@wq(a = {1, 1, 11}, b = "\0\u0018\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0010\b\n\0\n\u0002\u0010\u000e\n\u0002\b\r\u0018\0 \u00112\u00020\u0001:\u0001\u0011B!\b\u0016\u0012\u0006\u0010\u0002\u001a\u00020\u0003\u0012\u0006\u0010\u0004\u001a\u00020\u0005\u0012\b\u0010\u0006\u001a\u0004\u0018\u00010\u0001\u00a2\u0006\u0002\u0010\u0007B\u0017\b\u0016\u0012\u0006\u0010\u0002\u001a\u00020\u0003\u0012\u0006\u0010\u0004\u001a\u00020\u0005\u00a2\u0006\u0002\u0010\bB\u001f\b\u0016\u0012\u0006\u0010\u0002\u001a\u00020\u0003\u0012\u0006\u0010\t\u001a\u00020\u0003\u0012\u0006\u0010\u0004\u001a\u00020\u0005\u00a2\u0006\u0002\u0010\nR\u0011\u0010\u0002\u001a\u00020\u0003\u00a2\u0006\b\n\0\u001a\u0004\b\u000b\u0010\fR$\u0010\t\u001a\u00020\u00032\u0006\u0010\r\u001a\u00020\u0003@BX\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\u000e\u0010\f\"\u0004\b\u000f\u0010\u0010\u00a8\u0006\u0012", c = {"Lcom/renmelio/common/flashverify/FlashException;",
        "Ljava/lang/Exception;", "code", "", "msg", "", "exception", "(ILjava/lang/String;Ljava/lang/Exception;)V",
        "(ILjava/lang/String;)V", "result", "(IILjava/lang/String;)V", "getCode", "()I", "<set-?>", "getResult",
        "setResult", "(I)V", "Companion", "flash_verify_release"})
public final class FlashVerifyException extends Exception {
    public static final ErrorCodes Companion = new ErrorCodes(null);
    private final int code;
    private int result;

    @wq(a = {1, 1, 11}, b = "\0\u0014\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0010\b\n\u0002\b\b\b\u0086\u0003\u0018\u00002\u00020\u0001B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002R\u000e\u0010\u0003\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0R\u000e\u0010\u0005\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0R\u000e\u0010\u0006\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0R\u000e\u0010\u0007\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0R\u000e\u0010\b\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0R\u000e\u0010\t\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0R\u000e\u0010\n\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0R\u000e\u0010\u000b\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0\u00a8\u0006\f", c = {"Lcom/renmelio/common/flashverify/FlashException$Companion;",
            "", "()V", "CODE_API_DENIED", "", "CODE_DATA_PARSE_ERROR", "CODE_INIT_FAILED", "CODE_OTHER_LOGIN",
            "CODE_PERMISSION_DENIED", "CODE_USER_CANCEL", "CODE_USER_CLICK_BACK", "CODE_USER_OTHER",
            "flash_verify_release"})
    public static final class ErrorCodes {

        private ErrorCodes() {
        }

        public ErrorCodes(DefaultConstructorMarker $constructor_marker) {
            this();
        }
    }

    public final int getCode() {
        return this.code;
    }

    public final int getResult() {
        return this.result;
    }

    public FlashVerifyException(int code, String msg, Exception exception) {
        super(msg, exception);
        this.code = code;
    }

    public FlashVerifyException(int code, String msg) {
        super(msg);
        this.code = code;
    }

    public FlashVerifyException(int code, int result, String msg) {
        super(msg);
        this.code = code;
        this.result = result;
    }
}
