/*
 * Lets the player type a gift code, up to 50 characters, and either submit it or go back. Either
 * command always returns control to the owner through resume(). The one exception is OK with blank
 * input, which shows an alert and keeps the form up.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;

final class GiftCodeForm extends Form implements CommandListener {
   private Command okCommand;
   private Command backCommand;
   private TextField codeField;
   private StringItem descriptionItem;
   private StringItem infoItem;
   private String infoText;
   private GameScreen owner;

   /**
    * The code argument pre-fills the text field. The info item is appended after the field and the
    * commands, so the hint text appears below the input.
    */
   public GiftCodeForm(GameScreen owner, String code) {
      super("Giftcode");
      this.owner = owner;
      this.okCommand = new Command("X\u00e1c nh\u1eadn", Command.OK, 1);
      this.backCommand = new Command("quay l\u1ea1i", Command.CANCEL, 1);
      this.infoText = "Ha\u0303y nh\u00e2\u0323p th\u00f4ng tin giftcode chi\u0301nh xa\u0301c, m\u00f4\u0303i giftcode chi\u0309 co\u0301 th\u00ea\u0309 s\u01b0\u0309 du\u0323ng m\u00f4\u0323t l\u00e2\u0300n!";
      if (this.descriptionItem != null) {
         this.descriptionItem = new StringItem("Thuy\u00ea\u0301t minh", owner.gameData.itemTable[owner.gameData.clickCount.row][owner.gameData.clickCount.col][3]);
         this.append(this.descriptionItem);
      }

      // Up to 50 characters of any text.
      this.codeField = new TextField("Ha\u0303y nh\u00e2\u0323p giftcode:", code, 50, TextField.ANY);
      this.infoItem = new StringItem("", this.infoText);
      this.append(this.codeField);
      this.addCommand(this.okCommand);
      this.addCommand(this.backCommand);
      this.setCommandListener(this);
      this.append(this.infoItem);
   }

   public final void commandAction(Command command, Displayable displayable) {
      if (command == this.okCommand) {
         // The check trims first, so a code made only of spaces counts as blank. The alert lasts
         // 2000 ms, and returning here leaves the form on screen for another try.
         if (this.codeField.getString().trim().equals("")) {
            this.owner.showAlert("T\u01b0\u01a1ng \u0111\u00f4\u0301i \u0111\u0103\u0323c bi\u00ea\u0323t? Kh\u00e2\u0309u l\u00ea\u0323nh la\u0300 gi\u0300?", 2000);
            return;
         }

         // The untrimmed field text is submitted as typed, and the owner resumes right after.
         this.owner.gameData.submitCode(this.codeField.getString());
         this.owner.resume();
         return;
      }

      // Back resumes the owner without calling submitCode, so the typed code is dropped.
      if (command == this.backCommand) {
         this.owner.resume();
      }

   }
}
