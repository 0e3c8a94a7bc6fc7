/**
 * The login phase's side of NetworkManager. Commands are built in writer; each reply is handed to
 * onPacket and read through reader.
 */
public interface NetListener {
    DataReader writer = new DataReader();
    DataReader reader = new DataReader();

    /** The payload of the command about to be sent. */
    byte[] getOutgoingData();

    /** A reply, its id first. */
    void onPacket(byte[] data);

    /** The login server could not be reached or refused the request. */
    void onDisconnected();
}
