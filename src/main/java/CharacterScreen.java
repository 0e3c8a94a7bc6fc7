/*
 * Runs the role-selection screen as a state machine keyed on `mode`, with `subMode` recording
 * which request or screen led there. It covers the role list with its option menu, the creation
 * form, delete confirmation and waiting for server replies. `handleKey` and `paint` both branch on
 * the same `mode`. Outgoing requests go through the shared connection with codes 16, 18, 20 and
 * 22, and `onServerResponse` decodes each reply into `status`, `roles` or `roleSlots`. Mode -3
 * then turns a nonzero `status` into a message or a mode change, partly inside `paint` itself.
 * `roles` holds four slots with null meaning empty, and `roleParams` carries the creation choices
 * as decimal strings.
 */
import java.util.Vector;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.StringItem;

public final class CharacterScreen implements Callback
{
	/**
	 * Focused row of the creation form, copied from the form's focusIndex on vertical moves. Rows
	 * 0 to 2 map to roleParams[1..3].
	 */
	private int selectedIndex;
	/**
	 * Current value of the focused row. It is written back into roleParams[selectedIndex+1] after
	 * each change.
	 */
	private int selectedValue;
	
	/**
	 * Stays 0 while a reply is awaited. `onServerResponse` sets it, and mode -3 of `paint` and
	 * `handleKey` reads it. `setMode`, `sendDeleteRole` and `sendRoleQuery` reset it to 0.
	 */
	private volatile int status;
	
	/**
	 * Preview views from the code-18 reply, indexed class*2 + gender, so gender 0 is even and
	 * gender 1 is odd. `paint` draws nothing in mode 1 until this is set.
	 */
	private DetailView[]	roleSlots;
	private Vector 		pending;
	
	/**
	 * Holds name, class, gender and country in that order. Entries 1 to 3 are parsed with parseInt
	 * or parseByte, so they must stay numeric strings.
	 */
	public String[] roleParams = {"", "0", "0", "0"};
	/**
	 * Copied in order into the first four labels of the creation layout when it is built.
	 */
	private String[] labels = {"Pha\u0301i", "Gi\u01a1\u0301i ti\u0301nh", "Qu\u00f4\u0301c gia", "T\u00ean"};
	
	private volatile int keyCode = -1000;
	private Graphics graphics;
	private Menu	optionMenu;	
	/**
	 * One text per class, chosen by selectedValue when row 0 has focus.
	 */
	private String[] descriptions;
	private String message = "";
	
	private int stepIndex;
	private String[] rowLabels = {"T\u00ean", "C\u00e2\u0301p", "Qu\u00f4\u0301c gia"};
	
	/**
	 * Frames since the description box last changed page. When it reaches blinkLimit, `paint`
	 * shows the next page.
	 */
	private byte	blinkCounter;
	private byte	blinkLimit = 30;
	
	private UiLayout 	createForm;
	
	private byte frameCounter;
	private String title = "";
	GameState game;
	
	private static String listTitle = "Danh sa\u0301ch nh\u00e2n v\u00e2\u0323t";
	
	static boolean created;
	
	/**
	 * Incremented on each successful creation and decremented on each successful delete.
	 */
	private int 		createdCount;
	/**
	 * Sub-state of mode 0: 0 is the plain list, 1 the open option menu, 2 the full-list notice and
	 * 3 the rename-required notice. States 1 to 3 need optionMenu to be non-null, because
	 * `drawRoleScreen` paints it.
	 */
	private byte 		viewState;
	/**
	 * Selected slot in roles. Moved with cycleIndex over 4 entries and reset to 0 after a delete.
	 */
	private byte 		roleIndex;
	/**
	 * A value of 1 makes mode 2 of `paint` overlay the short warning until typingTick runs out.
	 */
	private int 		warningFlag;	
	private byte 		mode;
	/**
	 * In mode -3 this tells which reply is pending: 0 for delete or rename, 1 for creation, -5 for
	 * the role query.
	 */
	private byte 		subMode;
	/**
	 * Text typed in mode 2, set only through `setNameInput` and compared to confirm a delete.
	 */
	private String 		nameInput = "";
	private String 		promptText = "";
	private CharNameForm 	inputScreen;
	private Alert				alert;	
	private boolean 		active;
	private	ConnectionSettings	sender;
	private DataReader		reader;
	private DataReader 		writer;	

	private int selectedRoleId;           // ID of the role to be affected (delete, rename)
	/**
	 * Shared by every `drawArrows` call and kept in 0..9. `paint` calls it three times per frame,
	 * so it advances by three per frame.
	 */
	private byte animTick;
	
	/**
	 * Counts frames of the warning overlay in mode 2.
	 */
	private byte typingTick;
	private String[] roleMenuItems = {"Va\u0300o tro\u0300 ch\u01a1i", "Xo\u0301a nh\u00e2n v\u00e2\u0323t", "Ta\u0323o nh\u00e2n v\u00e2\u0323t"};
	/**
	 * Has one extra entry in front of roleMenuItems, so `handleKey` maps a selection index
	 * differently when the role must be renamed.
	 */
	private String[] renameMenuItems = {"S\u01b0\u0309a t\u00ean", "Va\u0300o tro\u0300 ch\u01a1i", "Xo\u0301a nh\u00e2n v\u00e2\u0323t", "Ta\u0323o nh\u00e2n v\u00e2\u0323t"};

	private StringItem hintItem = null;
	/**
	 * After a code-20 reply it always has four elements, where null marks an empty slot. After a
	 * delete, the filled slots are kept at the front.
	 */
	private Vector roles = new Vector();

