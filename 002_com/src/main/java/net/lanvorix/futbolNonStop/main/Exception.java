package net.lanvorix.futbolNonStop.main;

/**
 * Fault of the partner's getMessageFutbol: the WSDL fault bean "Exception", whose one optional element is
 * the message.
 */
public class Exception extends java.lang.Exception {

    /**
     * This field hides Throwable's message. getMessage returns it, so it is null until setMessage
     * is called.
     */
    private String message;

    /**
     * Bean deserialization needs a public no-argument constructor.
     */
    public Exception() {
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

}
