/**
 * The game canvas's text editor (ScreenManager.instance). While editing, the digit keys type
 * letters by multi-tap: a key pressed again within a second steps its last letter on, as 3 3
 * gives "e". The clear key (-8) deletes the last letter. Each change goes to the listener.
 */
public final class TextEditor {
    private static final String[] LETTERS = {" 0", ".1", "abc2", "def3", "ghi4", "jkl5", "mno6", "pqrs7", "tuv8", "wxyz9"};
    public boolean editing;
    public Callback listener;
    /** Open: the screen takes its confirm and cancel keys only then. */
    public boolean ready;
    private StringBuffer text = new StringBuffer();
    private int maxLength;
    private int lastKey = -1000;
    private long lastTime;

    public final void setText(String value) {
        this.text = new StringBuffer(value);
        this.lastKey = -1000;
    }

    public final void open(int maxLength) {
        this.maxLength = maxLength;
        this.ready = true;
    }

    public final void reset() {
        this.setText("");
    }

    public final void stopEditor() {
        this.ready = false;
    }

    public final void handleKey(int key) {
        if (!this.editing) {
            return;
        }
        long now = Draw.time();
        int length = this.text.length();
        if (key >= 48 && key <= 57) {
            String letters = LETTERS[key - 48];
            if (key == this.lastKey && now - this.lastTime < 1000) {
                int next = (letters.indexOf(this.text.charAt(length - 1)) + 1) % letters.length();
                this.text.setCharAt(length - 1, letters.charAt(next));
            } else if (length < this.maxLength) {
                this.text.append(letters.charAt(0));
            } else {
                return;
            }
            this.lastKey = key;
            this.lastTime = now;
        } else if (key == -8 && length > 0) {
            this.text.setLength(length - 1);
            this.lastKey = -1000;
        } else {
            return;
        }
        this.listener.setNameInput(this.text.toString());
    }
}