	/**
	 * Starts in mode -3 with status 0, so `paint` shows only the backdrop until a reply arrives.
	 * The connection and both buffers come from gameState, and writer is reused for every request,
	 * so each send resets it first.
	 */
	public CharacterScreen(GameState gameState)
	{
		frameCounter = 0;
		active = true;
		
		descriptions = new String[] {
			"L\u01b0\u0323c si\u0303, anh hu\u0300ng \u0111\u00f4\u0323i tr\u01a1\u0300i \u0111a\u0323p \u0111\u00e2\u0301t, y\u0301 chi\u0301 ki\u00ean c\u01b0\u01a1\u0300ng, pho\u0300ng thu\u0309 hoa\u0300n mi\u0303, la\u0300 la\u0301 ch\u0103\u0301n di d\u00f4\u0323ng va\u0300 qu\u00e2n ti\u00ean phong tr\u00ean mo\u0323i chi\u00ea\u0301n tr\u01b0\u01a1\u0300ng chi\u00ea\u0301n tr\u01b0\u01a1\u0300ng, l\u00e2\u0301y ma\u0301u thi\u0323t cu\u0309a mi\u0300nh \u0111\u00ea\u0309 ba\u0309o v\u00ea\u0323 cho ba\u0323n be\u0300.",
			"Thi\u0301ch kha\u0301ch, \u0111a da\u0323ng v\u00ea\u0300 phe\u0301p thu\u00e2\u0323t va\u0300 \u0111\u00f4\u0323c thu\u00e2\u0323t, ta\u0323o sa\u0301t th\u01b0\u01a1ng l\u01a1\u0301n trong th\u01a1\u0300i gian ng\u0103\u0301n. Trong tr\u00e2\u0323n va\u0323n qu\u00e2n co\u0301 th\u00ea\u0309 kh\u00f4ng m\u00e2\u0301t 1 gio\u0323t ma\u0301u ma\u0300 v\u00e2\u0303n gi\u00ea\u0301t \u0111\u01b0\u01a1\u0323c \u0111i\u0323ch.",
			"Hoa\u0301n l\u00f4i s\u01b0, s\u01a1\u0309 tr\u01b0\u01a1\u0300ng t\u00e2\u0301n c\u00f4ng t\u00e2\u0323p th\u00ea\u0309, gi\u00ea\u0301t ng\u01b0\u01a1\u0300i trong ch\u01a1\u0301p m\u0103\u0323t, trong t\u00f4\u0309 \u0111\u00f4\u0323i lu\u00f4ng la\u0300 ng\u01b0\u01a1\u0300i ra nh\u01b0\u0303ng \u0111o\u0300n chi\u0301 ma\u0323ng va\u0300o ke\u0309 thu\u0300.",
			"Thi\u00ean s\u01b0, tinh th\u00f4ng bu\u0300a chu\u0301 tr\u00e2\u0323n pha\u0301p. La\u0300 linh h\u00f4\u0300n trong nh\u01b0\u0303ng tr\u00e2\u0323n chi\u00ea\u0301n . \u0110em vinh quang cho ng\u01b0\u01a1\u0300i kha\u0301c, la\u0300 \u0111i\u00ea\u0309m t\u01b0\u0323a v\u00ea\u0300 sinh m\u00ea\u0323nh cho toa\u0300n \u0111\u00f4\u0323i."
		};
		
		pending = new Vector(3);
		createdCount = 0;
		
		mode  = subMode = -3;

		selectedValue = 0;
		selectedIndex = 0;
		status = 0;

		this.game = gameState;
		
		sender = gameState.connection;
		reader = gameState.inputBuffer;
		writer = gameState.outputBuffer;
	}
	
	/**
	 * Releases every role view and preview, then clears the shared drawing caches and the loading
	 * flag. `handleKey` repeats the same sequence inline before switching to screen 16.
	 */
	public final void reset()
	{
		for (byte i = 0; i < roles.size(); i ++)
		{
			DetailView node;
			if ((node = (DetailView)roles.elementAt(i))!=null) node.release();
		}
		roles.removeAllElements();
		
		if (roleSlots!=null) {
			for (byte i = 0; i < roleSlots.length; i++) { if (roleSlots[i]!=null) roleSlots[i].release(); roleSlots[i] = null; }
		}
		roleSlots=null;

		game.releaseResources();
		Draw.cacheA = null;
		Draw.cacheB = null;
		game.visible = null;
		GameConfig.setLoading(false);
	}

	/**
	 * Every call clears selectedIndex, the scroll position and status. A caller that needs a
	 * nonzero status must therefore set it after this returns, as the code-16 branch of
	 * `onServerResponse` does.
	 */
	public final void setMode(byte mode, byte subMode)
	{
		this.mode = mode;
		this.subMode = subMode;
		
		selectedIndex=0;
		Draw.scrollPos=0;
		status = 0;
		switch (this.mode)
		{
		case -3:
			frameCounter = 0;
			break;
		case 0:
			stepIndex = 0;
			break;
		case 1:
			// The creation layout is built once and reused until a back or submit key releases it.
			if (createForm!=null) break;
			
			this.createForm = new UiLayout();
			this.createForm.load("/data/ui/createRole.bin");
			int i=0, length = labels.length;
			for (; i<length; i++)
			{
				((UiLabel)this.createForm.getItem((byte)i)).text = labels[i];
				((UiLabel)this.createForm.getItem((byte)i)).visible = true;
			}

			// Fills the description box for the class row now that the layout exists.
			setDescription(0, selectedValue);
			resetBlink();			
			break;
		case 2:
			// Set the current name into the keyboard editor
			ScreenManager.textEditor.editing = true;
			// Routes typed text back through this screen's callback methods while mode 2 is
			// active.
			ScreenManager.textEditor.listener = this;
			ScreenManager.textEditor.setText(nameInput);
			// Open the text editor for input
			if(game.canvas.category == 0)
			{
				ScreenManager.textEditor.open(6);
			}	
			else
			{	 
				ScreenManager.textEditor.open(16); 
			}
						
			break;
		default:
			break;	
		}		
	}
	
