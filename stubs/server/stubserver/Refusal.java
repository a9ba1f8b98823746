package stubserver;

/** A request the server turns down: answered with this errcode and errmsg. */
public class Refusal extends RuntimeException {

    public final String code;

    public Refusal(String code, String message) {
        super(message);
        this.code = code;
    }

    /** The general error ("1") with a message for the user. */
    public Refusal(String message) {
        this("1", message);
    }

    public Reply reply() {
        return Reply.code(code, getMessage());
    }
}
