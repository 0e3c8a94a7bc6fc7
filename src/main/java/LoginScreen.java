/*
 * Runs the login flow: paint draws the screen chosen by menu.screenId with the dialog selected by
 * loginStep over it, keyPressed reacts to the same pair, and onPacket parses server replies into
 * message, loginStep and the server table. Requests are built in the shared NetListener.writer and
 * sent through NetworkManager as commands 13, 14, 43 and 53, while replies are read from
 * NetListener.reader and keyed by their first byte. loginStep is the state these paths share:
 * reply handling and key actions set it to 0 to 3 to open a dialog, and key handling returns it to
 * -1 to close it. paint and keyPressed dereference menu, so release must be the last call.
 */
import java.util.Vector;
import javax.microedition.lcdui.Graphics;

public final class LoginScreen implements FormListener, NetListener {
    /**
     * Screen state object: screenId picks the branch in paint and keyPressed, pendingScreen and
     * state pick which dialog rules apply, dirty picks the screen to return to, and savedLogin
     * holds the pair from the latest attempt.
     */
    private MainMenuScreen menu = null;

    /* referência ao gerenciador de telas (callback) */
    private TitleScreen navigator = null;

    private boolean retryPending = false;

    /**
     * Animation tick for Draw.drawBackdrop, advanced once per paint call.
     */
    private int frameCounter = 0;
    private byte loginStep = -1; // -1 = nenhum diálogo aberto, >= 0 = tipo do diálogo exibido
    /**
     * Server table from the latest reply that carried one, in readServerList's row layout; both
     * arrays are set null at the start of each -43 and -53 reply, and whether they are null
     * decides what step 0 shows and does.
     */
    private String[][] serverRows = null;
    private String[][] serverRowInfo = null;

    /**
     * Text of the dialog selected by loginStep; reply handling and key actions set it before they
     * change the step.
     */
    private String message = "";
    /**
     * Set only through setNotice; paint draws it while no dialog is open.
     */
    private String notice = "";
    /**
     * User passed to the latest login call; a successful -43 reply copies it to
     * GameConfig.lastLoginUser.
     */
    private String lastUser = "";
    /**
     * Filled from a -43 reply with flag 4, which also copies it into credentials[0].
     */
    private String pendingPassword = "";

    /**
     * Labels of the connection-type list on screen 10; their count bounds the selection in
     * updateOption, and the chosen index becomes GameConfig.serverPortFlag.
     */
    private String[] options = null;
    /**
     * Pair returned by getCredentials; the account actions and the -13 reply fill it just before a
     * login form is opened.
     */
    private String[] credentials = null;

    public LoginScreen(TitleScreen navigator) {
        this.navigator = navigator;
        this.credentials = new String[2]; // [0] = usuário  [1] = senha
        // The menu is created and given to the navigator here, and every other method reads it.
        this.menu = new MainMenuScreen();
        navigator.showMenu(this.menu);
    }

    /**
     * Lets the menu release its own resources before the reference is dropped; afterwards menu is
     * null, so paint and keyPressed must not run again.
     */
    public final void release() {
        this.message = null;
        this.notice = null;
        this.serverRows = null;
        this.serverRowInfo = null;
        this.lastUser = null;
        this.pendingPassword = null;
        this.options = null;
        this.credentials = null;
        this.menu.releaseAll();
        this.menu = null;
    }