	/**
	 * A key pressed while a notice is showing only dismisses it. Otherwise the key is handled
	 * according to mode. Keys -5 and -6 act as confirm, -7 as back or cancel, -1 and -2 move the
	 * selection, and -3 and -4 change a value.
	 */
	public final void handleKey(int keyCode)
	{
		this.keyCode = keyCode;
		int i;
		if (game.noticeShown)
		{
			game.noticeShown = false;
			return;
		}
		
		DetailView node;
		switch (mode) {
		/*
		 *  MODE -4: MESSAGE
		 */
		case -4:
			if (keyCode == -6 || keyCode == -5)
			{
				// Confirming sends the delete with whatever nameInput holds, then waits in mode -3
				// with subMode 0.
				if (subMode == 0)
				{
					sendDeleteRole(selectedRoleId, nameInput);
					setMode((byte)-3, (byte)0);
				}
				else if (subMode == 1)
				{
					setMode((byte)1, (byte)-4);
				}
			}
			else if (keyCode == -7)
			{
				if (subMode == 0)
				{
					// subMode is 0 here, so this returns to the role list.
					setMode(subMode, (byte)-4);
				}
				else if (subMode == 1)
				{
					setMode((byte)1, (byte)-4);
				}
			}
			break;
		/*
		 *  MODE 0: SELECT ROLE
		 */
		case 0:
			
			if (viewState==0)
			{
				switch (keyCode)
				{
				case -7:
					// Leaves for screen -11 and sets the back flag that GameConfig exposes.
					game.switchScreen((byte)-11);
					GameConfig.backPressed = true;
					break;
				case -6:
				case -5:
					// A filled slot opens the option menu, and the variant depends on mustRename.
					// An empty slot instead requests creation data and waits in mode -3 with
					// subMode 1.
					if ((node = (DetailView)roles.elementAt(roleIndex))!=null) {
						if (node.mustRename)
							optionMenu = new Menu(renameMenuItems);
						else
							optionMenu = new Menu(roleMenuItems);
						viewState = 1;
					} else { requestCreationData(); setMode((byte) -3, (byte) 1); }
										
					break;
				case -1:
				case -2:
					stepIndex = 0;
					roleIndex = Draw.cycleIndex(roleIndex, (byte)4, keyCode);
					break;
				}
			}
			else 
			{
				if (viewState==1)
				{
					node = (DetailView)roles.elementAt(roleIndex);
					// `getSelection` returns -1 while nothing is chosen and -2 on cancel. Any
					// other value is a menu index.
					optionMenu.handleKey(keyCode);
					i = optionMenu.getSelection();
					if (i!=-1)
					{
						if (i == -2)
						{
							optionMenu = null;
							viewState= 0;
						}
						else
						{
							if (node.mustRename)
							{
								if (i == 0)
								{
									// Rename
									showInputBox(null, null, true);									
								}
								else if (i == 1)
								{	
									// In the rename menu, entry 1 (enter game) does not log in. It
									// shows the notice that the name must change.
									viewState = 3;
								}
								else if (i == 2)
								{
									// Delete role
									if (node != null)
									{
										selectedRoleId = node.id;

										ScreenManager.textEditor.reset();
										
										stopRoleEditor();
										
										nameInput = "";
										this.setMode((byte)2, (byte)0);
										// Built after `setMode`, because mode 2 only opens the
										// editor and leaves the prompt to the caller.
										promptText = buildPrompt(false);
									}
								}
								else if (i == 3)
								{
									// Create role
									for(int j=0; j<roles.size();j++)
									{
										if( (node=(DetailView)roles.elementAt(j))==null)
										{
											requestCreationData(); 
											setMode((byte) 1, (byte) 0);
											return;
										}
									}
								}									
							}
							else
							{
								if (i == 0)
								{						
									if (node != null)
									{
										// Set role for login
										GameConfig.optionValues[0] = Integer.toString(node.id);
										GameConfig.optionValues[GameConfig.nameIndex] = node.name;
										
										GameConfig.optionValues[GameConfig.classIndex] = String.valueOf(node.job);
										GameConfig.optionValues[GameConfig.genderIndex] = String.valueOf(node.gender);
										GameConfig.optionValues[GameConfig.countryIndex] = String.valueOf(node.country);
										GameConfig.optionValues[GameConfig.levelIndex] = String.valueOf(node.level);
									
										viewState = 0;
										game.saveLogin(GameConfig.labelTexts[2], GameConfig.labelTexts[1], GameConfig.optionValues[0]);
										game.enterGame(GameState.lastKey);
										game.canvas.refreshClock();
									}									
								}
								else if (i == 1)
								{					
									// Delete role
									if (node != null)
									{
										selectedRoleId = node.id;
										
										ScreenManager.textEditor.reset();									
										
										stopRoleEditor();
										
										nameInput = "";
										setMode((byte)2, (byte)0);
										
										promptText = buildPrompt(false);
									
									}								
								}
								else if (i == 2)
								{
									// The first empty slot is enough to start creation. If none is
									// found, the full-list notice is shown.
									for(int j=0; j<roles.size();j++)
									{
										if( (node=(DetailView)roles.elementAt(j))==null)
										{
											requestCreationData(); 
											setMode((byte) 1, (byte) 0);
											return;
										}
									}
									// All slots are taken
									viewState = 2;
								}						
							}
						}
					}
					// Skipped after a cancel, because optionMenu was set to null.
					if (optionMenu!=null) optionMenu.update();
				}
				else if (viewState==2)
				{
					// Close the "role list full" notice
					switch (keyCode)
					{
					case -6:
					case -5:
					case -7:
						viewState = 1;
						break;
					}
				} else if (viewState == 3)
				{
					// Close the "invalid name" notice
					switch (keyCode)
					{
					case -6:
					case -5:
					case -7:
						viewState = 1;
						break;
					}
				}
				
			}
			break;	
		/*
		 *  MODE 1: CREATE ROLE
		 */
		case 1:		
			// The form handles the key first, so focusIndex already reflects the move when it is
			// read below.
			if (createForm!=null) createForm.handleKey(keyCode);
			switch (keyCode)
			{
			case -1:
			case -2:
				selectedIndex = createForm.focusIndex;
				if (selectedIndex>=0 && selectedIndex <=2) { selectedValue = Integer.parseInt(roleParams[selectedIndex+1]); }
				// Row 1 (gender) has no description, so the previous text stays. Row 3 gets a
				// fixed text with no value lookup.
				if (selectedIndex==0 || selectedIndex==2 || selectedIndex==3) setDescription(selectedIndex, selectedValue);				
				break;
			// The key the hint names for typing the name.
			case Canvas.KEY_POUND:
				// Passes false for saveRemote, so the typed name is kept for creation.
				showInputBox(null, roleParams[0], false);
				break;
			case -3:
			case -4:
				if (selectedIndex==0)
					selectedValue = Draw.cycleIndex((byte)selectedValue, (byte)GameData.classNames.length, keyCode);
				else if (selectedIndex==1)
					selectedValue = Draw.cycleIndex((byte)selectedValue, (byte)GameData.genderNames.length, keyCode);
				else if (selectedIndex==2)
					selectedValue = Draw.cycleIndex((byte)selectedValue, (byte)GameData.countryNames.length, keyCode);
				
				if (selectedIndex>=0 && selectedIndex <=2) { roleParams[selectedIndex+1] = String.valueOf(selectedValue); }
				if (selectedIndex==0 || selectedIndex==2) setDescription(selectedIndex, selectedValue);
				
				break;
			// Releases the layout, so the next entry to mode 1 loads it from the resource again.
			case -7:
				if (createForm!=null) {
					createForm.release();
					createForm = null;
				}
				setMode((byte)0, (byte)1);
				break;
			case -5:
			case -6:
				// An empty name opens the input box instead of sending the request.
				if (roleParams[0].equals(""))
				{
					// No name yet: ask for one
					showInputBox(null, roleParams[0], false);
					break;
				}
				if (createForm!=null) {
					createForm.release();
					createForm = null;
				}
				status = 0;
				// The code-16 payload is an int from labelTexts[2], the name, then class, gender
				// and country bytes. The reply is awaited in mode -3 with subMode 1.
				writer.reset();
				writer.write(Integer.parseInt(GameConfig.labelTexts[2]));
				writer.write(roleParams[0]);
				writer.write(Byte.parseByte(roleParams[1])); // class
				writer.write(Byte.parseByte(roleParams[2])); // gender
				writer.write(Byte.parseByte(roleParams[3])); // country
				sender.send(16, writer.toByteArray());
				
				setMode((byte)-3, (byte)1);
				break;
			}
			break;				
		/*
		 *  MODE -3: SERVER RESULT
		 */
		case -3:
			// Keys are ignored while status is 0 (waiting) or -1.
			if (status>0)
			{
			switch (keyCode)
			{
			case -6:
			case -5:
				if (subMode == -5)
				{
					// Used after a failed role query. It stops the screen manager, and `paint`
					// returns at once after this.
					active = false;
					game.screenManager.stop();
				}
				else if (subMode == 0)
				{
					// Status 6 means the rename was accepted. Confirming logs in with the current
					// role, frees all views and caches, and switches to screen 16.
					if (status == 6)
					{
						if((node=currentRole())!=null)
						{
							GameConfig.optionValues[0] = Integer.toString(node.id);
							GameConfig.optionValues[GameConfig.nameIndex] = node.name;
							GameConfig.optionValues[GameConfig.classIndex] = String.valueOf(node.job);
							GameConfig.optionValues[GameConfig.genderIndex] = String.valueOf(node.gender);
							GameConfig.optionValues[GameConfig.countryIndex] = String.valueOf(node.country);
							GameConfig.optionValues[GameConfig.levelIndex] = String.valueOf(node.level);
							viewState=0;
			                for (byte index = 0; index < roles.size(); index++)
			                {
			                    DetailView pane;
			                    if ((pane = (DetailView)roles.elementAt(index)) == null) { continue; }
			                    pane.release();
			                }
			                roles.removeAllElements();
		                	if (roleSlots!=null) {
								for (byte i2 = 0; i2 < roleSlots.length; i2++) { if (roleSlots[i2]!=null) roleSlots[i2].release(); roleSlots[i2] = null; }
							}
							roleSlots=null;
							game.releaseResources();
							Draw.cacheA = null;
							Draw.cacheB = null;
							game.visible = null;
							game.switchScreen((byte)16);
							GameConfig.setLoading(false);
						}						
					}
					else if (status == 3 || status == 4 || status == 5)
					{
						// Name rejected: ask for another one
						showInputBox(null, null, true);												
					}					
				}
				else if (subMode == 1)
				{
					// Returns to the creation form and reopens the name input with the name
					// already entered.
					setMode(subMode, (byte)-3);
					
					showInputBox(null, roleParams[0], false);
				}
				else 
				{
					setMode(subMode, (byte)-3);
				}
				break;
			case -7:
				if (subMode == 0)
				{
					// Declining a rename prompt goes back to the list. After a successful rename,
					// declining re-queries the roles and waits with subMode -5.
					if (status == 3 || status == 4 || status == 5)  setMode(subMode, (byte)-3);
					else if(status == 6)
					{ 
						viewState = 0;
			       	 	 roleSlots=null;
				         sendRoleQuery(false);
							
			    		setMode((byte)-3, (byte)-5);
					 }
				}
			break;
			}
			}
			break;
			/*
			 *  MODE 2: DELETE CONFIRMATION INPUT
			 */
		case 2:

			// Confirm and cancel are handled only when the shared editor reports ready. Every key
			// is still passed to the editor afterwards.
			if (ScreenManager.textEditor.ready)
			{
				switch (keyCode)
				{
				case -5:
				case -6:
					if (subMode == 0)
					{
						// Key -5 with nothing typed opens a separate input form. Its title and the
						// length passed to it depend on canvas.category.
						if (keyCode == -5 && nameInput.equals(""))
						{
							// Nothing typed yet: open the input form
							inputScreen = null;
							if(game.canvas.category == 0)
								inputScreen = new CharNameForm(this, "Ha\u0303y nh\u00e2\u0323p delete", "", 6, 0);
							else 
								inputScreen = new CharNameForm(this, "Nh\u00e2\u0323p m\u00e2\u0323t kh\u00e2\u0309u cao c\u00e2\u0301p", "", 16, 0);
    							
							Display.getDisplay(game.screenManager.midlet).setCurrent(inputScreen);
						}
						else
						{
							// When category is not 0, input is rejected if it is shorter than 6 or
							// at least 16 characters, so 6 to 15 are accepted. When category is 0,
							// input must equal "delete" exactly. For example, "abc" in category 1
							// has length 3, which is less than 6, so it sets warningFlag.
							boolean flag;
							if(game.canvas.category != 0)
							{
								flag = nameInput.equals("") || nameInput.length() < 6 || nameInput.length() >= 16;
							} 
							else
							{
								flag = !nameInput.equals("delete");
							}

							if (!flag)
							{
								sendDeleteRole(selectedRoleId, nameInput);
								
								setMode((byte)-3, (byte)0);
								
								stopRoleEditor();
								
								nameInput = "";
								viewState = 0;
							}
							else
							{
								warningFlag = 1;
							}
						}
					}
					break;
				case -7:
					// Cancel
					if (subMode == 0)
					{
						// subMode is 0 here, so cancel returns to the role list.
						this.setMode(subMode, (byte)2);
						
						stopRoleEditor();
						
						nameInput = "";
					}
					break;
				}
			}

			ScreenManager.textEditor.handleKey(keyCode);
			break;
		}
	}
	
	
	/**
	 * Passing true gives the short warning used by the overlay, and false gives the full
	 * instruction shown when mode 2 opens. When canvas.category is not 0, both are replaced by the
	 * alternative texts.
	 */
	private String buildPrompt(boolean flag)
	{
		String text;
		if (flag) text = "Ha\u0303y nh\u00e2\u0323p delete.";
		else text = "Xo\u0301a nh\u00e2n v\u00e2\u0323t kh\u00f4ng th\u00ea\u0309 ti\u0300m la\u0323i, ha\u0303y nh\u00e2\u0323p delete \u0111\u00ea\u0309 xa\u0301c nh\u00e2\u0323n.";

		if(game.canvas.category != 0)
		{
			if (flag)
				text = "Nh\u00e2\u0323p 6-16 ky\u0301 t\u01b0\u0323 m\u00e2\u0323t kh\u00e2\u0309u cao c\u00e2\u0301p";
			else 
				text = "Vi\u0300 an toa\u0300n ta\u0300i khoa\u0309n cu\u0309a ba\u0323n, m\u01a1\u0300i ba\u0323n nh\u00e2\u0323p m\u00e2t kh\u00e2\u0309u cao c\u00e2\u0301p:";
		}
		return text;
	}
	
