/** What TitleScreen's account forms hand their input to. */
public interface FormListener {
    /** The saved-account login when register is set; otherwise the input is only kept. */
    void submitCredentials(String user, String pass, boolean register);

    void login(String user, String pass, String serverName, byte serverId, String serverHost);

    void changePassword(String oldPass, String newPass, String confirmPass, boolean isChange);

    /** User and password to show in the login form. */
    String[] getCredentials();
}
