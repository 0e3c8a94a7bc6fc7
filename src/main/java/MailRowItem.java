/*
 * Draws one row of the mail list on a 320-pixel-wide row. The row has a filled bar when active, a
 * read or unread icon, an optional attachment icon, a summary cut to seven characters, and the
 * date. The icons are cut once from a single sheet when the class loads, and tone picks the text
 * colour.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

final class MailRowItem {
    int count = 0;
    int tone = -1;
    String summary = "[H\u00ea\u0323] Kh\u00f4ng th\u00f4ng tin";
    String dateText = "00/00";
    boolean showIcon = true;
    boolean unread = false;

    private static int colorHighlight;
    private static int colorAlert;
    private static int colorPlain;
    private int rowColor = 7753216;
    private int rowWidth = 320;
    
    static Image attachIcon;
    private static Image mailIconNew;
    private static Image mailIconOld;
    static Image alertIcon;

    private Image activeIcon;
    private Image currentIcon;
    
    static {
        Image image = 
                Draw.loadImage("/ui/email_icon.png");
        mailIconNew = Image.createImage(image, 0, 0, 8, 8, 0);
        
        //icon email đã đọc
        mailIconOld = Image.createImage(image, 8, 0, 8, 8, 0);
        attachIcon = Image.createImage(image, 16, 0, 8, 8,
                0);
        alertIcon = Image.createImage(image, 24, 0, 8, 8, 0);
        colorHighlight = 16776960;
        colorAlert = -1;
        colorPlain = GameConfig.colorWhite;
    }

    private int textColor = 0;

    final void drawRow(Graphics graphics, int x, int y, boolean active) {
        //vẽ vào row email
        if (active) {
            graphics.setColor(this.rowColor);
            graphics.fillRect(x + 5, y,
                    this.rowWidth - 10,
                    GameConfig.ROW_HEIGHT);
        }

        //vẽ icon mail mở/chưa mở
        if (this.unread) 
            this.currentIcon = mailIconNew;
        else
            this.currentIcon = mailIconOld;
        
        // Icons are placed from rowWidth, not from x, so the mail icon's left edge is at 320 - 8 -
        // 7 = 305.
        graphics.drawImage(this.currentIcon, this.rowWidth
                - this.currentIcon.getWidth() - 7, y, 0);
        if (this.showIcon) {
            this.activeIcon = attachIcon;
            graphics.drawImage(this.activeIcon,
                    this.rowWidth - 2, y + 5,
                    GameConfig.anchorTopRight);
        }

        // Tone 4 gives the highlight colour, 5 the alert colour, and any other value
        // GameConfig.colorWhite.
        if (this.tone == 4) {
            this.textColor = colorHighlight;
        } else if (this.tone == 5) {
            this.textColor = colorAlert;
        } else {
            this.textColor = colorPlain;
        }

        // The summary is clipped to 158 pixels. The clip is then set back to the full 320x240
        // area, so the date and later drawing are not cut.
        graphics.setClip(x, y, 158, GameConfig.ROW_HEIGHT);
        // A summary longer than seven characters keeps its first seven plus two dots, so "Welcome
        // back" becomes "Welcome..".
        if (this.summary.length() > 7) {
            Draw.drawText((new StringBuffer(
                            String.valueOf(summary.substring(0, 7)))).append("..").toString(), x + 3, y, 0,
                    this.textColor, graphics);
        }
        else {
            Draw.drawText(this.summary, x + 3, y, 0,
                    this.textColor, graphics);
        }
        
        graphics.setClip(0, 0, 320, 240);
        
        // The date is right-anchored at 320 - 8 - 10 = 302, just left of the mail icon.
        Draw.drawText(this.dateText, this.rowWidth
                - this.currentIcon.getWidth() - 10, y,
                GameConfig.anchorTopRight, this.textColor,
                graphics);

    }
}