	/**
	 * Returns null when the selected slot is empty.
	 */
	public final DetailView currentRole()
	{
		return (DetailView)roles.elementAt(roleIndex);
	}
	
	/**
	 * The left triangle ends at centerX-halfWidth and the right one starts at centerX+halfWidth.
	 * With flag set, the offset is animTick/5*3 in integer division, which gives 0 for ticks 0 to
	 * 4 and 3 for ticks 5 to 9. For example, with centerX 100 and width 40, the left arrow is at
	 * 75 and the right at 120, moving to 72 and 123 on the later ticks.
	 */
	private void drawArrows(int centerX, int y, int width, boolean flag)
	{
		int halfWidth = width>>1;
		int leftArrowX = centerX-halfWidth-5;
		int rightArrowX = centerX+halfWidth;
		animTick++;
		animTick %= 10;
		
		if (flag)
		{
			int offset = (( animTick ) / 5*3);
			leftArrowX -= offset;
			rightArrowX += offset;
		}
		graphics.setColor(GameConfig.colorPink);
		graphics.fillTriangle(leftArrowX, y+5, leftArrowX+5, y, 
				leftArrowX+5, y+10);
		graphics.fillTriangle(rightArrowX, y, rightArrowX, y+10, 
				rightArrowX+5, y+5);
	}
	