    /**
     * Draws screens 0, 7 and 10 by menu.screenId; any other id draws only the shared layer that
     * follows: the backdrop while awaitingReply is set, the notice while no dialog is open, and
     * the frame tick.
     */
    public final void paint(Graphics graphics) {
        switch (this.menu.screenId) {
            case 0:
                // tela de login principal
                this.menu.drawScreen(graphics);

                // On screen 0 only step 2, which the restore action sets, draws its message over
                // the menu.
                if (this.loginStep == 2) {
                    Draw.drawStatusMessage(graphics, this.message, this.loginStep);
                    break;
                }
                break;

            case 7:
                // With a dialog open and the pending screen 0, 2, or 8 with state -1, the step
                // picks the dialog: 3 offers two buttons, 0 depends on linkText and serverRows, 1
                // is a status line. For any other pending screen the message is drawn as a status
                // line whatever the step.
                if (this.loginStep >= 0) {
                    if ((this.menu.pendingScreen == 8 && this.menu.state == -1)
                            || this.menu.pendingScreen == 2
                            || this.menu.pendingScreen == 0) {
                        if (this.loginStep == 3) {
                            Draw.drawDialog(graphics, this.message, "Ta\u0309i v\u00ea\u0300", "Va\u0300o tro\u0300 ch\u01a1i");
                        } else if (this.loginStep == 0) {
                            // linkText is cleared at the start of each -43 and -53 reply and set
                            // only by flags 2 and 3. With it cleared, step 0 is a status line when
                            // no table came (flags 0 and 4) and a one-button dialog when one did
                            // (flag 1); after flag 3 it is a one-button dialog whose confirm shows
                            // the link and quits.
                            if (GameConfig.linkText.equals("")) {
                                if (this.serverRows == null) {
                                    Draw.drawStatusMessage(graphics, this.message, this.loginStep);
                                } else {
                                    Draw.drawButtonDialog(graphics, this.message, "Va\u0300o tro\u0300 ch\u01a1i", null);
                                }
                            } else {
                                Draw.drawDialog(graphics, this.message, "Ta\u0309i v\u00ea\u0300", null);
                            }
                        } else if (this.loginStep == 1) {
                            Draw.drawStatusMessage(graphics, this.message, this.loginStep);
                        }
                    } else {
                        Draw.drawStatusMessage(graphics, this.message, this.loginStep);
                    }
                } else {
                    // With no dialog open the status is drawn, and when the pending screen is -1
                    // and Draw.elapsed has reached Draw.limit a network message is added, worded
                    // by whether NetworkManager is still connecting.
                    MainMenuScreen.drawStatus(graphics);

                    if (this.menu.pendingScreen == -1) {
                        boolean connected = NetworkManager.getInstance().isConnected();
                        if (connected) {
                            this.retryPending = false;
                        }

                        // The same elapsed-versus-limit test gates the quit keys in keyPressed, so
                        // those keys act only once this message is on screen.
                        if (Draw.elapsed >= Draw.limit) {
                            if (NetworkManager.getInstance().isConnecting()) {
                                this.message = "Ti\u0300nh tra\u0323ng ma\u0323ng kh\u00f4ng t\u00f4\u0301t, \u0111ang ti\u0300m ma\u0323ng, xin \u0111\u01a1\u0323i";
                            } else {
                                this.message = "Ma\u0323ng l\u00f4\u0303i, trong ca\u0301ch th\u01b0\u0301c li\u00ean k\u00ea\u0301t ba\u0323n ha\u0303y thay \u0111\u00f4\u0309i thi\u00ea\u0301t l\u00e2\u0323p li\u00ean k\u00ea\u0301t ma\u0323ng.";
                            }
                            // Drawn with step 0 rather than loginStep, which is -1 in this branch.
                            Draw.drawStatusMessage(graphics, this.message, (byte) 0);
                        }
                    }
                }
                break;

            case 10:
                // ajuste de conexão
                this.menu.drawConnectInfo(graphics, this.options);
                // Step 3 here is the confirmation that keyPressed opens after a connection type is
                // saved.
                if (this.loginStep == 3) {
                    Draw.drawStatusMessage(graphics, this.message, this.loginStep);
                }
                break;

            default:
                break;
        }

        // awaitingReply marks a wait for the command 13 reply. While it is set, the backdrop is
        // animated from frameCounter and keyPressed ignores every key.
        if (MainMenuScreen.awaitingReply) {
            Draw.drawBackdrop(this.frameCounter, graphics);
        }

        if (this.loginStep == -1) {
            Draw.drawNotice(graphics, this.notice);
        }

        // Resetting at Integer.MAX_VALUE keeps the next increment from overflowing into a negative
        // tick.
        this.frameCounter++;
        if (this.frameCounter >= Integer.MAX_VALUE) {
            this.frameCounter = 0;
        }
    }

