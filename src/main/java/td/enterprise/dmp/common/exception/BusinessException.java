/*
 * Unchecked exception whose message is plain text or a message key, with optional arguments for
 * it. The two shorter constructors pass null for cause and args, so getArgs may return null.
 */
package td.enterprise.dmp.common.exception;

/**
 * 业务异常，message为提示信息或消息key，args为该消息的参数
 */
public class BusinessException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    private final Object[] args;

    public BusinessException(String message) {
        this(message, null, null);
    }

    public BusinessException(String message, Throwable cause) {
        this(message, cause, null);
    }

    public BusinessException(String message, Throwable cause, Object[] args) {
        super(message, cause);
        this.args = args;
    }

    public Object[] getArgs() {
        return args;
    }
}