	/**
	 * Index 3 takes a fixed text, index 0 a class description and index 2 a country description,
	 * each indexed by value. Any other index leaves message unchanged. Item 4 of the layout is the
	 * description box.
	 */
	private void setDescription(int index, int value)
	{
		if (index==3)
		{
			message = "T\u00ean do ch\u01b0\u0303, s\u00f4\u0301, ch\u01b0\u0303 ha\u0301n ta\u0323o tha\u0300nh va\u0300 kh\u00f4ng qua\u0301 6 ky\u0301 t\u01b0\u0323.";
		}
		else if (index==0) message = descriptions[value];
		else if (index==2) message = GameData.countryDescriptions[value];
		
		if (createForm!=null) {
			Cursor node = (Cursor)createForm.getItem((byte)4);
			// Before the layout exists, only message is stored. `setMode` case 1 calls this again
			// once the box exists.
			if (message!=null && !"".equals(message)) {
				node.pageCount = 0;
				node.setText(message);
				resetBlink();				
			}
		}
	}
	
	/**
	 * Shows the description from its first page and restarts the page timer.
	 */
	private void resetBlink()
	{
		blinkCounter=0;
		if (createForm!=null)
		{
			Cursor node = (Cursor)createForm.getItem((byte)4);
			node.page = 1; //reset view of text	
		}	
	}
	
