/*
 * Shows a form with one text field and a shared hint item for a CharacterScreen, and reports the
 * entered text back to it. A null title selects name entry. In that case OK rejects a blank name
 * with a two-second alert and leaves the form open; otherwise the name either goes to
 * host.game.createRole with the current role's id, followed by mode -3, or is stored in
 * roleParams[0]. A non-null title sends the trimmed text to setNameInput instead. Apart from the
 * blank case, OK and cancel both return to the host's main screen.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;

final class CharNameForm extends Form implements CommandListener {
    private Command okCommand;
    private Command cancelCommand;
    private CharacterScreen host;
    private TextField nameField;
    /**
     * Read only on the name path. It is set only by the first constructor when its title is null,
     * and is false otherwise.
     */
    private boolean saveRemote;
    /**
     * Null selects the name-entry path in commandAction; any other value makes OK call
     * setNameInput.
     */
    private String title;

    public CharNameForm(CharacterScreen host, String string, String value,
            boolean saveRemote) {
        super("M\u01a1\u0300i nh\u00e2\u0323p:");
        this.host = host;
        this.okCommand = new Command("X\u00e1c nh\u1eadn", Command.OK, 1);
        this.cancelCommand = new Command("quay l\u1ea1i", Command.CANCEL, 1);
        this.title = null;
        this.title = string;
        if (this.title == null) {
            this.saveRemote = saveRemote;
            // The field takes at most 6 characters of any text.
            this.nameField = new TextField("Nh\u00e2\u0323p t\u00ean nh\u00e2n v\u00e2\u0323t:", value, 6, TextField.ANY);
        } else {
            // With a title, the field is labelled with it and saveRemote is ignored.
            this.nameField = new TextField(this.title, value, 6, TextField.ANY);
        }
        // The hint is stored on the host and then read back from it for appending, so the host
        // keeps a reference to the shown item.
        CharacterScreen.setHintItem(host, new StringItem("Thuy\u00ea\u0301t minh:",
                "T\u00ean nh\u00e2n v\u00e2\u0323t kh\u00f4ng th\u00ea\u0309 v\u01b0\u01a1\u0323" +
                        "t qua\u0301 6 ky\u0301 t\u01b0\u0323 (bao g\u00f4\u0300" +
                        "m s\u00f4\u0301, ch\u01b0\u0303, ga\u0323ch ch\u00e2" +
                        "n..)"));
        this.append(this.nameField);
        this.append(CharacterScreen.getHintItem(host));

        this.addCommand(this.okCommand);
        this.addCommand(this.cancelCommand);
        this.setCommandListener(this);
    }

    public CharNameForm(CharacterScreen host, String string, String value,
            int maxLength, int extra) {
        // Here the given string is both the form title and the field label, and the field length
        // is maxLength. If string is null, OK takes the name path with saveRemote false and stores
        // the text in roleParams[0].
        super(string);
        this.host = host;
        this.okCommand = new Command("X\u00e1c nh\u1eadn", Command.OK, 1);
        this.cancelCommand = new Command("quay l\u1ea1i", Command.CANCEL, 1);

        this.title = null;
        this.title = string;
        this.nameField = new TextField(string, value, maxLength, TextField.ANY);
        CharacterScreen.setHintItem(host, new StringItem("Thuy\u00ea\u0301t minh:",
                "T\u00ean nh\u00e2n v\u00e2\u0323t kh\u00f4ng th\u00ea\u0309 v\u01b0\u01a1\u0323" +
                        "t qua\u0301 6 ky\u0301 t\u01b0\u0323 (bao g\u00f4\u0300" +
                        "m s\u00f4\u0301, ch\u01b0\u0303, ga\u0323ch ch\u00e2" +
                        "n..)"));
        this.append(this.nameField);
        this.append(CharacterScreen.getHintItem(host));
        this.addCommand(this.okCommand);
        this.addCommand(this.cancelCommand);
        this.setCommandListener(this);
    }

    public final void commandAction(Command command, Displayable displayable) {
        if (command == this.okCommand) {
            if (this.title == null) {
                // Trimming is used only for the blank check, so the name sent or stored keeps its
                // spaces, while setNameInput gets trimmed text.
                if (this.nameField.getString().trim().equals("")) {
                    this.host.showAlert("M\u01a1\u0300i nh\u00e2\u0323p t\u00ean nh\u00e2n v\u00e2\u0323t!", 2000);
                    return;
                }
                if (this.saveRemote) {
                    this.host.game.createRole(this.nameField
                            .getString(), this.host.currentRole().id);
                    this.host.setMode((byte) -3, (byte) 0);
                } else
                    this.host.roleParams[0] = this.nameField.getString();
            } else {
                this.host.setNameInput(this.nameField
                        .getString().trim());
            }
            this.host.showMainScreen();
        } else if (command == this.cancelCommand) {
            this.host.showMainScreen();
        }
    }
}
