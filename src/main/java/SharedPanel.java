/** An image panel resource; its members come with the resources. */
public class SharedPanel {
}
