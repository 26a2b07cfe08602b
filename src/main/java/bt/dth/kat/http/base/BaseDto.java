package bt.dth.kat.http.base;

/**
 * The server's answer to every call: code "200" on success, else a code and a message.
 */
public class BaseDto<T> {
    private String code;
    private String msg;
    private T data;

    public BaseDto() {
    }

    public BaseDto(String code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }

    @Override
    public String toString() {
        return "BaseDto{code=" + code + ", msg=" + msg + ", data=" + data + "}";
    }
}
