package bt.dth.kat;

/** Data-binding variable ids, as the binding classes use them. */
public class BR {
    public static final int _all = 0;
    public static final int userMode = 1;
    public static final int loginModel = 2;
}
