/** Restores the saved settings for the title's restore action, then leaves a notice. */
public final class RestoreThread extends Thread {
    private final LoginScreen screen;

    public RestoreThread(LoginScreen screen) {
        this.screen = screen;
    }

    public final void run() {
        RoleFiles.loadIndex();
        // An empty user name after loading the settings picks the notice that no account is saved;
        // otherwise the notice names the user that was restored.
        LoginScreen.setNotice(this.screen, GameConfig.labelTexts[0].length() == 0
                ? "Kh\u00f4ng co\u0301 ta\u0300i khoa\u0309n \u0111\u00e3 l\u01b0u"
                : new StringBuffer("\u0110\u00e3 kh\u00f4i phu\u0323c ta\u0300i khoa\u0309n: ").append(GameConfig.labelTexts[0]).toString());
        LoginScreen.resetStep(this.screen, (byte) -1);
        // Keys are unblocked only after the notice is set and the step is reset, so input resumes
        // once the restore has finished.
        GameConfig.keysBlocked = false;
    }
}
