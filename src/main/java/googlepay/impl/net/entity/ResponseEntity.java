package googlepay.impl.net.entity;

/**
 * The pay server's answer: its code and message.
 */
public class ResponseEntity {
    public int errorCode;
    public String message;
}