    /**
     * Routes a key code by menu.screenId. In every branch -6 and -5 act as confirm and -7 as
     * cancel or back; screens 1 to 6 and 9 ignore keys here.
     */
    public final void keyPressed(int key) {
        if (MainMenuScreen.awaitingReply) {
            return;
        }

        switch (this.menu.screenId) {
            case 0: {
                // Menu keys are ignored while any dialog step is set or GameConfig.keysBlocked is
                // true.
                if (this.loginStep >= 0 || GameConfig.keysBlocked) {
                    // janela de informação ou outro modal — ignora
                } else {
                    // handleKey maps the key to an action from 0 to 5; any other result falls
                    // through to the -7 test, which closes the whole screen through the navigator.
                    byte action = this.menu.handleKey(key);

                    if (action == 0) {
                        this.menu.setScreen((byte) 8, (byte) 0);
                        // Form type -12 opens without touching credentials.
                        TitleScreen.openForm(this, this.menu, (byte) -12, "Đăng nhập");
                    } else if (action == 1) {
                        // Account action with three sources tried in order: a stored user longer
                        // than one character opens the form blank, otherwise a quick account id
                        // fills both fields, otherwise the server is asked for an account. For
                        // example a stored user "ab" takes the first branch, while "a" falls
                        // through to the quick id test.
                        if (GameConfig.labelTexts[0].length() > 1) {
                            this.credentials[0] = "";
                            this.credentials[1] = "";
                            this.menu.setScreen((byte) 8, this.menu.screenId);
                            TitleScreen.openForm(this, this.menu, (byte) -1, "Đăng nhập");
                        } else if (!GameConfig.quickAccountId.equals("")) {
                            this.credentials[0] = GameConfig.quickAccountId;
                            this.credentials[1] = GameConfig.quickAccountId;
                            this.menu.setScreen((byte) 8, this.menu.screenId);
                            TitleScreen.openForm(this, this.menu, (byte) -1, "Đăng nhập");
                        } else {
                            // Set before sending so that every key is ignored until the -13 reply
                            // clears it; the reset leaves the shared writer empty when command 13
                            // is sent.
                            MainMenuScreen.awaitingReply = true;
                            NetListener.writer.reset();
                            NetworkManager.getInstance().sendCommand((byte) 13);
                        }
                    } else if (action == 2) {
                        // botão recuperar
                        this.message = "\u0110ang kh\u00f4i phu\u0323c...";
                        // Step 2 shows this message over screen 0 and blocks the menu keys until
                        // the step returns to -1; RestoreThread receives this instance.
                        this.loginStep = 2;
                        this.navigator.onRestoreStart();
                        new RestoreThread(this).start();
                    } else if (action == 3) {
                        // botão opções
                        this.options = new String[]{"Li\u00ean k\u00ea\u0301t WAP", "Li\u00ean k\u00ea\u0301t NET"};
                        this.menu.setScreen((byte) 10, (byte) 2);
                        // dirty makes a -7 exit from screen 10 return to screen 0 instead of 2;
                        // that handler then clears it.
                        this.menu.dirty = true;
                    } else if (action == 4) {
                        // botão trocar senha
                        this.menu.setScreen((byte) 8, (byte) 2);
                        TitleScreen.openForm(this, this.menu, (byte) -13, "Đổi mật khẩu");
                        // dirty likewise makes the -7 exit from a step-1 dialog with menu state
                        // -13 return to screen 0 instead of 2.
                        this.menu.dirty = true;
                    } else if (action == 5) {
                        // Opens the server list with no table; the final true differs from the
                        // false passed when a table came from a reply.
                        this.navigator.showServerList(null, null, true);
                    } else if (key == -7) {
                        this.close();
                    }
                }
                break;
            }

            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
                // ignoradas aqui
                break;

            case 7: {
                if (this.loginStep >= 0) {
                    // Same pending-screen test as paint, plus pending screen -9; paint draws that
                    // case as a plain status line, while these key rules still apply.
                    boolean isMainLogin = (this.menu.pendingScreen == 8 && this.menu.state == -1)
                            || this.menu.pendingScreen == 2
                            || this.menu.pendingScreen == 0
                            || this.menu.pendingScreen == -9;

                    if (isMainLogin) {
                        // Step 3 comes from flag 2 replies: confirm shows the link and quits, and
                        // cancel opens the server list read from the same reply.
                        if (this.loginStep == 3) {
                            if (key == -6 || key == -5) {
                                this.loginStep = -1;
                                Draw.showAlert(GameMIDlet.getInstance(), GameConfig.linkText);
                                GameMIDlet.getInstance().quit();
                            } else if (key == -7) {
                                this.loginStep = -1;
                                this.navigator.showServerList(this.serverRows, this.serverRowInfo, false);
                            }

                        } else if (this.loginStep == 0) {
                            // Step 0 closes only on confirm. With no link set, a missing table
                            // (flags 0 and 4) reopens the login form and a present table (flag 1)
                            // opens the server list; with a link (flag 3) it shows the link and
                            // quits.
                            if (key == -6 || key == -5) {
                                this.loginStep = -1;
                                if (GameConfig.linkText.equals("")) {
                                    if (this.serverRows == null) {
                                        this.menu.setScreen((byte) 8, (byte) 7);
                                        TitleScreen.openForm(this, this.menu, (byte) -1, "Đăng nhập");
                                    } else {
                                        this.loginStep = -1;
                                        this.navigator.showServerList(this.serverRows, this.serverRowInfo, false);
                                    }
                                } else {
                                    Draw.showAlert(GameMIDlet.getInstance(), GameConfig.linkText);
                                    GameMIDlet.getInstance().quit();
                                }
                            }
                        } else if (this.loginStep == 1 && key == -7) {
                            this.loginStep = -1;
                            this.menu.setScreen(this.menu.pendingScreen, (byte) 1);
                        }

                    } else if (key == -7 && this.loginStep == 1) {
                        this.loginStep = -1;
                        if (this.menu.state >= -11 && this.menu.state <= -2) {
                            this.menu.setScreen((byte) 9, (byte) 7);
                        } else if (this.menu.state == -13) {
                            if (this.menu.dirty) {
                                this.menu.setScreen((byte) 0, (byte) 7);
                            } else {
                                this.menu.setScreen((byte) 2, (byte) 7);
                            }
                            this.menu.dirty = false;
                        } else {
                            this.menu.setScreen((byte) 0, (byte) 7);
                        }
                    }
                }

                // Runs after the step handling whatever the step: with pending screen -1 and the
                // network message showing, confirm quits.
                if (this.menu.pendingScreen == -1
                        && (key == -6 || key == -5)
                        && Draw.elapsed >= Draw.limit) {
                    GameMIDlet.getInstance().quit();
                }
                break;
            }

            case 9:
                break;

            case 10: {
                // Stays 0 while a dialog is open, so confirm then passes the test below and only
                // closes the step-3 confirmation.
                byte max = 0;

                if (this.loginStep == -1) {
                    // Bounded by the label count; the result is the chosen index, and a negative
                    // result makes confirm do nothing.
                    max = this.menu.updateOption(key, this.options.length);
                }

                if (key == -6 || key == -5) {
                    if (max >= 0) {
                        if (this.loginStep == 3) {
                            this.loginStep = -1;
                        } else {
                            // A first confirm saves the index, for example 1, as serverPortFlag
                            // and opens the step-3 message; a second confirm closes it.
                            GameConfig.serverPortFlag = max;
                            TitleScreen.saveConnectionType();
                            this.message = "Thi\u00ea\u0301t l\u00e2\u0323p ca\u0301ch th\u01b0\u0301c li\u00ean k\u00ea\u0301t tha\u0300nh c\u00f4ng, ti\u00ea\u0301p tu\u0323c kh\u00f4ng";
                            this.loginStep = 3;
                        }
                    }
                } else if (key == -7) {
                    this.loginStep = -1;
                    // dirty, set by the options action, returns to screen 0, otherwise to screen
                    // 2; either way it is cleared.
                    if (this.menu.dirty) {
                        this.menu.setScreen((byte) 0, (byte) 10);
                    } else {
                        this.menu.setScreen((byte) 2, (byte) 10);
                    }
                    this.menu.dirty = false;
                }
                break;
            }
        }
    }

