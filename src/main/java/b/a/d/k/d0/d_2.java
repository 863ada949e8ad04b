package b.a.d.k.d0;

/**
 * Posted on EventBus by whoever changes the login or VIP state.
 */
public class d_2 {
}
