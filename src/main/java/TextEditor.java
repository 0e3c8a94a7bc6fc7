/**
 * The game canvas's text editor (ScreenManager.textEditor). While editing, the digit keys type
 * letters by multi-tap: a key pressed again within a second steps its last letter on, as 3 3
 * gives "e". The clear key (-8) deletes the last letter. Each change goes to the listener. The
 * form fields of a layout (Reel) type through it too.
 */
public final class TextEditor {
    private static final String[] LETTERS = {" 0", ".1", "abc2", "def3", "ghi4", "jkl5", "mno6", "pqrs7", "tuv8", "wxyz9"};
    public boolean editing;
    public Callback listener;
    /** Open: the screen takes its confirm and cancel keys only then. */
    public boolean ready;
    private StringBuffer text = new StringBuffer();
    private int maxLength;
    private boolean locked;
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

    /** Locked, a digit key types its digit; unlocked, its letters by multi-tap. */
    public final void lock() {
        this.locked = true;
    }

    public final void unlock() {
        this.locked = false;
    }

    public final void handleKey(int key) {
        if (this.editing && this.type(this.text, key, this.maxLength)) {
            this.listener.setNameInput(this.text.toString());
        }
    }

    /** Types the key into text, up to maxLength letters; false when the key types nothing. */
    public final boolean type(StringBuffer text, int key, int maxLength) {
        long now = Draw.time();
        int length = text.length();
        if (key >= 48 && key <= 57) {
            String letters = LETTERS[key - 48];
            if (!this.locked && key == this.lastKey && now - this.lastTime < 1000) {
                int next = (letters.indexOf(text.charAt(length - 1)) + 1) % letters.length();
                text.setCharAt(length - 1, letters.charAt(next));
            } else if (length < maxLength) {
                text.append(this.locked ? (char) key : letters.charAt(0));
            } else {
                return false;
            }
            this.lastKey = key;
            this.lastTime = now;
        } else if (key == -8 && length > 0) {
            text.setLength(length - 1);
            this.lastKey = -1000;
        } else {
            this.lastKey = -1000;
            return false;
        }
        return true;
    }
}
