package stubserver;

/** One server endpoint: answers a call from the state, or throws a Refusal. */
public interface Endpoint {
    Reply answer(Call call);
}
