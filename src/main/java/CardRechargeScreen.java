/*
 * Runs a phone-card top-up screen over a request and reply connection. fetchCarriers sends request
 * 497, and reply 497 fills the carrier name and code lists and builds the pick list. Picking a
 * carrier loads a two- or three-field form and moves stage from 0 to 1. Key -6 on the form checks
 * the fields, and submitCard sends request 470. Its reply sets substage 1 or 2, and the server's
 * message is shown over the form until key -7 goes back to the list. The shared
 * MainMenuScreen.awaitingReply flag is set on each send and cleared by each handled reply.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public final class CardRechargeScreen implements Screen {
    private GameState session;
    /**
     * Stage 0 shows the carrier pick list and stage 1 the form. Within stage 1, substage 0 means
     * editing, 1 means a reply with result 1, and 2 means any other result.
     */
    private byte stage;
    private byte substage;
    /**
     * Server message from reply 470, drawn as a status line while substage is not 0.
     */
    private String pendingValue;
    /**
     * draw and handleKey do screen work only while this is -1. The constructor, reset and reply
     * 497 set it to -1, and no shown code sets another value.
     */
    private byte mode;
    private UiLayout menu;
    private int frame;

    /**
     * carrierNames entries equal to the first two of these get the two-field form, which asks for
     * the code only. Every other name gets the three-field form with serial and code.
     */
    private static String[] carriers = {"mobi", "vina", "viettel", "vtc", "gate"};

    /**
     * Parallel arrays filled by reply 497, where a name at index n goes with the code at n. The
     * list shows the codes, but the chosen index picks the name, which decides the form and is
     * sent as the carrier.
     */
    private String[] carrierNames;
    private String[] carrierCodes;

    private String selectedCarrier;
    private String pin;
    /**
     * Number of text fields in the loaded form, and also the item index of the first field, since
     * labels take items 0 to fieldCount-1. With 2 the fields are items 2 and 3; with 3 they are
     * items 3, 4 and 5. The first field always holds the account.
     */
    private byte fieldCount;
    /**
     * Stays null until the first reply 497 with a positive count.
     */
    private Menu selectList;

    public CardRechargeScreen(GameState game) {
        this.stage = 0;
        this.substage = 0;
        this.pendingValue = "";
        this.mode = -1;
        this.frame = 0;
        this.selectedCarrier = "";
        this.pin = "";
        this.fieldCount = 0;
        this.selectList = null;
        this.session = game;
    }

    public final void draw(Graphics g) {
        if (mode == -1) {
            if (this.stage == 0) {
                if (this.selectList != null) {
                    this.selectList.paint(g);
                }
            } else if (this.stage == 1) {
                Draw.drawTitle("Ta\u0300i khoa\u0309n na\u0323p", g);
                Draw.drawSoftKeys("Na\u0323p the\u0309", "quay l\u1ea1i", g);
                if (this.menu != null) {
                    this.menu.draw(g);
                    if (this.substage != 0) {
                        Draw.drawStatusMessage(g, this.pendingValue, (byte) 1);
                    }
                }
            }
        }
        // awaitingReply is true while a request waits for its reply, and during that time only the
        // frame animation is drawn.
        if (MainMenuScreen.awaitingReply)
            Draw.drawBackdrop(this.frame, g);
        // frame counts draws for the backdrop animation. When it reaches Integer.MAX_VALUE it is
        // set back to 0, so it never wraps to a negative value: from MAX_VALUE-1 the increment
        // gives MAX_VALUE, and the check then sets 0.
        this.frame++;
        if (this.frame >= Integer.MAX_VALUE)
            this.frame = 0;
    }

    public final void handleKey(int key) {
        if (MainMenuScreen.awaitingReply)
            return;
        if (this.mode == -1)
            if (this.stage == 0) {
                // Before any carrier has come there is no list: only the back key leaves.
                if (this.selectList == null) {
                    if (key == -7)
                        this.session.switchScreen((byte) 3);
                    return;
                }
                this.selectList.handleKey(key);
                byte selected;
                // By the checks here, -1 means no choice on this key, -2 leaves to screen 3, and
                // any other value indexes carrierNames.
                if ((selected = this.selectList.getSelection()) != -1) {
                    if (selected == -2) {
                        this.session.switchScreen((byte) 3);
                    }
                    else {
                        // For example, a carrier named mobi gets fieldCount 2, while viettel, or a
                        // name that matches none of the five, gets 3.
                        if (this.carrierNames[selected].equals(carriers[0]) || this.carrierNames[selected].equals(carriers[1]))
                            this.fieldCount = 2;
                        else
                            this.fieldCount = 3;
                        this.selectedCarrier = this.carrierNames[selected];
                        // A pin is only for the card it was typed with.
                        this.pin = "";
                        
                        if (this.menu != null)
                            this.menu = null;
                        this.menu = new UiLayout();
                        this.menu.layoutMode = 2;
                        
                        if (this.selectedCarrier.equals(carriers[0]) || this.selectedCarrier.equals(carriers[1])) {
                            // The layout is loaded before any item is fetched, because getLabel
                            // and getField read items from it by index. The account field is then
                            // filled from GameConfig.labelTexts[0], which is the same value
                            // submitCard sends as the account.
                            this.menu.load("/data/ui/card_recharge.bin");
                            this.getLabel(0).labels[0] = "Ta\u0300i khoa\u0309n:";
                            this.getLabel(1).labels[0] = "M\u00e3 the\u0309:";
                            this.getField(2).setText(GameConfig.labelTexts[0], true);
                        }
                        else {
                            this.menu.load("/data/ui/card_recharge1.bin");
                            this.getLabel(0).labels[0] = "Ta\u0300i khoa\u0309n:";
                            this.getLabel(1).labels[0] = "S\u1ed1 Seri:";
                            this.getLabel(2).labels[0] = "M\u00e3 the\u0309:";
                            this.getField(3).setText(GameConfig.labelTexts[0], true);
                        }
                        this.stage = 1;
                        this.substage = 0;
                    }
                }
                // update still runs on the key that picks a carrier, after the move to stage 1.
                this.selectList.update();
                return;
            } else if (this.stage == 1) {
                // Without a form, keys do nothing and the stage stays 1.
                if (this.menu == null) {
                    this.stage = 1;
                    return;
                }
                if (this.substage == 0) {
                    // The field array is rebuilt on each key from item fieldCount onward, and
                    // every field's value is set to 1 before the form handles the key.
                    Reel[] textfields = 
                        new Reel[this.fieldCount];

                    int i = 0;
                    for (i = 0; i < textfields.length; ++i) {
                        textfields[i] = this.getField(i
                                + this.fieldCount);
                        textfields[i].value = 1;
                    }

                    this.menu.handleKey(key);
                    // Key -6 submits only when the required fields are filled. With two fields it
                    // needs textfields[1], the code; with three it needs textfields[1], the
                    // serial, and then textfields[2], the code. A blank field shows a notice and
                    // nothing is sent. A name outside the five known carriers matches neither
                    // branch, so -6 does nothing for it.
                    if (key == -6) {
                        if (this.selectedCarrier.equals(carriers[0])
                                || this.selectedCarrier.equals(carriers[1])) {
                            if (textfields[1].text.equals(""))
                                this.session
                                        .showNotice("M\u01a1\u0300i nh\u00e2\u0323p ma\u0303 the\u0309!");
                            else
                                this.submitCard(this.selectedCarrier,
                                        textfields[1].text);
                        } else if (this.selectedCarrier
                                .equals(carriers[2])
                                || this.selectedCarrier
                                        .equals(carriers[3])
                                || this.selectedCarrier
                                        .equals(carriers[4])) {
                            if (textfields[1].text.equals(""))
                                this.session
                                        .showNotice("M\u01a1\u0300i nh\u00e2\u0323p M\u00e3 the\u0309!");
                            else if (textfields[2].text.equals(""))
                                this.session
                                        .showNotice("M\u01a1\u0300i nh\u00e2\u0323p m\u00e2\u0323t ma\u0303 the\u0309!");
                            else {
                                // pin must be set before submitCard, which writes this.pin as the
                                // fourth string. In the two-field case it stays the empty string
                                // set when the carrier was picked.
                                this.pin = textfields[2].text;
                                this.submitCard(this.selectedCarrier,
                                        textfields[1].text);
                            }
                        }
                    } else if (key == -7) {
                        this.menu.release();
                        this.menu = null;
                        this.stage = 0;
                        this.substage = 0;
                    } else if (key == Canvas.KEY_POUND
                            && this.menu.focusIndex == 2) {
                        textfields[this.menu.focusIndex - 2].value = 
                                (byte) (1 - textfields[this.menu.focusIndex - 2].value);
                        if (textfields[this.menu.focusIndex - 2].value == 0)
                            ScreenManager.textEditor.lock();
                        else
                            ScreenManager.textEditor.unlock();
                    }
                    // The -7 branch may have cleared menu, so update is guarded.
                    if (this.menu != null)
                        this.menu.update();
                } else if (this.substage == 1) {
                    if (key == -7) {
                        this.stage = 0;
                        this.substage = 0;
                        this.menu.release();
                        this.menu = null;
                    }
                } else if (this.substage == 2
                        && key == -7) {
                    this.stage = 0;
                    this.substage = 0;
                    this.menu.release();
                    this.menu = null;
                }
            }
    }

    public final void handleResponse(int i) {
        // Replies are dispatched by the same ids used when sending: 497 for the carrier list and
        // 470 for a top-up result. Other ids are ignored and leave awaitingReply as it is.
        switch (i) {
        case 497: {
            MainMenuScreen.awaitingReply = false;
            byte length;
            // A count of zero or less keeps the previous list, or none before the first. The reply
            // carries count pairs of name then code, and the codes are what the list shows.
            if ((length = this.session.inputBuffer.readByte()) > 0) {
                this.carrierNames = new String[length];
                this.carrierCodes = new String[length];
                for (int i1 = 0; i1 < length; ++i1) {
                    this.carrierNames[i1] = this.session.inputBuffer
                            .readString();
                    this.carrierCodes[i1] = this.session.inputBuffer
                            .readString();
                }
                // The list shows the codes, and its selection index is used against carrierNames,
                // so both arrays must keep the same order.
                this.selectList = new Menu(this.carrierCodes);
                this.mode = -1;
            }
            return;
        }
        case 470: {
            MainMenuScreen.awaitingReply = false;
            // Result 1 gives substage 1, and any other byte gives 2. Both keep stage 1, so the
            // form stays drawn under the message.
            byte result = this.session.inputBuffer.readByte();
            String message = this.session.inputBuffer.readString();
            if (result == 1) {
                this.stage = 1;
                this.substage = 1;
                this.pendingValue = message;
            } else {
                this.stage = 1;
                this.substage = 2;
                this.pendingValue = message;
            }
            return;
        }
        }
    }

    /**
     * Sends four strings in order: carrier, code, account from labelTexts[0], and the stored pin.
     * awaitingReply stays set until reply 470 arrives.
     */
    private boolean submitCard(String carrier, String code) {
        // The flag is set before sending, so keys are blocked from this point on. The send result
        // is returned, though handleKey does not use it.
        MainMenuScreen.awaitingReply = true;
        this.session.outputBuffer.reset();
        this.session.outputBuffer.write(carrier);
        this.session.outputBuffer.write(code);
        this.session.outputBuffer.write(GameConfig.labelTexts[0]);
        this.session.outputBuffer.write(this.pin);
        return this.session.connection.send(470, this.session.outputBuffer
                .toByteArray());
    }

    public final boolean fetchCarriers() {
        // Request 497 carries no body: the buffer is reset and sent empty.
        MainMenuScreen.awaitingReply = true;
        this.session.outputBuffer.reset();
        return this.session.connection.send(497, this.session.outputBuffer
                .toByteArray());
    }

    /**
     * Returns to the carrier list without clearing substage, the form or the list already
     * received.
     */
    public final void reset() {
        this.stage = 0;
        this.mode = -1;
    }

    /**
     * Casts the form item at index i. getField expects a Reel there and getLabel a LabelField, so
     * the indexes must match the loaded layout.
     */
    private Reel getField(int i) {
        return (Reel) this.menu.getItem((byte) i);
    }

    private LabelField getLabel(int i) {
        return (LabelField) this.menu.getItem((byte) i);
    }

    /**
     * Releases the form, if there is one, and detaches the game state.
     */
    public final void release() {
        if (this.menu != null)
            this.menu.release();
        this.session = null;
    }
}