	public final void paint(Graphics g)
	{
		// Set false when a failed role query stops the screen manager.
		if (!active) return;
		frameCounter++;
		if (frameCounter>10) frameCounter = 0;
		g.setFont(GameConfig.defaultFont);
		// Kept in a field for `drawArrows`, which takes no Graphics parameter.
		graphics = g;
		switch (mode) {
		case 0: // Role list
			drawCurrentView(graphics);
			break;
		case 1:
			// Nothing is drawn until the code-18 reply has supplied the previews.
			if ( roleSlots!=null) {
				Draw.drawTitle("Ta\u0323o nh\u00e2n v\u00e2\u0323t", graphics);
				if (createForm!=null)
				{
					createForm.draw(graphics);
					if (createForm.focusIndex==4)
					{ 
						Cursor curs = (Cursor)createForm.getItem((byte)4);
					    graphics.setColor(0x52FF02);				
						graphics.drawRect(curs.x, curs.y+3, curs.width, curs.height);
					}				
				}

				int w = 0;
				if (GameConfig.compactText) w = Draw.measureText("Ha\u0301t");
				else w = Draw.measureText("Kh\u00f4ng");
				
				// The value column is centred at 15 + 5w, where w is the width of a short word.
				// For example, with w = 20 the centre is at x 115 and the name box starts at 55
				// with width 130.
				int x = 10 + ( w << 1 ) + 5 + w*3;
				int idx1 = Integer.parseInt(roleParams[1]);
				int idx2 = Integer.parseInt(roleParams[2]);
				int idx3 = Integer.parseInt(roleParams[3]);
				Draw.drawBox(graphics, roleParams[0], 10 + ( w << 1 ) + 5, 90, w*6+10, GameConfig.panelHeight, createForm.focusIndex, 3);
				
                drawArrows(x, 33, w*3+10, createForm.focusIndex == 0);
                drawArrows(x, 53, (w << 1)+10, createForm.focusIndex == 1);
                drawArrows(x, 73, w*3+10, createForm.focusIndex == 2);
                
                int color = createForm.focusIndex == 0? 0x52FF02: GameConfig.colorGold;
                Draw.drawText(GameData.classNames[idx1], x, 30, GameConfig.anchorTopCenter, color, graphics);
                color = createForm.focusIndex == 1? 0x52FF02: GameConfig.colorGold;
                Draw.drawText(GameData.genderNames[idx2], x, 50, GameConfig.anchorTopCenter, color, graphics);
                color = createForm.focusIndex == 2? 0x52FF02: GameConfig.colorGold;
                Draw.drawText(GameData.countryNames[idx3], x, 70, GameConfig.anchorTopCenter, color, graphics);
                
                // The preview area begins at 40 + 8w and ends at 310. With w = 20, xPos is 200,
                // the gap is 110, and the 16-pixel job icon is centred at 247.
                int xPos = 10+( w << 3) + 30;
                int xGap = 310-xPos;
                Draw.drawImageCell(GameConfig.imgJobIcon, xPos+(xGap)/2-8, 30, (idx1<<4), 0, 16, 16, graphics);
                
                DetailView roleNode = null;
                // Picks the preview at class*2 + gender. A gender other than 0 or 1 leaves no
                // preview.
                if (idx2 == 0)
                	roleNode = roleSlots[idx1*2];
                else if (idx2==1)
                	roleNode = roleSlots[idx1*2+1];
                if (roleNode != null)
                	drawRole(graphics, xPos+xGap/2, 95, roleNode, (byte)3);
                
                if (roleParams[0].equals("")) Draw.drawSoftKeys("Nh\u00e2\u0323p", "quay l\u1ea1i", graphics);
				else Draw.drawSoftKeys("Ta\u0323o", "quay l\u1ea1i", graphics);				
				Draw.drawHint("Phi\u0301m # nh\u00e2\u0323p t\u00ean", graphics);
				
				// While focus is elsewhere, the description changes page every blinkLimit frames
				// and wraps back to page 1 after pageCount.
				if ((createForm!=null) && (createForm.focusIndex != 4))
				{
					Cursor t;
					if (createForm != null)
					{
				        t = (Cursor)createForm.getItem((byte)4);
						blinkCounter ++;
						if (blinkCounter >= blinkLimit)
						{
							blinkCounter = 0;
							if (t.page >= t.pageCount) { t.page = 1; }
							else { t.page++; }
						}
					}					
				}
			}
			
			break;
		
		case 2:
			// Role name input to delete
			if(subMode == 0)
				drawCurrentView(graphics);
			Draw.drawPrompt(graphics,promptText, nameInput);
			
			// typingTick runs 1 to 7 while the warning shows. At 8 both counters clear, so the
			// overlay lasts seven frames.
			if (warningFlag == 1)
			{
				String warning = buildPrompt(true); 
				typingTick++;
				if (typingTick < 8)
				{
					graphics.setColor(0x3C0008);
					graphics.fillRect(20, 100, 280, 40);
					Draw.drawText(warning, 160 - Draw.measureText(warning)/2, 110, GameConfig.anchorTopLeft, GameConfig.colorWhite, graphics);
				}
				else
				{
					typingTick = 0;
					warningFlag = 0;
				}
			}
			break;

		case -4:
			Draw.drawStatusMessage(g, title, (byte)3);
			break;
		
		case -3:
			if (status == 0)
			{
				// Status 0 means no reply yet, so only the backdrop is drawn.
				Draw.drawBackdrop(graphics);
			}
			else if (status == -1)
			{
			   	Draw.drawTitle("Phu\u0300 h\u01a1\u0323p", g);
			   	Draw.drawSoftKeys(null, null, g);
			}
			else
			{
				g.setColor(GameConfig.colorWhite);
				String msg = "";
				boolean state = false;
				// Status 10 gets its own message in every subMode, because none of the cases below
				// match it.
				if (status == 10)
				{	 
					state =  true;
					msg = "M\u00e2\u0301t k\u00ea\u0301t n\u00f4\u0301i!"; 
				}	
				
				switch (subMode) { 
				case 0:
					// Some status values are turned into mode changes here in `paint`, so the
					// change happens on the next repaint after the reply.
					if (status == 1) {
						setMode((byte)0, (byte)-3);
						msg = "Xo\u0301a tha\u0300nh c\u00f4ng";
					} else if (status == 2) {
						state = true; msg = "Xo\u0301a th\u00e2\u0301t ba\u0323i";
					} else if (status == 3) {
				         state = true; msg = "T\u00ean nh\u00e2n v\u00e2\u0323t tr\u00f4\u0301ng ho\u0103\u0323c v\u01b0\u01a1\u0323t qua\u0301 \u0111\u00f4\u0323 da\u0300i cho phe\u0301p, co\u0301 s\u01b0\u0309a t\u00ean kh\u00f4ng?";
			        } else if (status == 4) {
						  state = true; msg = "T\u00ean nh\u00e2n v\u00e2\u0323t co\u0301 ky\u0301 t\u01b0\u0323 phi pha\u0301p, co\u0301 s\u01b0\u0309a t\u00ean kh\u00f4ng?";	
					} else if (status == 5) {
						state = true; msg = "T\u00ean nh\u00e2n v\u00e2\u0323t \u0111a\u0303 t\u00f4\u0300n ta\u0323i, co\u0301 s\u01b0\u0309a t\u00ean kh\u00f4ng?";
					} else if (status == 6) {
						  state = true; msg = "S\u01b0\u0309a t\u00ean nh\u00e2n v\u00e2\u0323t tha\u0300nh c\u00f4ng, \u0111\u0103ng nh\u00e2\u0323p kh\u00f4ng?";
					}
					break;
				case 1:
					if (status == 1) {
						setMode((byte)0, (byte)1);
					} else if (status == 2) {
						state = true; msg = "T\u00ean nh\u00e2n v\u00e2\u0323t \u0111a\u0303 t\u00f4\u0300n ta\u0323i, ha\u0303y cho\u0323n t\u00ean kha\u0301c!";
					} else if (status == 3) {
						state = true; msg = "Ta\u0323o th\u00e2\u0301t ba\u0323i";	
					} else if (status == 4) {
						state = true; msg = "T\u00ean nh\u00e2n v\u00e2\u0323t na\u0300y kh\u00f4ng th\u00ea\u0309 \u0111\u0103ng ky\u0301, ha\u0303y \u0111\u00f4\u0309i  t\u00ean kha\u0301c!";
					}
					break;
				case -5:
					if (status == 1)
					{
						// Go to the role list, or request role creation data when the first slot is empty
						if(roles.elementAt(0)!=null)
							setMode((byte)0, (byte)-5);
						else
						{
							requestCreationData();
							setMode((byte)-3, (byte)1);
						}							
					}
					else if (status == 2)
					{
						state = true; msg = "Ta\u0309i th\u00e2\u0301t ba\u0323i";
					}
					else if (status == 3)
					{
						state = true; msg = "Phi\u00ean ba\u0309n qua\u0301 th\u00e2\u0301p";
					}
					break;
				}
				if (state)
				{
					// Style 3 is used for the subMode 0 prompts with statuses 3 to 6, which
					// `handleKey` answers with confirm or -7. Every other message uses style 0.
					if (subMode == 0 && ((status == 6) || (status == 5) || (status == 4)
							|| (status == 3)))
					{
						Draw.drawStatusMessage(g, msg, (byte)3);
					}
					else
						Draw.drawStatusMessage(g, msg, (byte)0);
				}
			}
			break;
		}
		
	}
	private void drawRoleList(Graphics g)
	{
		Draw.fillRect(0, 0, 320, Draw.headerHeight, 0x2B2825, g);
		Draw.drawText(listTitle, 160, 5, GameConfig.anchorTopCenter, 0xFFC700, g);
		// The header, a 60-pixel preview panel, and a list panel reaching down to y 214.
		Draw.drawPanel(0, Draw.headerHeight,320,60,0,g);
		int listTop = Draw.headerHeight+60;
		int listHeight = 214 - listTop;
		Draw.drawPanel(0, listTop,320,listHeight,0,g);
		g.setColor(0x770D0F);
		g.fillRect(5, listTop+10, 310, 25);
		for (byte j=0; j<rowLabels.length; j ++)
		{
			Draw.drawText(rowLabels[j], 25+120*j, listTop+11, GameConfig.anchorTopLeft, 0xFFC700, g);
		}		
		    		
		Draw.drawSoftKeys("Thao ta\u0301c", "quay l\u1ea1i", g);
		
		byte numItems = (byte) roles.size();
		if (numItems<=0) return;
		DetailView node;
		// An out-of-range roleIndex gives an empty preview instead of an exception.
		try	{ node = (DetailView)roles.elementAt(roleIndex); } catch (Exception _ex) { node = null;}		
		if (node != null) {
			drawRole( g, 160, 70, node, (byte)3 );	
		}
				
		// Rows are 48 px high, 56 px apart from y=130. Only the visible range from
		// visibleRange is drawn.
		int[] range=Draw.visibleRange(4, 1, roleIndex);
		for (int j=range[0]; j<range[1]; j++)
		{
			DetailView role = (DetailView)roles.elementAt(j);
			if (roleIndex==j)
			{
			Draw.drawHighlight(10, 130+56*(j-range[0]), 300, 48, 0, g);
                 
                 if (role!=null) { drawRoleRow(g, 10, 130+56*(j-range[0]), role, 0xFFC700, false); continue; }
				 // Redraws the soft keys, replacing those drawn above, when the highlighted slot
				 // is empty. It then falls through to the empty-slot text.
				 Draw.drawSoftKeys("Ta\u0323o", "quay l\u1ea1i", g);
			}
			else if (role!=null) { drawRoleRow(g, 10, 130+56*(j-range[0]), role, 0xFFC700, false); continue; }
			
			// Empty slot
			Draw.drawText("Ta\u0323o nh\u00e2n v\u00e2\u0323t", 20, 130+56*(j-range[0])+(48-GameConfig.fontLineHeight)/2, 0, 0xFFC700, g);
		}
		GameCanvas.drawLeftScrollBar(numItems,1,roleIndex,320,listTop,listHeight-2, g);
		Draw.drawFrame(0, listTop, 320, listHeight, g);
	}
	