    /**
     * Loads the packet into the shared reader and dispatches on its first byte; each case must
     * read its fields in the order they were written, and ids with no case are ignored.
     */
    public final void onPacket(byte[] data) {
        NetListener.reader.setData(data);
        byte commandId = NetListener.reader.readByte();

        switch (commandId) {
            case 23:
                // Used by the account action and written into both the command 43 and the command
                // 53 requests.
                GameConfig.quickAccountId = NetListener.reader.readString();
                break;

            case -14:
                // The first byte is skipped; the text opens step 1, which -7 closes.
                NetListener.reader.readByte();
                this.message = NetListener.reader.readString();
                this.loginStep = 1;
                break;

            case -43: {
                // resposta de login
                byte loginFlag = NetListener.reader.readByte();
                // Link and table are cleared first so that values left from an earlier reply
                // cannot select the wrong step-0 or step-3 dialog.
                GameConfig.linkText = "";
                this.serverRows = null;
                this.serverRowInfo = null;

                if (loginFlag == 1) {
                    // 1 = login com sucesso
                    if (++GameConfig.loginCount > 127) {
                        GameConfig.loginCount = 127;
                    }
                    GameConfig.lastLoginUser = this.lastUser;
                    // The attempt's pair becomes the stored account before readServerList runs,
                    // because that method saves the settings.
                    GameConfig.labelTexts[0] = this.menu.savedLogin[0];
                    GameConfig.labelTexts[1] = this.menu.savedLogin[1];
                    this.readServerList();

                    // The success message embeds the stored account and password; step 0 with a
                    // table then shows it with one button that leads to the server list.
                    this.message = new StringBuffer("Chu\u0301c m\u01b0\u0300ng ba\u0323n \u0111\u0103ng nh\u00e2\u0323p tha\u0300nh c\u00f4ng!\nTa\u0300i khoa\u0309n:")
                            .append(GameConfig.labelTexts[0])
                            .append("\n")
                            .append("M\u00e2\u0323t kh\u00e2\u0309u:")
                            .append(GameConfig.labelTexts[1])
                            .append("\n")
                            .append("\u0110\u00ea\u0309 ba\u0309o \u0111a\u0309m an toa\u0300n ta\u0300i khoa\u0309n,")
                            .append("\n")
                            .append("Ha\u0303y kh\u00e2\u0309n tr\u01b0\u01a1ng kho\u0301a m\u00e2\u0323t kh\u00e2\u0309u cao c\u00e2\u0301p")
                            .append("\n")
                            .append("\u00c2\u0301n phi\u0301m gi\u01b0\u0303a va\u0300o tro\u0300 ch\u01a1i")
                            .toString();

                    this.loginStep = 0;
                } else {
                    // Every non-success flag starts with the message text and follows it with
                    // flag-specific fields; a flag not listed here leaves loginStep as it was.
                    this.message = NetListener.reader.readString();
                    if (loginFlag == 2) {
                        GameConfig.linkText = NetListener.reader.readString();
                        this.readServerList();
                        this.loginStep = 3;
                    } else if (loginFlag == 3) {
                        GameConfig.linkText = NetListener.reader.readString();
                        this.loginStep = 0;
                    } else if (loginFlag == 4) {
                        // Flag 4 also puts the string into credentials[0]; step 0 with no table
                        // then reopens the login form on confirm.
                        this.pendingPassword = NetListener.reader.readString();
                        this.credentials[0] = this.pendingPassword;
                        this.loginStep = 0;
                    } else if (loginFlag == 0) {
                        this.loginStep = 0;
                    }
                }
                break;
            }

            case -13: {
                // resposta ao pedido de conta (comando 13)
                MainMenuScreen.awaitingReply = false;
                byte regFlag = NetListener.reader.readByte();
                // Flag 1 carries user and password, stored before the form opens; any other flag
                // carries one text, which is read and discarded, and both fields are blanked.
                if (regFlag == 1) {
                    this.credentials[0] = NetListener.reader.readString();
                    this.credentials[1] = NetListener.reader.readString();
                    this.menu.setScreen((byte) 8, this.menu.screenId);
                    TitleScreen.openForm(this, this.menu, (byte) -1, "Đăng nhập");
                } else {
                    NetListener.reader.readString();
                    this.credentials[0] = "";
                    this.credentials[1] = "";
                }
                break;
            }

            case -53: {
                // resposta do login com a conta salva
                byte loginResult = NetListener.reader.readByte();
                GameConfig.linkText = "";
                this.serverRows = null;
                this.serverRowInfo = null;

                // Flag 1 goes straight to the server list with no dialog. Other flags mirror -43,
                // except that flag 0 opens step 1 and there is no flag 4.
                if (loginResult == 1) {
                    this.readServerList();
                    this.navigator.showServerList(this.serverRows, this.serverRowInfo, false);
                } else {
                    this.message = NetListener.reader.readString();
                    if (loginResult == 2) {
                        GameConfig.linkText = NetListener.reader.readString();
                        this.readServerList();
                        this.loginStep = 3;
                    } else if (loginResult == 3) {
                        GameConfig.linkText = NetListener.reader.readString();
                        this.loginStep = 0;
                    } else if (loginResult == 0) {
                        this.loginStep = 1;
                    }
                }
                break;
            }
        }
    }

