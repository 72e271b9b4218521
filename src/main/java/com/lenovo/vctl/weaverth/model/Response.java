/*
 * Wraps the outcome of a request: a result value and an exception, both fixed at creation by the
 * static result factory, plus public mutable fields for raw JSON, timing, type tags and progress.
 * Success means no exception, while the error helpers read the exception's code and info.
 */
package com.lenovo.vctl.weaverth.model;

import com.lenovo.vctl.weaverth.common.util.ArgumentChecker;
import com.lenovo.vctl.weaverth.account.WeaverException;

import java.util.Locale;

public class Response<T> {
    public final WeaverException exception;

    public String jsonString;

    public long time = 0L;
    public int type;
    public int arg1;
    public int arg2;

    public int progress = 0;

    public final T result;

    private Response(T result, WeaverException exception){
        this.result = result;
        this.exception = exception;
    }

    public static <T> Response<T> result(T result, WeaverException exception){
        return new Response<T>(result, exception);
    }

    public String getErrorCode(){
        return this.exception == null ? null : this.exception.getCode();
    }
    
    /**
     * Takes the code after its first six characters and parses it if numeric: "ERROR_1234567"
     * gives 1234567, while a non-numeric tail or no code gives -1. A code shorter than six
     * characters makes substring throw.
     */
    public int getErrorCodeNum() {
        String errorCodeStr;
        if (getErrorCode() != null) {
            errorCodeStr = getErrorCode().substring(6);
            if (ArgumentChecker.isNumeric(errorCodeStr)) {
                return Integer.parseInt(errorCodeStr);
            }
        }
        return -1;
    }

    public String getErrorInfo(){
        return this.exception == null ? null : this.exception.getInfo();
    }

    /**
     * True only strictly between 0 and 100, so a fresh 0 and a finished 100 both count as not in
     * progress.
     */
    public boolean isOnProgress(){
        return progress > 0 && progress < 100;
    }

    /**
     * Unlike isSuccess, also true when an exception is present but carries no code.
     */
    public boolean isServerSuccess(){
        return this.exception == null || (this.exception != null && this.exception.getCode() == null);
    }

    public boolean isSuccess(){
        return this.exception == null;
    }

    @Override
    public String toString(){
        StringBuilder s = new StringBuilder();
        s.append("HttpResult = [ ");
        s.append("isSucc=").append(isSuccess());
        s.append(", result=").append(result);
        s.append(", error=").append(exception);
        s.append(", jsonString=").append(jsonString);
        s.append(", time=").append(time);
        s.append(", type=").append(type);
        s.append(", arg1=").append(arg1);
        s.append(", arg2=").append(arg2);
        s.append(", progress=").append(progress);
        s.append(" ]");
        return s.toString();
    }
    
    /**
     * Matches codes that, upper-cased in the default locale, are "ERROR_" followed by exactly
     * seven characters: "error_1234567" matches, "ERROR_123" does not.
     */
    public boolean useServerErrorInfo() {
        boolean bMatch = false;
        if ((this.exception != null) && getErrorCode() != null) {
            String errorCode = getErrorCode().toUpperCase(Locale.getDefault());
            if (errorCode.startsWith("ERROR_")) {

                String errorId = errorCode.substring(6);
                if (errorId.length() == 7) {
                    bMatch = true;
                }
            }
        }
        return bMatch;
    }
}