	private void drawRoleScreen(Graphics g)
	{
		drawRoleList(g);
		// Requires optionMenu to be non-null, which holds for viewStates 1 to 3.
		optionMenu.paint(g); 
	}
	
	private void drawCurrentView(Graphics g)
	{
		if (viewState == 0 ) 
		{				
			drawRoleList(g);
		}
		else if (viewState == 1)
		{
			drawRoleScreen(g);
		}
		else if (viewState == 2)
		{ 
			// Role list is full
			drawRoleScreen(g);
			Draw.drawStatusMessage(g, "Nh\u00e2n v\u00e2\u0323t \u0111a\u0303 \u0111\u00e2\u0300y!", (byte)3);
		}
		else if (viewState == 3)
			{ 
				// Role name must be changed
				drawRoleScreen(g);
				Draw.drawStatusMessage(g, "T\u00ean ba\u0323n kh\u00f4ng phu\u0300 h\u01a1\u0323p quy \u0111i\u0323nh ha\u0303y s\u01b0\u0309a t\u00ean kha\u0301c!", (byte)3);
			}				
		
		// Drawn last so the notice covers every view. `handleKey` clears it on the next key.
		if (game.noticeShown)
			Draw.drawStatusMessage(g, game.noticeText, (byte)1);
			
	}

	public final void setNameInput(String name)
	{ 
		// Text delivered outside mode 2 is dropped.
		if (mode == 2) nameInput = name;
	}
	
	private void requestCreationData()
	{
		// Code 18 is sent with an empty payload. The reply fills roleSlots and the default
		// roleParams.
		writer.reset();
		sender.send(18, writer.toByteArray());
	}

	/**
	 * The code-22 payload is the role id, then the typed confirmation text.
	 */
	private void sendDeleteRole(int roleId, String roleName)
	{
		status = 0;
		writer.reset();
		writer.write(roleId);
		writer.write(roleName);
		sender.send(22, writer.toByteArray());
	}
	
	/**
	 * The code-20 payload is a single boolean.
	 */
	final void sendRoleQuery(boolean create)
	{
		status = 0;
		writer.reset();
		writer.write(create);
		sender.send(20, writer.toByteArray());
	}

	/**
	 * Null roles draw nothing. The view always receives the fixed arguments 2 and 3.
	 */
	private static void drawRole(Graphics g, int centerX, int offsetY, DetailView role, byte tAlign)
	{
		if (role == null ) { return; }
		role.draw(g, centerX, offsetY, 2, 3);
	}
	