    /** lê a tabela de servidores recebida no pacote de resposta */
    private void readServerList() {
        // Five labels indexed by each row's kind byte; a byte outside 0 to 4 throws and ends the
        // loop in the catch below.
        String[] statusLabels = new String[]{"Th\u00f4ng su\u00f4\u0301t", "S\u00f4i \u0111\u00f4\u0323ng", "B\u00e2\u0323n r\u00f4\u0323n", "\u0110\u00e2\u0300y ng\u01b0\u01a1\u0300i", "Ba\u0309o tri\u0300"};

        // The leading short is read and discarded; the int goes into labelTexts[2] before the save
        // so that it is stored with the settings.
        NetListener.reader.readShort();
        GameConfig.labelTexts[2] = String.valueOf(NetListener.reader.readInt());

        // With rememberPassword off, settings are saved with a blank user and password. The
        // in-memory values are then restored so the session keeps them.
        if (GameConfig.rememberPassword) {
            RoleFiles.saveSettings();
        } else {
            // grava sem usuário e senha
            String savedUser = GameConfig.labelTexts[0];
            String savedPass = GameConfig.labelTexts[1];
            GameConfig.labelTexts[0] = "";
            GameConfig.labelTexts[1] = "";
            RoleFiles.saveSettings();
            GameConfig.labelTexts[0] = savedUser;
            GameConfig.labelTexts[1] = savedPass;
        }

        int rowCount = NetListener.reader.readInt();
        Vector rows = new Vector();
        Vector rowInfo = new Vector();

        // Any failure keeps the rows already read: with a count of 3 and a kind byte of 7 in the
        // third row, two rows remain.
        try {
            for (int i = 0; i < rowCount; i++) {
                int serverId = NetListener.reader.readInt();
                String name = NetListener.reader.readString();
                String host = NetListener.reader.readString();
                byte kindIndex = NetListener.reader.readByte();
                byte status = NetListener.reader.readByte();
                String hint = NetListener.reader.readString();

                // Row layout: id, name, host, kind label, status number, hint.
                String[] row = new String[6];
                row[0] = String.valueOf(serverId);
                row[1] = name;
                row[2] = host;
                row[3] = statusLabels[kindIndex];
                row[4] = String.valueOf(status);
                row[5] = hint;

                // Shorter form: name, status number, kind label.
                String[] info = new String[3];
                info[0] = name;
                info[1] = String.valueOf(status);
                info[2] = statusLabels[kindIndex];

                rows.addElement(row);
                rowInfo.addElement(info);
            }
        } catch (Exception ex) {
            // linha inválida: mantém o que já foi lido
        }

        // Both vectors grow together, so the two arrays share one length and one index.
        this.serverRows = new String[rows.size()][];
        this.serverRowInfo = new String[rowInfo.size()][];
        for (int i = 0; i < this.serverRows.length; i++) {
            this.serverRows[i] = (String[]) rows.elementAt(i);
            this.serverRowInfo[i] = (String[]) rowInfo.elementAt(i);
        }
    }

