import javax.microedition.lcdui.Image;

/** Images shared between screens. */
public final class Assets {
    public static Image faceImage;
}