    /**
     * The first line has the name at +25 and the country at +245. The second line has the job at
     * +25, the level at +135 and the note right-aligned at +290. The portrait and a 16-pixel job
     * icon are on the left. Only the name and country use the color argument.
     */
    private void drawRoleRow(Graphics g, int rowX, int rowY, DetailView role, int color, boolean flag)
    {
        String roleName = role.name;
        String roleRace = GameData.countryNames[ role.country ];
        // The level number is followed directly by its suffix, with no space.
        String roleLevel = new StringBuffer(String.valueOf(role.level)).append("C\u00e2\u0301p").toString();
        String roleJob = GameData.classNames[role.job];
        
        role.drawPortrait(g, rowX+2, rowY+2);
        Draw.drawImageCell(GameConfig.imgJobIcon, rowX+2, rowY+2+GameConfig.fontLineHeight+2, (role.job<<4), 0, 16, 16, g);
        
        g.setColor(0xFFC700);
        Draw.drawText(roleName, rowX+25, rowY+2, 0, color, g);
        Draw.drawText(roleLevel, rowX+135, rowY+2+GameConfig.fontLineHeight+2, 0, GameConfig.colorWhite, g);        
        Draw.drawText(roleRace, rowX+245, rowY+2, 0, color, g);
        Draw.drawText(roleJob, rowX+25, rowY+2+GameConfig.fontLineHeight+2, 0, GameConfig.colorWhite, g);
        Draw.drawText(role.note, rowX+290, rowY+2+GameConfig.fontLineHeight+2, Graphics.TOP|Graphics.RIGHT, GameConfig.colorWhite, g);     
    }

	
	/*
	 *  CALLBACK DATA RECEIVED
	 */
	public final void onServerResponse(int code)
	{
		// Each reply starts with a result byte read from the shared reader, and any payload
		// follows it.
		byte result;
		switch (code)
		{
		case 18:
			if ((result = reader.readByte()) == 1)
			{
				RoleSerializer serializer = new RoleSerializer();
				serializer.readSlots(reader);
				roleSlots = serializer.getSlots();
				
				// Country is read before class. Gender keeps its previous value in roleParams[2].
				byte country = reader.readByte();
				byte roleClass = reader.readByte();
				roleParams[0] = "";
				roleParams[1] = String.valueOf(roleClass);
				roleParams[3] = String.valueOf(country);
				selectedIndex = 0;
				selectedValue = roleClass;
				
				// At this point the layout may not exist yet, so only message is updated. The
				// `setMode` call below builds it.
				setDescription(selectedIndex, selectedValue);			
				status = 1;				
				viewState = 0;
			}
			else
			{
				status = 2;
			}
			// Mode 1 is entered whatever the result. Because `setMode` clears status, the values
			// set above do not survive the call.
			setMode((byte)1, (byte)0);
			break;
		case 20:
			// QUERY ROLE RESPONSE
            if ((result = reader.readByte()) == 1)
			{
				pending.removeAllElements();
				// Rebuilds the list as exactly four empty slots, then fills the first ones with
				// the roles the server sent, in order.
				roles.removeAllElements();int i;
				for(i=0; i<4; i++)
				{
					roles.addElement(null);
				}
				
				RoleSerializer serializer = new RoleSerializer();
				serializer.readRoles(reader);
				DetailView[] loaded;
		        for (i=0, loaded=serializer.getRoles(); i<loaded.length; i++)
		        {
		        	roles.setElementAt(loaded[i], i);
		        }
		       
	            status = 1;
			}
            else if (result==0)
            {
            	status = 2;
            } 
            else if (result==-1)
			{
				status = 3;
			}
            else if (result==-2)
            {
            	status = -1;
            }
			break;
		case 22: // DELETE ROLE
			if ((result = reader.readByte()) == 1)
			{
				// Deletes the local file for the role's id, then releases the view and empties its
				// slot.
				RoleFiles.delete(((DetailView)roles.elementAt(roleIndex)).id);
				
				((DetailView)roles.elementAt(roleIndex)).release();
				roles.setElementAt(null, roleIndex);
				createdCount--;

				// Compacts the list while keeping its length. For example, deleting the second of
				// [A, B, C, empty] gives [A, C] and then pads it to [A, C, empty, empty].
				int i;
				Vector compacted = new Vector();
				for(i=0; i<roles.size(); i++)
				{ 
					if(roles.elementAt(i)!=null)
						compacted.addElement(roles.elementAt(i));
				}

				// Pad the compacted list with empty slots
				for(i=0; i<roles.size(); i++)
				{ 
					// elementAt throws once i reaches compacted's size, and only then is a null slot
					// appended.
					try {
					   compacted.elementAt(i);
					} 
					catch (Exception e) {
						compacted.addElement(null);
					 }
				}

				roles = compacted;

				// The selection returns to the first slot after compaction.
				roleIndex = 0; 
				game.showNotice("Xo\u0301a tha\u0300nh c\u00f4ng");
			}
			else if (result == 0) 
			{
				game.showNotice("Xo\u0301a th\u00e2\u0301t ba\u0323i");
			}
			else if (result == 2)
			{
				game.showNotice("M\u00e2\u0323t kh\u00e2\u0309u cao c\u00e2\u0301p l\u00f4\u0303i!");
			}
			else if (result == 101)
				 game.showNotice(reader.readString());
			// Every result returns to the list, and the notice reports the outcome.
			setMode((byte) 0, (byte)-4);
			
			break;
		case 16:
			if ((result = reader.readByte()) == 1)
			{
				created = true;
				createdCount++;

				new DetailView();
				
				int roleClass = Integer.parseInt(roleParams[1]);
				int gender = Integer.parseInt(roleParams[2]);
				DetailView role;
				// Uses the preview at class*2 + gender as the new role's view, then fills in the
				// id and note read from the reply and the choices from roleParams.
				if (gender == 0) role = roleSlots[roleClass<<1];
				else role = roleSlots[(roleClass<<1)+1];
				
				role.id = reader.readInt();
				role.note = reader.readString();
				role.country = Byte.parseByte(roleParams[3]);
				role.name = roleParams[0];
				role.gender = Byte.parseByte(roleParams[2]);
				
				for (int i=0;i<roles.size();i++)
				{
					// Places the role in the first empty slot and selects it.
					if ( roles.elementAt(i)==null )
					{
						roles.setElementAt(role, i);
						roleIndex = (byte)i;
						break;
					}
				}				
				
				if (roleSlots!=null) {
					// Releases every other preview, but not the one now held in roles.
					for (byte i = 0; i < roleSlots.length; i++) { if (roleSlots[i]!=null && roleSlots[i]!=role) roleSlots[i].release(); roleSlots[i] = null; }
					roleSlots=null;
				}
				roleParams[0]="";

				// Set role for login
				GameConfig.optionValues[0] = Integer.toString(role.id);
				GameConfig.optionValues[GameConfig.nameIndex] = role.name;
				GameConfig.optionValues[GameConfig.classIndex] = String.valueOf(roleClass);
				GameConfig.optionValues[GameConfig.genderIndex] = String.valueOf(role.gender);
				GameConfig.optionValues[GameConfig.countryIndex] = String.valueOf(role.country);
				GameConfig.optionValues[GameConfig.levelIndex] = String.valueOf(role.level);				
				
				game.saveLogin(GameConfig.labelTexts[2], GameConfig.labelTexts[1], GameConfig.optionValues[0]);
											
				// Its subMode 1 branch turns status 1 into a return to the role list. setMode clears
				// status, so it is set after.
				setMode((byte) -3, (byte) 1);
				status = 1;
				break;
			}
			
			else if (result == 4)
			{
				status = 2;
			}
			else if (result == 5)
			{
				status = 4;
			}
			else
			{
				status = 3;
			}
			break;
		case 303:
			// Rename replies: result 1 becomes status 6, and results -1 to -3 become statuses 3 to
			// 5, the subMode 0 prompts. Any other result leaves status unchanged.
			result = reader.readByte();
			if (result == 1)
			{
				status = 6;
			}
			else if (result == -1)
			{
				status = 3;
			}
			else if (result == -2)
			{
				status = 4;
			}
			else if (result == -3)
			{
				status = 5;
			}
			
			break;
		}
		
	}

	/**
	 * Undoes the editing state set when mode 2 opened the shared editor.
	 */
	private void stopRoleEditor()
	{
	    ScreenManager.textEditor.stopEditor();
		ScreenManager.textEditor.editing = false;
	}

	public final void showAlert(String text, int time)
	{
		// Reuses one Alert for every call. The timeout is always 2000 ms.
		if (alert == null) alert = new Alert("");
		alert.setString(text);
		alert.setTimeout(2000);
		Display.getDisplay(GameMIDlet.getInstance()).setCurrent(alert);
	}
	
	/**
	 * Replaces the canvas with a new name form that reports back to this screen. The canvas stays
	 * hidden until `showMainScreen` is called.
	 */
	private void showInputBox(String t, String text, boolean saveRemote)
	{
		inputScreen = null;
		inputScreen = new CharNameForm(this, null, text, saveRemote);
		Display.getDisplay(GameMIDlet.getInstance()).setCurrent(inputScreen);
	}
	
	public final void showMainScreen()
	{
		// Puts the game canvas back on the display after a form or alert.
		Display.getDisplay(GameMIDlet.getInstance()).setCurrent(game.canvas);
	}
	
	static void setHintItem(CharacterScreen screen, StringItem hintItem)
	{
		screen.hintItem = hintItem;
	}

	static StringItem getHintItem(CharacterScreen screen)
	{
		return screen.hintItem;
	}
}