    /** envia o pedido de login com a conta salva */
    private static void sendSavedLogin() {
        // Writes the port flag, three fixed bytes, channel, pin, quick mode flag, quick account id
        // and the stored user and password, then the platform name and two literal "null" strings,
        // and sends command 53.
        NetListener.writer.reset();
        NetListener.writer.write(GameConfig.serverPortFlag);
        NetListener.writer.write((byte) 1);
        NetListener.writer.write((byte) 5);
        NetListener.writer.write((byte) 7);
        NetListener.writer.write(GameConfig.channelId);
        NetListener.writer.write(GameConfig.pinText);
        NetListener.writer.write(GameConfig.isQuickMode);
        NetListener.writer.write(GameConfig.quickAccountId);
        NetListener.writer.write(GameConfig.labelTexts[0]);
        NetListener.writer.write(GameConfig.labelTexts[1]);

        // The standard MIDP platform property can be absent, and then the text "null" is written
        // instead.
        String platform = System.getProperty("microedition.platform");
        if (platform != null) {
            NetListener.writer.write(platform);
        } else {
            NetListener.writer.write("null");
        }
        NetListener.writer.write("null");
        NetListener.writer.write("null");
        NetworkManager.getInstance().sendCommand((byte) 53);
    }

    /**
     * Returns what the latest request left in the shared writer; each request resets it first.
     */
    public final byte[] getOutgoingData() {
        return NetListener.writer.toByteArray();
    }

    /**
     * Switches to screen 7, then sends the stored-account login.
     */
    public final void onConnected() {
        this.menu.setScreen((byte) 7, (byte) -9);
        sendSavedLogin();
    }

    /**
     * Sets hasSavedLogin. A call made while MainMenuScreen.sending is false sets it and counts
     * down GameConfig.reconnectCount: a non-zero count is decremented and the screen returns to 0,
     * for example 2 becomes 1, while zero is refilled to 98 and the screen moves to 7 with -1;
     * settings are then saved. While sending is already true, the call only returns to screen 0.
     */
    public final void onDisconnected() {
        this.menu.hasSavedLogin = true;

        if (!MainMenuScreen.sending) {
            MainMenuScreen.sending = true;

            if (GameConfig.reconnectCount != 0) {
                GameConfig.reconnectCount--;
                this.menu.setScreen((byte) 0, this.menu.screenId);
            } else {
                GameConfig.reconnectCount = 98;
                this.menu.setScreen((byte) 7, (byte) -1);
            }
            RoleFiles.saveSettings();

        } else {
            this.menu.setScreen((byte) 0, this.menu.screenId);
        }
    }

    public final void close() {
        this.navigator.close();
    }

    public final void login(String user, String pass, String serverName, byte serverId, String serverHost) {
        // Keeps the pair in savedLogin so that a success reply can store it, then writes the
        // request fields in order; lastLoginUser follows the count only when the count is
        // non-zero.
        this.menu.savedLogin[0] = user;
        this.menu.savedLogin[1] = pass;

        NetListener.writer.reset();
        NetListener.writer.write(GameConfig.serverPortFlag);
        NetListener.writer.write((byte) 1);
        NetListener.writer.write((byte) 5);
        NetListener.writer.write((byte) 7);
        NetListener.writer.write(GameConfig.channelId);
        NetListener.writer.write(GameConfig.isQuickMode);
        NetListener.writer.write(GameConfig.loginCount);
        if (GameConfig.loginCount != 0) {
            NetListener.writer.write(GameConfig.lastLoginUser);
        }
        NetListener.writer.write(GameConfig.pinText);
        this.lastUser = user;
        NetListener.writer.write(user);
        NetListener.writer.write(pass);
        NetListener.writer.write(GameConfig.quickAccountId);
        NetListener.writer.write(serverName);
        NetListener.writer.write(serverId);
        NetListener.writer.write(serverHost);

        String platform = System.getProperty("microedition.platform");
        if (platform != null) {
            NetListener.writer.write(platform);
        } else {
            NetListener.writer.write("null");
        }
        NetListener.writer.write("null");
        NetListener.writer.write("null");
        NetworkManager.getInstance().sendCommand((byte) 43);

        // After command 43 is sent the screen switches to 7, where the reply's dialog is drawn.
        this.menu.setScreen((byte) 7, this.menu.screenId);
    }

    public final void submitCredentials(String user, String pass, boolean register) {
        // With register set, the pair becomes the stored account and is sent at once as the
        // command 53 login; otherwise only the pending screen is restored.
        this.menu.hasSavedLogin = false;
        this.menu.savedLogin[0] = user;
        this.menu.savedLogin[1] = pass;

        if (register) {
            GameConfig.labelTexts[0] = user;
            GameConfig.labelTexts[1] = pass;
            sendSavedLogin();
            this.menu.setScreen((byte) 7, (byte) 0);

        } else {
            this.menu.setScreen(this.menu.pendingScreen, (byte) 8);
        }
    }

    public final void changePassword(String oldPass, String newPass, String confirmPass, boolean isChange) {
        // Writes a false flag and the three strings, sends command 14 and switches to screen 7.
        NetListener.writer.reset();
        NetListener.writer.write(false);
        NetListener.writer.write(oldPass);
        NetListener.writer.write(newPass);
        NetListener.writer.write(confirmPass);
        NetworkManager.getInstance().sendCommand((byte) 14);

        this.menu.setScreen((byte) 7, this.menu.screenId);
    }

    public final String[] getCredentials() {
        // Returns the same array that the account actions and the -13 reply fill, not a copy.
        return this.credentials;
    }

    public final boolean isBlocking() {
        return false;
    }

    static void setNotice(LoginScreen instance, String value) {
        // Static setter that lets code holding the instance change the notice drawn while no
        // dialog is open.
        instance.notice = value;
    }

    static void resetStep(LoginScreen instance, byte value) {
        // Closes any open dialog by returning loginStep to -1.
        instance.loginStep = -1;
    }
}
